/*
 * Signs in, finds a manager by id and stars him, then goes back and reaches a squad player through
 * the home club of the first match. It watches that player and long-presses the watch icon to open
 * the watchlist. The players tab must list the watched player, and the managers tab the starred
 * manager, whose row opens his profile.
 */
package com.velsaro.fpm.view.activity.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.view.activity.club.Clubs;
import com.velsaro.fpm.view.activity.manger.ManagerActivity;
import com.velsaro.fpm.view.activity.manger.Managers;
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.velsaro.fpm.league.Screens;

/** J30: the watchlist, from a watched player's watch icon: the player in its players tab, a starred manager in its managers tab. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
    @Test
    public void watchedPlayerAndStarredManager() throws Exception {
        Host host = Managers.signIn("manager@example.com", "season2026");
        Managers.findManager(host, 1006);
        // The two backs leave the manager profile and then the find screen that findManager passed
        // through.
        host.act("click:ib_manager_star;back;back");
        Clubs.homeClubOfFirstMatch(host);
        Clubs.tab(host, "tl_club_info", 2);
        Clubs.tap(host, "rv_club_player", 0);
        Screens.until(host, () -> host.current() instanceof PlayerInformationActivity);
        host.act("click:ib_watchlist");
        // A long press on the watch icon opens the watchlist, and the wait gives that screen time
        // to start.
        host.view("ib_watchlist").performLongClick();
        host.act("wait:1000");
        assertTrue(host.current() instanceof WatchlistActivity);
        assertNotNull(Screens.await(host, "Archer"));

        host.act("tab:tl_watchlist=1");
        assertNotNull(Screens.await(host, "Tap a manager to see their team; press and hold to set an alias"));
        // Rows in the managers tab are labelled with the team, a dash and the manager's name.
        host.act("tap:Electric Lions - Riley Khan");
        Screens.until(host, () -> host.current() instanceof ManagerActivity && Screens.text(host, "Electric Lions") != null);
        assertEquals("Riley Khan", Managers.shown(host, "tv_player_name"));
    }
}
