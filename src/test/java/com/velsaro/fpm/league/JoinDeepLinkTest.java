package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.velsaro.fpm.view.activity.join.JoinPrivateLeagueActivity;
import com.velsaro.fpm.view.activity.main.MainActivity;
import com.velsaro.fpm.view.activity.manger.ManagerActivity;
import com.velsaro.fpm.view.activity.manger.Managers;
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

    /** A manager link without a number for the manager closes; one ending in a slash opens the manager at gameweek 1. */
    @Test
    public void managerLinkWithoutANumber() throws Exception {
        Host host = Managers.signIn("manager@example.com", "season2026");
        host.act("link:https://fpm.example.com/manager/abc");
        assertTrue(host.current() instanceof MainActivity);
        host.act("link:https://fpm.example.com/manager/1004/");
        Screens.until(host, () -> host.current() instanceof ManagerActivity);
        assertTrue(host.current() instanceof ManagerActivity);
        assertEquals("GW 1", Managers.shown(host, "tv_manager_gw"));
    }
}
