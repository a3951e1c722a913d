package com.velsaro.fpm.view.activity.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.velsaro.fpm.league.Screens;
import com.velsaro.fpm.view.activity.team.TeamNameTest;
import com.velsaro.fpm.view.activity.team.TeamProfileActivity;
import com.velsaro.fpm.view.fragment.team.PointsTest;

/** J27: a manager's profile from a league's standings row: points, leagues and history tabs; star and unstar. */
@RunWith(RobolectricTestRunner.class)
public class ManagerProfileTest {
    @Test
    public void tabsAndStar() throws Exception {
        Host host = Managers.signIn("manager@example.com", "season2026");
        host.act("menu:navigation_leagues");
        Screens.until(host, () -> ((RecyclerView) host.view("rv_leagues_public")).getAdapter() != null);
        host.act("tap:Office Friends");
        Screens.until(host, () -> ((RecyclerView) host.view("rv_league")).getAdapter() != null);
        host.act("tap:Dusty Bulls");
        Screens.until(host, () -> Screens.text(host, "Office Friends") != null);
        assertTrue(host.current() instanceof ManagerActivity);
        assertEquals("Dusty Bulls", Managers.shown(host, "tv_player_team"));
        assertEquals("Morgan Hughes", Managers.shown(host, "tv_player_name"));
        assertEquals("GW 3", Managers.shown(host, "tv_manager_gw"));
        assertNotNull(Screens.await(host, "Sunday Club"));
        host.act("tab:tl_manager=0");
        // the gameweek's points, then a card for each of the 15 picks
        Screens.until(host, () -> Managers.matching(host, "-?\\d+ Points") != null);
        ViewGroup cards = (ViewGroup) Managers.matching(host, "-?\\d+ Points").getParent();
        assertEquals(16, cards.getChildCount());
        String pick = PointsTest.scorer(cards);
        host.act("tap:" + pick);
        assertTrue(Managers.shown(host, "tv_player_name_Stat").endsWith(pick.substring(0, pick.lastIndexOf(' '))));
        assertNotNull("a scorer's breakdown lists his stat rows", Screens.await(host, "minutes"));
        host.act("back");
        host.act("tab:tl_manager=2");
        host.act("tap:Past seasons");
        assertNotNull(Screens.await(host, "2025/26"));

        host.act("click:ib_manager_star");
        assertEquals("Added to your watchlist", toast());
        assertTrue(AppState.Companion.getNotificationState().getManagers().contains(1003));
        // a new start reads the starred managers from the backend again
        Object before = AppState.Companion.getNotificationState();
        Host again = new Host().launch();
        Screens.until(again, () -> AppState.Companion.getNotificationState() != before);
        assertTrue(AppState.Companion.getNotificationState().getManagers().contains(1003));
        Managers.findManager(again, 1003);
        again.act("click:ib_manager_star");
        assertEquals("Removed from your watchlist", toast());
        assertFalse(AppState.Companion.getNotificationState().getManagers().contains(1003));
    }

    /** The own team renamed from its profile, opened from the own manager page, shows the new name on that page. */
    @Test
    public void ownTeamRenamedFromThePage() throws Exception {
        Host host = Managers.signIn("second@example.com", "second2026");
        Managers.findManager(host, 1002);
        String shown = rename(host, "Lions Renamed");
        // the old name is put back before the check, as other tests read it
        rename(host, "Wild Lions");
        assertEquals("Lions Renamed", shown);
        assertEquals("Wild Lions", Managers.shown(host, "tv_player_team"));
    }

    /** Renames the team from the page's team header and its profile, and gives the team name the page shows on return. */
    private static String rename(Host host, String name) throws Exception {
        host.act("click:ll_team");
        Screens.until(host, () -> host.current() instanceof TeamProfileActivity && host.view("cv_team_profile_name").isEnabled());
        TeamNameTest.rename(host, name);
        Screens.until(host, () -> host.current() instanceof TeamProfileActivity);
        host.act("back");
        assertTrue(host.current() instanceof ManagerActivity);
        return Managers.shown(host, "tv_player_team");
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
    }
}
