package com.velsaro.fpm.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import androidx.core.app.JobIntentService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velsaro.fpm.R;
import com.velsaro.fpm.account.ManageAccountsTest;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J4: after sign-in the device's push token reaches the app's backend, and the account notes it. J5: a push message without a header shows a notification titled by its type, and tapping it opens the main screen
 * on the notifications tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @Test
    public void pushTokenIsRegisteredAfterSignIn() throws Exception {
        new Host().launch().act(ManageAccountsTest.SIGN_IN);
        assertTrue(AppState.Companion.getEntries().get(0).getFcmSet());
    }

    @Test
    public void pushShowsNotificationThatOpensTheNotificationsTab() throws Exception {
        Host host = new Host().launch().act(ManageAccountsTest.SIGN_IN);
        host.act("push:type_id=3&message=Two players rose");
        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(host.current().getString(R.string.price_change_nt), shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two players rose", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        host.act("notification;wait:2000");
        assertTrue(host.current() instanceof MainActivity);
        assertEquals(R.id.navigation_notification, ((BottomNavigationView) host.view("bottom_nv_main")).getSelectedItemId());
    }

    /** Two messages handled by one running messaging job, as the system hands them on while it is alive, show two notifications. */
    @Test
    public void twoPushesToOneRunningJobShowTwoNotifications() throws Exception {
        NotificationJobIntentService job = Robolectric.buildService(NotificationJobIntentService.class).create().get();
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(job, new Intent().putExtra("BUNDLE_456278394", "{\"type_id\":\"3\",\"message\":\"One player rose\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        onHandleWork.invoke(job, new Intent().putExtra("BUNDLE_456278394", "{\"type_id\":\"3\",\"message\":\"One player fell\"}"));
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
