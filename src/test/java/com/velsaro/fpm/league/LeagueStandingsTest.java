/*
 * Covers league standings. The overall league loads 50 rows and fetches the rest when scrolled to
 * its last row. A private league keeps its nine rows under a month filter, and its share button
 * sends the league's join link through a chooser.
 */
package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.view.activity.league.LeagueActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: a league's standings, paged 50 at a time, filtered by phase, and its invite shared. */
@RunWith(RobolectricTestRunner.class)
public class LeagueStandingsTest {
    @Test
    public void overallPagesDown() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026");
        Screens.openLeague(host, "Overall");
        assertTrue(host.current() instanceof LeagueActivity);
        RecyclerView list = (RecyclerView) host.view("rv_league");
        // The first page holds exactly 50 rows.
        assertEquals(50, list.getAdapter().getItemCount());
        // Scrolling to the last loaded row, index 49, triggers the next page, which brings the
        // total to 56: 50 plus 6 more.
        list.smoothScrollToPosition(49);
        Screens.until(host, () -> list.getAdapter().getItemCount() == 56);
        assertEquals(56, list.getAdapter().getItemCount());
    }

    @Test
    public void phaseFilterAndInviteShare() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026");
        Screens.openLeague(host, "Office Friends");
        assertEquals("Office Friends", ((TextView) host.view("tv_league_title")).getText().toString());
        assertEquals(9, ((RecyclerView) host.view("rv_league")).getAdapter().getItemCount());

        host.act("click:ib_league_filter");
        ((android.view.View) Screens.await(host, "August").getParent()).performClick();
        Screens.until(host, () -> Screens.text(host, "AUG") != null);
        assertEquals("AUG", ((TextView) host.view("tv_league_filter_month")).getText().toString());
        // The filtered phase still shows all nine members.
        assertEquals(9, ((RecyclerView) host.view("rv_league")).getAdapter().getItemCount());

        host.view("ib_share_league").performClick();
        // Sharing starts a chooser, and the send intent it wraps carries the join link with this
        // league's code.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://fpm.example.com/join/ofc7k2", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
