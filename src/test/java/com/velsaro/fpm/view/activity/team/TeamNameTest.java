package com.velsaro.fpm.view.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.view.activity.club.Clubs;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: renaming the team from its profile; the game's server keeps the name. The old name is put back at the end. */
@RunWith(RobolectricTestRunner.class)
public class TeamNameTest {
    @Test
    public void renameFromTheProfile() throws Exception {
        Host host = new Host().launch().act(String.format(Clubs.SIGN_IN, "second@example.com", "second2026"), "click:ll_team");
        String old = Clubs.text(host, "tv_team_name_value");
        rename(host, "Renamed FC");
        assertTrue(host.current() instanceof TeamProfileActivity);
        assertEquals("Renamed FC", Clubs.text(host, "tv_team_name_value"));

        host.act("back");
        assertTrue(host.current() instanceof MainActivity);
        assertEquals("Renamed FC", Clubs.text(host, "tv_player_team"));
        host.act("click:ll_team");
        assertEquals("Renamed FC", Clubs.text(host, "tv_team_name_value"));

        rename(host, old);
        assertEquals(old, Clubs.text(host, "tv_team_name_value"));
    }

    /** From the team profile: the name card, then the new name, confirmed. */
    public static void rename(Host host, String name) throws Exception {
        host.act("click:cv_team_profile_name");
        assertTrue(host.current() instanceof TeamNameActivity);
        host.act("type:et_team_name=" + name, "click:bt_confirm_team_name");
    }
}
