/*
 * Signs in, looks up a manager by id through the drawer and checks the profile's team and name. It
 * then goes back to the find screen for three more searches: an unknown manager id, a known league
 * id after switching the spinner, and an unknown league id. For an unknown id the target screen
 * still opens and shows a load error.
 */
package com.velsaro.fpm.view.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.view.activity.league.LeagueActivity;
import com.velsaro.fpm.view.activity.manger.ManagerActivity;
import com.velsaro.fpm.view.activity.manger.Managers;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.velsaro.fpm.league.Screens;

/** J34: find a manager and a league by id from the drawer, and what shows for an id that does not exist. */
@RunWith(RobolectricTestRunner.class)
public class FindByTest {
    @Test
    public void managerAndLeague() throws Exception {
        Host host = Managers.signIn("manager@example.com", "season2026");
        Managers.findManager(host, 1005);
        assertEquals("Royal Hawks", Managers.shown(host, "tv_player_team"));
        assertEquals("Chris Moreau", Managers.shown(host, "tv_player_name"));

        // back returns from the profile to the find screen, where the field is typed over with the
        // new id.
        host.act("back;type:et_find_by=99999;click:bt_find_by");
        assertTrue(host.current() instanceof ManagerActivity);
        assertNotNull(Screens.await(host, "Could not load the points"));

        // The spinner's item 1 makes the search open LeagueActivity instead of ManagerActivity.
        host.act("back;pick:sp_find_by=1;type:et_find_by=501;click:bt_find_by");
        assertTrue(host.current() instanceof LeagueActivity);
        assertNotNull(Screens.await(host, "Sunday Club"));

        host.act("back;type:et_find_by=99999;click:bt_find_by");
        assertTrue(host.current() instanceof LeagueActivity);
        assertNotNull(Screens.await(host, "Could not load the league"));
    }
}
