/*
 * Signs in through Host's scripted actions, opens the team tab and checks two pages of the vp_ftd
 * pager. On page 5, clicking cv_manager_current must fill rv_manager_current with three rows, the
 * first labelled GW 1. On page 0, clicking the first row of the sr_points list must show
 * tv_gameweek_event as Gameweek 3, with rv_gameweek_detail visible and holding six rows.
 */
package com.velsaro.fpm.view.fragment.team;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.velsaro.fpm.R;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14 + J16: the history page lists this season's gameweeks, and the points page opens a gameweek's detail sheet. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void seasonHistoryAndGameweekDetail() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team");
        ((ViewPager) host.view("vp_ftd")).setCurrentItem(5);
        host.act("wait:500;click:cv_manager_current");
        RecyclerView current = (RecyclerView) host.view("rv_manager_current");
        assertEquals(3, current.getAdapter().getItemCount());
        assertEquals("GW 1", ((TextView) current.getChildAt(0).findViewById(R.id.tv_player_history_team)).getText().toString());

        ((ViewPager) host.view("vp_ftd")).setCurrentItem(0);
        host.act("wait:500");
        // The row list sits two levels inside sr_points (its second child, then that view's first
        // child), so any change to that nesting breaks these casts.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) host.view("sr_points")).getChildAt(1)).getChildAt(0);
        list.getChildAt(0).performClick();
        host.act("wait:1000");
        assertEquals("Gameweek 3", ((TextView) host.view("tv_gameweek_event")).getText().toString());
        assertEquals(View.VISIBLE, host.view("rv_gameweek_detail").getVisibility());
        assertEquals(6, ((RecyclerView) host.view("rv_gameweek_detail")).getAdapter().getItemCount());
    }
}
