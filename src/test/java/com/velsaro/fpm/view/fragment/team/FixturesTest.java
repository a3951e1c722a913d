package com.velsaro.fpm.view.fragment.team;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.velsaro.fpm.league.Screens;
import com.velsaro.fpm.view.activity.match.MatchActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11 + J12: the Team tab's fixtures page lists a gameweek's matches, and a tap opens the match. */
@RunWith(RobolectricTestRunner.class)
public class FixturesTest {
    @Test
    public void gameweekFixturesOpenAMatch() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team");
        assertEquals("Gameweek 3", ((TextView) host.view("tv_fixture_gameweek")).getText().toString());
        RecyclerView list = (RecyclerView) host.view("rv_fixture");
        String home = ((TextView) list.getChildAt(0).findViewById(com.velsaro.fpm.R.id.tv_fixture_home)).getText().toString();
        list.getChildAt(0).performClick();
        host.act("wait:1500");
        assertEquals(MatchActivity.class, host.current().getClass());
        assertEquals(home, ((TextView) host.view("tv_fixture_home")).getText().toString());
    }

    /** An account with no team yet gets the same fixtures page, and its arrows move through the gameweeks. */
    @Test
    public void accountWithoutATeamMovesThroughGameweeks() throws Exception {
        Host host = new Host().launch().act("type:et_email=newcomer@example.com;type:et_password=newcomer2026;"
                + "click:switch_terms;click:cv_login;wait:2000;tab:vp_ftd=3;click:ib_forwards_fixture;wait:1500");
        assertEquals("Gameweek 4", ((TextView) host.view("tv_fixture_gameweek")).getText().toString());
    }

    /** Gameweek 3 is played on one day: its first row shows the date, the others don't, also when a pull reads the gameweek again. */
    @Test
    public void dateHeaderStaysOnTheFirstRowAfterAPull() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team;tab:vp_ftd=3;wait:1000");
        String date = header(host, 0);
        assertEquals("Tuesday 15 Dec 2026", date);
        host.act("refresh:sr_fixture;wait:1500");
        Screens.until(host, () -> !((SwipeRefreshLayout) host.view("sr_fixture")).isRefreshing());
        assertEquals(date, header(host, 0));
        assertEquals("", header(host, 1));
    }

    /** The date header shown on that row of the fixtures list, or "" when hidden. */
    private static String header(Host host, int position) {
        View row = ((RecyclerView) host.view("rv_fixture")).findViewHolderForAdapterPosition(position).itemView;
        TextView header = row.findViewById(com.velsaro.fpm.R.id.tv_fixture_header);
        return header.isShown() ? header.getText().toString() : "";
    }
}
