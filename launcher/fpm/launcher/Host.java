package fpm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import fpm.stubs.servers.StandIns;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, shared by the launcher and the tests: it starts the manifest's LAUNCHER activity and each activity
 * the app starts, runs the main looper while the app works, and hands on the user's actions (act: click:ID,
 * type:ID=TEXT, menu:ID, back, wait:MS, scroll:ID, tab:ID=INDEX (tabs or pager), tap:TEXT, press:TEXT (a long press),
 * refresh:ID (a pull on a swipe-refresh layout), pick:ID=N (item N of a spinner), drag:TEXT>TEXT, push:KEY=VALUE&KEY=VALUE delivers a push message
 * to the app's messaging service and runs the jobs it enqueues, notification opens the newest notification, link:URL opens a shared link,
 * server:updating|expired=on|off switches the stand-in servers' states, update:CODE makes the store offer that version). A tap on a
 * disabled view does nothing. Time on the main thread follows the wall clock, and each pass scrolls what is settling (a drawer sliding
 * shut), as a drawn frame does.
 */
public class Host {
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intent that started each activity of the stack, to hand its result back to the one below. */
    private final Map<ActivityController<? extends Activity>, Intent> started = new HashMap<>();
    private long clock = System.currentTimeMillis();
    /** The intents the app sent outside itself (a browser, a share sheet), newest last. */
    public final List<Intent> outside = new ArrayList<>();

    /** Every activity not yet destroyed, of this host and of earlier ones (an earlier test or start). */
    private static final List<ActivityController<? extends Activity>> alive = new ArrayList<>();
    /** The host of the latest start, which relaunches its activities (see ActivityRelaunch). */
    private static Host running;
    /** Activities created but never started: they finished in onCreate. */
    private final List<ActivityController<? extends Activity>> unstarted = new ArrayList<>();

    /**
     * Starts the stand-in servers and the launcher activity, and lets the app settle. A start is a new process: the
     * activities of an earlier start are destroyed first, so that nothing (a night-mode change) reaches them.
     */
    public Host launch() throws Exception {
        for (ActivityController<? extends Activity> old : alive)
            for (Runnable step : new Runnable[] {old::pause, old::stop, old::destroy})
                try {
                    step.run();
                } catch (RuntimeException alreadyDone) {
                }
        alive.clear();
        running = this;
        PlayServicesInstanceId.token = null;
        PlayStore.store = null;
        PlayStore.offered = 0;
        StandIns.start();
        installProviders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        open(main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name));
        settle(Long.getLong("launcher.settle", 3000));
        return this;
    }

    /** The manifest's content providers (Firebase's init provider), which Android creates at a start and Robolectric does not. */
    private static void installProviders() throws Exception {
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) for (ProviderInfo p : providers)
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
    }

    /** Does each action of a ';'-separated list. */
    public Host act(String... actions) throws Exception {
        for (String a : actions) for (String action : a.split(";")) if (!action.isBlank()) actOne(action.trim());
        return this;
    }

    private void actOne(String action) throws Exception {
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "click": tap(view(arg), false); break;
            case "type": ((EditText) view(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "menu": menu(id(arg)); break;
            case "scroll": {
                View v = view(arg);
                if (v instanceof RecyclerView) ((RecyclerView) v).smoothScrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
                else v.scrollBy(0, 100000);
                break;
            }
            case "tab": {
                View tabs = view(arg.substring(0, arg.indexOf('=')));
                int index = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
                if (tabs instanceof ViewPager) ((ViewPager) tabs).setCurrentItem(index);
                else ((TabLayout) tabs).selectTab(((TabLayout) tabs).getTabAt(index));
                break;
            }
            case "drag": drag(arg.substring(0, arg.indexOf('>')), arg.substring(arg.indexOf('>') + 1)); break;
            case "push": push(arg); break;
            case "notification": {
                List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
                shown.get(shown.size() - 1).contentIntent.send();
                break;
            }
            case "tap":
            case "press": {
                View v = withText(top(), arg);
                if (v == null) throw new IllegalArgumentException("no text " + arg + " on " + current().getClass().getSimpleName());
                boolean press = verb.equals("press");
                while (!(press ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) v = (View) v.getParent();
                tap(v, press);
                break;
            }
            case "refresh": {
                SwipeRefreshLayout pull = (SwipeRefreshLayout) view(arg);
                if (disabled(pull, "pull")) break;
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                pull.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
                break;
            }
            case "pick": ((AdapterView<?>) view(arg.substring(0, arg.indexOf('=')))).setSelection(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "link": {
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                if (app == null) throw new IllegalArgumentException("no activity of the app opens " + arg);
                open(link.setClassName(RuntimeEnvironment.getApplication(), app.activityInfo.name));
                break;
            }
            case "server": {
                boolean on = arg.endsWith("=on");
                if (arg.startsWith("updating=")) StandIns.setUpdating(on);
                else if (arg.startsWith("expired=")) StandIns.setSessionExpired(on);
                else throw new IllegalArgumentException("unknown server state " + arg);
                break;
            }
            case "update": PlayStore.offer(Integer.parseInt(arg)); break;
            case "back":
                Dialog dialog = dialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed(); else current().onBackPressed();
                break;
            case "wait": settle(Long.parseLong(arg)); return;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        settle(Long.getLong("launcher.settle", 3000));
    }

    /** A tap (or long press) as the screen delivers it: a disabled view ignores it. */
    private void tap(View v, boolean longPress) {
        if (disabled(v, "tap")) return;
        if (longPress) v.performLongClick();
        else v.performClick();
    }

    /** Whether the view is disabled, and so ignores the gesture, as on the screen; says so. */
    private static boolean disabled(View v, String gesture) {
        if (v.isEnabled()) return false;
        System.out.println("[host] " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName())
                + " is disabled: the " + gesture + " does nothing");
        return true;
    }

    private void menu(int id) {
        View root = current().getWindow().getDecorView();
        BottomNavigationView bottom = find(root, BottomNavigationView.class);
        if (bottom != null && bottom.getMenu().findItem(id) != null) { bottom.setSelectedItemId(id); return; }
        NavigationView drawer = find(root, NavigationView.class);
        if (drawer != null && drawer.getMenu().findItem(id) != null) { drawer.getMenu().performIdentifierAction(id, 0); return; }
        current().onOptionsItemSelected(new RoboMenuItem(id));
    }

    private <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Hands a message to the service registered for the messaging event, as the messaging client does, and runs the enqueued work. */
    private void push(String data) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("host");
        for (String pair : data.split("&")) message.addData(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        ServiceController<? extends Service> fcm = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
        ((FirebaseMessagingService) fcm.get()).onMessageReceived(message.build());
        fcm.destroy();
        while (!JobQueue.work.isEmpty()) {
            Object[] job = JobQueue.work.remove(0);
            ServiceController<? extends Service> worker = Robolectric.buildService(
                    Class.forName(((JobInfo) job[0]).getService().getClassName()).asSubclass(Service.class)).create();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(worker.get(), ((JobWorkItem) job[1]).getIntent());
            worker.destroy();
        }
        for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications())
            System.out.println("[host] notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * A drag and drop as the framework delivers it: a long press on the view showing the first text, then the drop,
     * carrying that view, on the nearest view around the second text that listens for drags.
     */
    private void drag(String from, String to) throws Exception {
        View source = withText(top(), from), target = withText(top(), to);
        if (source == null || target == null) throw new IllegalArgumentException("no text " + from + " or " + to);
        while (!source.isLongClickable() && source.getParent() instanceof View) source = (View) source.getParent();
        source.performLongClick();
        Field info = View.class.getDeclaredField("mListenerInfo"), listener = null;
        info.setAccessible(true);
        for (; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            Object listeners = info.get(target);
            if (listeners == null) continue;
            listener = listeners.getClass().getDeclaredField("mOnDragListener");
            listener.setAccessible(true);
            if (listener.get(listeners) != null) break;
        }
        ((View.OnDragListener) listener.get(info.get(target))).onDrag(target, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0,
                source, null, ClipData.newPlainText(from, from), null, null, true));
    }

    /** The newest dialog showing over the current activity, if any. */
    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == current() ? dialog : null;
    }

    /** The showing dialog's window, else the current activity's. */
    private View top() {
        Dialog dialog = dialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Whether the view shows: visible, and not on a pager's page off screen. */
    static boolean shows(View v) {
        return v.getVisibility() == View.VISIBLE && !(v.getParent() instanceof ViewPager && v.getLeft() != ((ViewPager) v.getParent()).getScrollX());
    }

    private static View withText(View v, String text) {
        if (!shows(v)) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
    }

    private int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id " + name);
        return id;
    }

    public View view(String name) {
        int id = id(name);
        Dialog dialog = dialog();
        View v = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (v == null) v = current().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on " + current().getClass().getSimpleName());
        return v;
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Relaunches an activity of the running host as Android's activity thread does: its state is saved and it is
     * destroyed, and a new instance is created from that state; one that finishes in onCreate is not started. False
     * for an activity that no host started.
     */
    static boolean relaunch(Activity activity) {
        int i = running == null ? -1 : running.stack.size() - 1;
        while (i >= 0 && running.stack.get(i).get() != activity) i--;
        if (i < 0) return false;
        Host host = running;
        ActivityController<? extends Activity> old = host.stack.get(i);
        boolean top = i == host.stack.size() - 1;
        Bundle state = new Bundle();
        if (top) old.pause().stop();
        old.saveInstanceState(state).destroy();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).create(state);
        if (c.get().isFinishing()) host.unstarted.add(c);
        else {
            c.start().restoreInstanceState(state).postCreate(state).resume().visible();
            if (!top) c.pause().stop();
        }
        host.stack.set(i, c);
        alive.set(alive.indexOf(old), c);
        host.started.put(c, host.started.remove(old));
        return true;
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (ActivityController<? extends Activity> c : stack) c.get().finish();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        alive.add(c);
        started.put(c, intent);
        c.setup();
    }

    /** Runs the main looper while the app's background work goes on, starting the activities it asks for. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            computeScroll(current().getWindow().getDecorView());
            PlayStore.acceptFlexibleUpdate();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    open(next);
                } else {
                    Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("[host] the app asked for " + next
                            + (shared != null && shared.hasExtra(Intent.EXTRA_TEXT) ? ", sharing: " + shared.getStringExtra(Intent.EXTRA_TEXT) : ""));
                    outside.add(next);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() && stack.size() > 1) {
                    Activity done = c.get();
                    if (!unstarted.remove(c)) c.pause().stop();
                    c.destroy();
                    stack.remove(i);
                    alive.remove(c);
                    Intent request = started.remove(c);
                    if (i == stack.size() && !stack.isEmpty()) {
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        below.restart();
                        try {
                            shadowOf(below.get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        } catch (NullPointerException notStartedForResult) {
                        }
                        below.resume();
                    }
                }
            }
            Thread.sleep(25);
        } while (System.currentTimeMillis() < end);
    }

}
