/*
 * Leaves a league through its exit sheet. The sheet shows the league's code, and its exit button
 * stays disabled until that code is typed back. Leaving finishes the league screen with RESULT_OK,
 * leaving the main screen current.
 */
package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.velsaro.fpm.view.activity.league.LeagueActivity;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: leave a league from its standings; the exit sheet asks for its code first. */
@RunWith(RobolectricTestRunner.class)
public class LeaveLeagueTest {
    @Test
    public void leavesLeague() throws Exception {
        Host host = Screens.leaguesTab("second@example.com", "second2026");
        Screens.openLeague(host, "Sunday Club");
        // Kept so the finishing check still targets the league screen after another screen becomes
        // current.
        Activity league = host.current();
        assertTrue(league instanceof LeagueActivity);

        host.act("click:ib_exit_league");
        // Waits for the sheet, which shows the league name prefixed with "#".
        Screens.await(host, "#Sunday Club");
        assertFalse(host.view("bt_league_exit").isEnabled());
        String code = ((TextView) host.view("tv_exit_code")).getText().toString();
        // The code is read off the sheet and typed back, which enables exit.
        host.act("type:et_exit_code_league_exit=" + code + ";click:bt_league_exit");
        Screens.until(host, league::isFinishing);

        assertTrue(league.isFinishing());
        // The league screen reports success to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(league).getResultCode());
        assertTrue(host.current() instanceof MainActivity);
    }
}
