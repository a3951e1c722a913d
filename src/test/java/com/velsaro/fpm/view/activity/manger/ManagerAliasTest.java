/*
 * Stars a manager with the second account, then long-presses that manager's watchlist row to set
 * an alias and later to clear it. Each step is checked by the row label the watchlist shows.
 */
package com.velsaro.fpm.view.activity.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.velsaro.fpm.league.Screens;

/** J31: an alias for a starred manager, set from a long press in the watchlist; an empty alias clears it. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAliasTest {
    @Test
    public void setAndClearAlias() throws Exception {
        Host host = Managers.signIn("second@example.com", "second2026");
        Managers.findManager(host, 1007);
        // Starring puts the manager on the watchlist, and the two backs return to the main screen
        // so the drawer can be opened.
        host.act("click:ib_manager_star;back;back");
        Managers.drawer(host, "nv_watchlist");
        // Selects the watchlist's second tab, which holds the starred manager's row.
        host.act("tab:tl_watchlist=1");

        longPress(host, "Electric Wolves - Chris Murphy");
        assertTrue(host.current() instanceof ManagerAliasActivity);
        host.act("type:et_manager_alias=Boss;click:bt_manager_alias");
        Managers.ok(host, "Alias updated");
        // Once saved, the row is labelled with the alias in place of its team-and-name label.
        assertNotNull(Screens.await(host, "Boss"));

        longPress(host, "Boss");
        // The alias screen opens with the current alias already filled in.
        assertEquals("Boss", Managers.shown(host, "et_manager_alias"));
        // Saving an empty alias should put back the original label.
        host.act("type:et_manager_alias=;click:bt_manager_alias");
        Managers.ok(host, "Alias updated");
        assertNotNull(Screens.await(host, "Electric Wolves - Chris Murphy"));
    }

    private static void longPress(Host host, String text) throws Exception {
        // Waits for the row to appear before pressing it, then gives the alias screen time to
        // open.
        Screens.await(host, text);
        host.act("press:" + text + ";wait:1000");
    }
}
