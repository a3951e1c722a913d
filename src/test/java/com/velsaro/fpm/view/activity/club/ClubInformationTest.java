/*
 * Checks a club's information screen, reached from the first Team-tab match through the Clubs
 * helpers. It checks the summary, then the fixtures tab (index 3) and the squad tab (index 2), and
 * follows a player and an opponent from those lists.
 */
package com.velsaro.fpm.view.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: a club from a match: its summary, squad and fixtures; a player and an opponent open from them. */
@RunWith(RobolectricTestRunner.class)
public class ClubInformationTest {
    @Test
    public void summaryPlayersAndFixtures() throws Exception {
        // Signs in and opens the home club of the first fixture, waiting until its squad list
        // shows rows.
        Host host = Clubs.homeClubOfFirstMatch("manager@example.com", "season2026");
        assertEquals("ASH", Clubs.text(host, "tv_title_club_information"));
        assertEquals("Strength", Clubs.text(host, "rv_player_summary", 0, R.id.tv_generic_first));

        // Tab 3 holds the fixtures, and tab 2 the squad.
        Clubs.tab(host, "tl_club_info", 3);
        assertEquals(3, Clubs.items(host, "rv_player_fixture"));
        assertEquals("CAS (A)", Clubs.text(host, "rv_player_fixture", 0, R.id.tv_player_fixture_opponent));

        Clubs.tab(host, "tl_club_info", 2);
        assertEquals(6, Clubs.items(host, "rv_club_player"));
        assertEquals("Archer", Clubs.text(host, "rv_club_player", 0, R.id.tv_club_player));
        // Tapping a squad row opens that player's information screen, whose title is his full
        // name.
        Clubs.tap(host, "rv_club_player", 0);
        assertTrue(host.current() instanceof PlayerInformationActivity);
        assertEquals("Tom Archer", Clubs.text(host, "tv_title_player_information"));

        // Tab 3 is selected again after returning, before the fixture row is tapped.
        host.act("back");
        Clubs.tab(host, "tl_club_info", 3);
        // Tapping a fixture opens the opponent's club screen, so the title changes to CAS.
        Clubs.tap(host, "rv_player_fixture", 0);
        assertTrue(host.current() instanceof ClubInformationActivity);
        assertEquals("CAS", Clubs.text(host, "tv_title_club_information"));
    }
}
