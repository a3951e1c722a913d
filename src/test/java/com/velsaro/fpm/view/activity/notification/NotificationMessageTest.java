/*
 * Signs in with the first account through NotificationInboxTest's shared script and helpers, opens
 * the notifications tab, taps the first row of the inbox list and checks that the message screen
 * shows that message's title and full text.
 */
package com.velsaro.fpm.view.activity.notification;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.view.fragment.main.NotificationInboxTest;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: a message of the notifications tab opens on its own screen with its title and text. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageTest {
    @Test
    public void opensOneMessage() throws Exception {
        Host host = NotificationInboxTest.openInbox(new Host().launch().act(NotificationInboxTest.SIGN_IN));
        ((RecyclerView) host.view("rv_notification")).getChildAt(0).performClick();
        // waitFor polls in steps of 500 ms for up to 120 rounds, then fails the test if the
        // message screen has still not opened.
        NotificationInboxTest.waitFor(host, () -> host.current() instanceof NotificationMessageActivity);
        // Both expected strings belong to the first message in the inbox, so a change in the
        // backend's message order breaks this check.
        assertEquals("Deadline reminder", ((TextView) host.view("tv_title")).getText().toString());
        assertEquals("Gameweek 4 deadline is on Saturday at 11:00.",
                ((TextView) host.view("tv_notification_message")).getText().toString());
    }
}
