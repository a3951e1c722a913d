package com.velsaro.fpm.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.main.MainActivity;
import com.velsaro.fpm.view.fragment.main.NotificationInboxTest;
import fpm.launcher.Host;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: mute a notification type in the settings; the backend keeps it, so the next start shows it muted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    @Test
    public void mutesPriceChangesAndKeepsIt() throws Exception {
        Host host = openSettings(new Host().launch().act(NotificationInboxTest.SIGN_IN));
        assertTrue(((Switch) host.view("switch_price_changes")).isChecked());
        host.act("click:switch_price_changes;click:ib_update_settings");
        NotificationInboxTest.waitFor(host, () -> host.view("ib_update_settings").getVisibility() == View.GONE);
        assertEquals(Arrays.asList(3), AppState.Companion.getNotificationState().getMuted());

        // a new start: the main screen reads init/ again, and the settings show what the backend kept
        Host again = openSettings(new Host().launch());
        assertFalse(((Switch) again.view("switch_price_changes")).isChecked());
        assertTrue(((Switch) again.view("switch_app")).isChecked());
    }

    /** Waits for the main screen, then picks Settings in the drawer, which acts once it has closed. */
    static Host openSettings(Host host) throws Exception {
        NotificationInboxTest.waitFor(host, () -> host.current() instanceof MainActivity && AppState.Companion.isInitialized());
        host.act("click:ib_menu;menu:nv_settings");
        NotificationInboxTest.waitFor(host, () -> host.current() instanceof SettingsActivity);
        return host;
    }

}
