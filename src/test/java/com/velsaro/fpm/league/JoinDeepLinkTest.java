package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.velsaro.fpm.view.activity.join.JoinPrivateLeagueActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46: a shared join link opens the private-league join screen with the link's code, which it submits. */
@RunWith(RobolectricTestRunner.class)
public class JoinDeepLinkTest {
    @Test
    public void joinLinkOpensJoinScreen() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026");
        host.act("link:https://fpm.example.com/join/nbr9x1");
        Screens.until(host, () -> host.current() instanceof JoinPrivateLeagueActivity);
        assertTrue(host.current() instanceof JoinPrivateLeagueActivity);
        assertEquals("nbr9x1", ((TextView) host.view("et_league_code")).getText().toString());
        // the screen submits the link's code at once
        assertNotNull(Screens.await(host, "League joined Neighbours League"));
    }
}
