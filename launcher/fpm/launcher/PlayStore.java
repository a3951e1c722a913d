package fpm.launcher;

import android.content.Context;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Play Store, for in-app updates: the app's update manager is Play Core's own FakeAppUpdateManager, which
 * offers the version code that the launcher's update:CODE action set, and nothing without one. The host accepts a
 * flexible update that the app starts, and downloads it (see Host.settle).
 */
@Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
public class PlayStore {
    /** This install's store; a new start is a new install (see Host.launch). */
    static FakeAppUpdateManager store;
    /** The version code the store offers, 0 for none. */
    static int offered;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (store == null) {
            store = new FakeAppUpdateManager(context.getApplicationContext());
            if (offered > 0) store.setUpdateAvailable(offered);
        }
        return store;
    }

    /** Makes the store offer this version code. */
    static void offer(int versionCode) {
        offered = versionCode;
        if (store != null) store.setUpdateAvailable(versionCode);
    }

    /** As the store does once the user accepts the flexible update that the app asked for: it downloads it. */
    static void acceptFlexibleUpdate() {
        if (store == null || !store.isConfirmationDialogVisible()) return;
        System.out.println("[host] the store: update to version " + offered + " accepted and downloaded");
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
    }
}
