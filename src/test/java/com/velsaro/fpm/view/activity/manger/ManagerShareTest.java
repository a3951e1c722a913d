/*
 * Opens manager 1004's profile and taps share, then checks that a chooser starts wrapping a SEND
 * intent with the manager page's address.
 */
package com.velsaro.fpm.view.activity.manger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J47: share a manager's page (its entry and the gameweek) from the manager's profile. */
@RunWith(RobolectricTestRunner.class)
public class ManagerShareTest {
    @Test
    public void sharesTheManagersPage() throws Exception {
        Host host = Managers.signIn("manager@example.com", "season2026");
        Managers.findManager(host, 1004);
        host.view("ib_share_manager").performClick();
        // The share button starts a chooser, which Robolectric records as the next started
        // activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The SEND intent sits inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The address ends in the manager id, 1004, and the current gameweek, 3.
        assertEquals("https://fpm.example.com/manager/1004/3", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
