/*
 * Signs in with the second account and taps the team header, then checks the manager, country and
 * entry id on the team profile screen, along with its three money figures in the app's pound
 * format.
 */
package com.velsaro.fpm.view.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.view.activity.club.Clubs;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: the team header of the main screen opens the team's profile (second account: the transfer test changes the first one's squad). */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileTest {
    @Test
    public void headerOpensTheProfile() throws Exception {
        Host host = new Host().launch().act(String.format(Clubs.SIGN_IN, "second@example.com", "second2026"), "click:ll_team");
        assertTrue(host.current() instanceof TeamProfileActivity);
        assertEquals("Reese Rossi", Clubs.text(host, "tv_team_manager_value"));
        assertEquals("Ireland", Clubs.text(host, "tv_team_profile_country_holder"));
        assertEquals("1002", Clubs.text(host, "tv_team_entry_value"));
        // The three amounts agree with each other: 74.0 plus the 13.0 in the bank gives the 87.0
        // shown as net value.
        assertEquals("£74.0m", Clubs.text(host, "tv_team_profile_team_value"));
        assertEquals("£87.0m", Clubs.text(host, "tv_team_profile_net_value"));
        assertEquals("£13.0m", Clubs.text(host, "tv_team_profile_bank"));
    }
}
