package com.velsaro.fpm.view.fragment.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.velsaro.fpm.league.Screens;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: the Team tab's points page shows the gameweek's points, and the card of a player who scored opens his stat rows. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Test
    public void gameweekPointsAndBreakdown() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team");
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) host.view("sr_points")).getChildAt(1)).getChildAt(0);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().matches("-?\\d+ Points"));
        String name = scorer(list);
        host.act("tap:" + name);
        String shown = ((TextView) host.view("tv_player_name_Stat")).getText().toString();
        assertTrue(shown + " / " + name, shown.endsWith(name.substring(0, name.lastIndexOf(' '))));
        assertEquals(View.VISIBLE, host.view("rv_stats").getVisibility());
        assertNotNull("a scorer's breakdown lists his stat rows", Screens.await(host, "minutes"));
    }

    /** The name on the first pick card (after the points header) of a player who scored: its points are not 0. */
    public static String scorer(ViewGroup cards) {
        for (int i = 1; ; i++) {
            String name = ((TextView) ((ViewGroup) cards.getChildAt(i)).getChildAt(0)).getText().toString();
            if (!name.endsWith(" 0")) return name;
        }
    }
}
