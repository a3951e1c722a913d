/*
 * Opens the public join screen from the Leagues tab's add button, joins, and waits for the success
 * message naming the public league.
 */
package com.velsaro.fpm.league;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.view.activity.join.JoinPublicLeagueActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: join a public league from the join/create hub. */
@RunWith(RobolectricTestRunner.class)
public class JoinPublicLeagueTest {
    @Test
    public void joinsPublicLeague() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026").act("click:fab_leagues_add;click:bt_join_public");
        Screens.until(host, () -> host.current() instanceof JoinPublicLeagueActivity);
        assertTrue(host.current() instanceof JoinPublicLeagueActivity);
        // A single click joins, with no code or choice needed first.
        host.act("click:bt_join_classic_x");
        assertNotNull(Screens.await(host, "League joined Public League 1"));
    }
}
