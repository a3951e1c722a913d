/*
 * Reaches the first squad player of the home club in the first match for the second account, then
 * checks his summary, history and fixtures tabs and the watch toggle. The toggle is checked across
 * a fresh launch: the settings object held in AppState must be replaced by one read again, and the
 * player's id must be in its watched list. The same player is then opened again and unwatched.
 * openArcher, toast and icon are the shared steps for reaching the player and reading the
 * feedback.
 */
package com.velsaro.fpm.view.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.personal.Personal;
import com.velsaro.fpm.view.activity.club.Clubs;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.velsaro.fpm.league.Screens;

/** J32: a player from his club's squad: summary, history and fixtures; watching him is kept by the game's server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInformationTest {
    @Test
    public void tabsAndWatchToggle() throws Exception {
        Host host = openArcher(Clubs.homeClubOfFirstMatch("second@example.com", "second2026"));
        assertEquals("Tom Archer", Clubs.text(host, "tv_title_player_information"));
        assertEquals("Total points", Clubs.text(host, "rv_player_summary", 0, R.id.tv_generic_first));
        assertEquals("10", Clubs.text(host, "rv_player_summary", 0, R.id.tv_generic_second));
        assertEquals("the value shows once", View.GONE, ((RecyclerView) host.view("rv_player_summary"))
                .getChildAt(0).findViewById(R.id.tv_generic_third).getVisibility());
        Clubs.tab(host, "tl_player_info", 1);
        // The history list fills only after the tab switch, so the test waits for it to show
        // before counting rows.
        Screens.until(host, () -> Clubs.shown(host, "rv_player_current"));
        assertEquals(3, Clubs.items(host, "rv_player_current"));
        assertEquals("DUN (H) - GW 3", Clubs.text(host, "rv_player_current", 0, R.id.tv_player_history_team));
        assertEquals("1 pts", Clubs.text(host, "rv_player_current", 0, R.id.tv_player_history_points));
        Clubs.tab(host, "tl_player_info", 2);
        assertEquals("CAS (A)", Clubs.text(host, "rv_player_fixture", 0, R.id.tv_player_fixture_opponent));

        // After watching, the icon is ic_watchlist_off; the removal below turns it back to
        // ic_watchlist_on.
        host.act("click:ib_watchlist");
        assertEquals("Added to your watchlist", toast());
        assertEquals(R.drawable.ic_watchlist_off, icon(host));

        // A new start reads the account from the game's server again, and the player is on its watchlist.
        Personal before = AppState.Companion.getSettings();
        Host again = new Host().launch();
        // Waiting for a settings object other than the one captured before shows that the new
        // start loaded the account again instead of keeping the old instance.
        Screens.until(again, () -> again.current() instanceof MainActivity && AppState.Companion.getSettings() != before);
        assertNotSame(before, AppState.Companion.getSettings());
        assertTrue(AppState.Companion.getSettings().getWatched().contains(5001));

        // This launch reached the main screen without a sign-in script, so the same player is
        // reached again on the new start.
        openArcher(Clubs.homeClubOfFirstMatch(again));
        assertEquals(R.drawable.ic_watchlist_off, icon(again));
        again.act("click:ib_watchlist");
        assertEquals("Removed from your watchlist", toast());
        assertEquals(R.drawable.ic_watchlist_on, icon(again));
    }

    /**
     * Tab 2 of the club info holds the squad list, and row 0 is the player the assertions expect.
     */
    private static Host openArcher(Host host) throws Exception {
        Clubs.tab(host, "tl_club_info", 2);
        Clubs.tap(host, "rv_club_player", 0);
        // Waits for both the screen and its summary list, because the assertions read rows
        // straight after this returns.
        Screens.until(host, () -> host.current() instanceof PlayerInformationActivity && Clubs.shown(host, "rv_player_summary"));
        return host;
    }

    /**
     * Reads the text from the newest toast's custom layout, so only the last toast shown is
     * checked.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
    }

    /**
     * Compares the resource id that Robolectric records for the drawable, instead of comparing the
     * drawables themselves.
     */
    private static int icon(Host host) {
        return shadowOf(((ImageButton) host.view("ib_watchlist")).getDrawable()).getCreatedFromResId();
    }
}
