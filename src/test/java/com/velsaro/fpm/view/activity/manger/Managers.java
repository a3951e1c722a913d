package com.velsaro.fpm.view.activity.manger;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;

/** What the manager, watchlist and find tests share: signing in, the drawer, waiting, and finding a text. */
public final class Managers {
    public static final String SIGN_IN = "type:et_email=%s;type:et_password=%s;click:switch_terms;click:cv_login";

    public static Host signIn(String email, String password) throws Exception {
        Host host = new Host().launch().act(String.format(SIGN_IN, email, password));
        until(host, () -> host.current() instanceof MainActivity && AppState.Companion.isInitialized());
        host.act("wait:1000");
        return host;
    }

    /** Picks this item of the main screen's drawer, which acts once the drawer has closed. */
    public static void drawer(Host host, String item) throws Exception {
        host.act("click:ib_menu;wait:500;menu:" + item + ";wait:1000");
    }

    /** Finds a manager by id through the drawer's "Find by ID" and waits for the profile's names. */
    public static void findManager(Host host, int id) throws Exception {
        drawer(host, "nv_find_by");
        host.act("type:et_find_by=" + id + ";click:bt_find_by");
        until(host, () -> host.current() instanceof ManagerActivity && host.view("ll_team").getVisibility() == View.VISIBLE);
    }

    /** Lets the app work until the condition holds (at most a minute). */
    public static void until(Host host, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60; i++) {
            try {
                if (done.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
            }
            host.act("wait:1000");
        }
    }

    /** The shown TextView with exactly this text, on a showing dialog (newest first), else on the screen, or null. */
    public static TextView text(Host host, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing()) {
                TextView found = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (found != null) return found;
            }
        return find(host.current().getWindow().getDecorView(), text);
    }

    /** Waits until this text shows on the current screen, and gives its view. */
    public static TextView await(Host host, String text) throws Exception {
        until(host, () -> text(host, text) != null);
        return text(host, text);
    }

    /** The shown TextView of the current screen whose text matches this pattern, or null. */
    public static TextView matching(Host host, String pattern) {
        return find(host.current().getWindow().getDecorView(), pattern, true);
    }

    /** Presses the positive button of the dialog that shows this text. */
    public static void ok(Host host, String text) throws Exception {
        await(host, text).getRootView().findViewById(android.R.id.button1).performClick();
        host.act("wait:1000");
    }

    public static String shown(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static TextView find(View v, String text) {
        return find(v, text, false);
    }

    private static TextView find(View v, String text, boolean pattern) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (shown != null && (pattern ? shown.matches(text) : text.equals(shown))) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, pattern);
                if (t != null) return t;
            }
        return null;
    }
}
