package fpm.launcher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's relaunch: like Android's activity thread, it merges the recreate requests made for one activity before
 * its relaunch runs (a night-mode change and the app's own recreate), so the activity is relaunched once, by the host
 * that started it (Host.relaunch), or else by Robolectric.
 */
@Implements(Activity.class)
public class ActivityRelaunch extends ShadowActivity {
    private static final Set<Activity> pending = new HashSet<>();

    @Implementation
    @Override
    protected void recreate() {
        Activity activity = realActivity;
        if (!pending.add(activity)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            pending.remove(activity);
            if (!Host.relaunch(activity)) super.recreate();
        });
    }
}
