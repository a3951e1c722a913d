/*
 * Joins a private league by code from the Leagues tab's add button. A three-character code shows
 * the length error while typing, and a six-character code the backend does not know brings up a
 * dialog. A valid code then joins the league.
 */
package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;
import com.velsaro.fpm.view.activity.join.JoinPrivateLeagueActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20, J21: from the Leagues tab's add button, join a private league by its code; a short or wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class JoinPrivateLeagueTest {
    @Test
    public void joinsByCode() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026").act("click:fab_leagues_add;click:bt_join_private");
        Screens.until(host, () -> host.current() instanceof JoinPrivateLeagueActivity);
        assertTrue(host.current() instanceof JoinPrivateLeagueActivity);

        host.act("type:et_league_code=abc");
        // Three characters fall short of the six-character minimum, so the error shows without
        // submitting.
        assertEquals("A league code has at least 6 characters", String.valueOf(((TextInputLayout) host.view("til_league_code")).getError()));

        host.act("type:et_league_code=zzzzzz;click:bt_join_private_league");
        // Long enough to submit, but the backend refuses it. OK dismisses the dialog so the next
        // attempt runs on the same screen.
        Screens.ok(host, "That league code is not valid.");

        host.act("type:et_league_code=snd4q8;click:bt_join_private_league");
        assertNotNull(Screens.await(host, "League joined Sunday Club"));
    }
}
