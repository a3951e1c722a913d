package com.velsaro.fpm.view.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: the notifications tab lists the backend's messages, pages on, marks them read and deletes them all. */
@RunWith(RobolectricTestRunner.class)
public class NotificationInboxTest {
    public static final String SIGN_IN = "type:et_email=manager@example.com;type:et_password=season2026;click:switch_terms;click:cv_login";

    @Test
    public void listsPagesReadsAndDeletes() throws Exception {
        // the second account, so that deleting leaves the first one's messages to the other tests
        Host host = new Host().launch().act(SIGN_IN.replace("manager@", "second@").replace("season2026", "second2026"));
        waitFor(host, () -> host.current() instanceof MainActivity && AppState.Companion.isInitialized());
        assertEquals("12", ((TextView) host.view("tv_badge")).getText().toString());
        RecyclerView list = (RecyclerView) openInbox(host).view("rv_notification");
        assertTrue(list.getChildCount() > 1);
        assertEquals(10, list.getAdapter().getItemCount());
        // shown: all read, so the unread badge is gone
        assertNull(host.current().findViewById(R.id.tv_badge));

        host.act("scroll:rv_notification");
        waitFor(host, () -> list.getAdapter().getItemCount() == 12);

        host.act("click:fab_notification_delete_all;click:android:id/button1");
        waitFor(host, () -> host.view("tv_notification_empty").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Once signed in: waits for the main screen, opens the notifications tab and waits for its list. */
    public static Host openInbox(Host host) throws Exception {
        waitFor(host, () -> host.current() instanceof MainActivity && AppState.Companion.isInitialized());
        host.act("menu:navigation_notification");
        waitFor(host, () -> ((RecyclerView) host.view("rv_notification")).getAdapter() != null);
        return host;
    }

    public static void waitFor(Host host, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 120 && !done.call(); i++) host.act("wait:500");
        assertTrue(done.call());
    }
}
