/*
 * Signs in and opens tab 4 of the Team tab's pager, then waits for the table list and checks its
 * six rows and its first two clubs. Tapping the top row must open that club's screen, and the
 * club's own table tab must also list the same club first.
 */
package com.velsaro.fpm.view.fragment.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.activity.club.ClubInformationActivity;
import com.velsaro.fpm.view.activity.club.Clubs;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.velsaro.fpm.league.Screens;

/** J13: the Team tab's Table reads the season's table from the league-table site; a row opens that club, whose Table tab reads it too. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTableTest {
    @Test
    public void tableFromTheSiteOpensAClub() throws Exception {
        Host host = new Host().launch().act(String.format(Clubs.SIGN_IN, "manager@example.com", "season2026"), "menu:navigation_team");
        Clubs.tab(host, "tl_ftd", 4);
        // The table arrives from the league-table site, so the list is waited for before its items
        // are counted.
        Screens.until(host, () -> Clubs.shown(host, "rv_table"));
        assertEquals(6, Clubs.items(host, "rv_table"));
        assertEquals("DUN", Clubs.text(host, "rv_table", 0, R.id.tv_club_team));
        assertEquals("7", Clubs.text(host, "rv_table", 0, R.id.tv_club_pts));
        assertEquals("ASH", Clubs.text(host, "rv_table", 1, R.id.tv_club_team));

        // Row 0 opens its own club, so the title below must match that row's short name.
        Clubs.tap(host, "rv_table", 0);
        assertTrue(host.current() instanceof ClubInformationActivity);
        assertEquals("DUN", Clubs.text(host, "tv_title_club_information"));
        Clubs.tab(host, "tl_club_info", 1);
        // The club screen's table is read again, so it is waited for in the same way before row 0
        // is checked.
        Screens.until(host, () -> Clubs.shown(host, "rv_table"));
        assertEquals("DUN", Clubs.text(host, "rv_table", 0, R.id.tv_club_team));
    }
}
