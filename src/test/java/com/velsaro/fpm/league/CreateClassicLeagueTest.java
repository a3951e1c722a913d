/*
 * Signs in, opens the Leagues tab's add button and picks classic creation. It checks that create
 * starts disabled and that an emptied name shows the empty-field error. Then it creates a league
 * from a coming gameweek and expects the success message, whose OK returns to the join/create hub.
 */
package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;
import com.velsaro.fpm.view.activity.join.CreateClassicLeagueActivity;
import com.velsaro.fpm.view.activity.join.JoinCreateLeagueActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: create a classic league starting at a coming gameweek, and OK on the success message goes back; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateClassicLeagueTest {
    @Test
    public void createsClassicLeague() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026").act("click:fab_leagues_add;click:bt_create_classic");
        // The new screen starts asynchronously, so the test waits before asserting on it.
        Screens.until(host, () -> host.current() instanceof CreateClassicLeagueActivity);
        assertTrue(host.current() instanceof CreateClassicLeagueActivity);

        assertFalse("create starts disabled", host.view("bt_create_classic_x").isEnabled());
        // The name is typed and then cleared, so the empty check runs on an edit rather than on
        // the untouched start.
        host.act("type:et_league_name=Test;type:et_league_name=");
        assertEquals("This field cannot be empty", String.valueOf(((TextInputLayout) host.view("til_league_name")).getError()));

        // Picks entry 3 of the gameweek spinner before creating.
        host.act("type:et_league_name=Friday Five;pick:sp_create_classic=3;click:bt_create_classic_x");
        assertNotNull(Screens.await(host, "League joined Friday Five"));
        // Pressing OK on the success dialog is what leads back to the hub.
        Screens.ok(host, "League joined Friday Five");
        Screens.until(host, () -> host.current() instanceof JoinCreateLeagueActivity);
        assertTrue(host.current() instanceof JoinCreateLeagueActivity);
    }
}
