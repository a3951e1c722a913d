package com.velsaro.fpm.view.activity.update;

import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.league.Screens;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import fpm.stubs.servers.StandIns;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J44: opening the app, or a league, while the game's API answers 503 (the game is being updated) shows the updating screen. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdatingTest {
    @Test
    public void serviceUnavailableOpensTheUpdatingScreen() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;click:switch_terms;click:cv_login");
        for (int i = 0; i < 80 && !(host.current() instanceof MainActivity); i++) host.act("wait:250");
        assertTrue(host.current() instanceof MainActivity);
        StandIns.setUpdating(true);
        host = new Host().launch();
        for (int i = 0; i < 80 && !(host.current() instanceof GameweekUpdateActivity); i++) host.act("wait:250");
        assertTrue(host.current().getClass().getSimpleName(), host.current() instanceof GameweekUpdateActivity);
    }

    /** A league opened while the game is updating opens the updating screen, not the not-found dialog. */
    @Test
    public void leagueOpenedWhileUpdatingOpensTheUpdatingScreen() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026");
        Screens.await(host, "Office Friends");
        host.act("server:updating=on;tap:Office Friends");
        Screens.until(host, () -> host.current() instanceof GameweekUpdateActivity);
        assertTrue(host.current().getClass().getSimpleName(), host.current() instanceof GameweekUpdateActivity);
    }

    @After
    public void gameUpdated() {
        StandIns.setUpdating(false);
    }
}
