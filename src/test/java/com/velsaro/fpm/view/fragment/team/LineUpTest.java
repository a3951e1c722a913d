/*
 * Signs in through Host, opens page 1 of vp_ftd and works on the card list inside sr_line_up,
 * where each card is tagged with its Pick. It drags a bench card onto a starter of the same
 * element type and taps a starter who is not captain. After each action it re-reads the list and
 * checks positions and the captain flag by displayed name.
 */
package com.velsaro.fpm.view.fragment.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.velsaro.fpm.pick.Pick;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: on the line-up page a bench player is dragged onto a starter and another starter made captain; both are saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class LineUpTest {
    @Test
    public void swapBenchAndPitchThenSetCaptain() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team");
        host.act("tab:vp_ftd=1");
        ViewGroup list = cards(host);
        assertEquals("15 players and the chips", 16, list.getChildCount());
        CardView bench = (CardView) list.getChildAt(14);
        int type = ((Pick) bench.getTag()).getElement_type();
        CardView starter = null;
        // Keeps the last card among indexes 1 to 10 with the bench player's element type, so the
        // swap leaves each type's starter count unchanged; with no match, starter stays null and
        // the next lines throw NullPointerException.
        for (int i = 1; i < 11; i++)
            if (((Pick) list.getChildAt(i).getTag()).getElement_type() == type) starter = (CardView) list.getChildAt(i);
        String benchName = name(bench), starterName = name(starter);
        int starterPosition = ((Pick) starter.getTag()).getPosition();

        host.act("drag:" + text(bench) + ">" + text(starter) + ";wait:2000");
        assertEquals(starterPosition, (int) pick(host, benchName).getPosition());
        assertEquals(15, (int) pick(host, starterName).getPosition());

        list = cards(host);
        CardView next = null;
        for (int i = 0; i < 11; i++)
            if (!Boolean.TRUE.equals(((Pick) list.getChildAt(i).getTag()).is_captain())) next = (CardView) list.getChildAt(i);
        String captain = name(next);
        host.act("tap:" + text(next) + ";wait:2000");
        assertTrue(pick(host, captain).is_captain());
        list = cards(host);
        int captains = 0;
        for (int i = 0; i < 15; i++) if (text((CardView) list.getChildAt(i)).endsWith(" (C)")) captains++;
        assertEquals(1, captains);
    }

    /** The pick shown (after the last read) under that player's name. */
    private static Pick pick(Host host, String name) {
        ViewGroup list = cards(host);
        // Names are compared with the " (C)" suffix stripped, so a card is found whether or not it
        // is captain; no match fails with AssertionError.
        for (int i = 0; i < 15; i++) if (name((CardView) list.getChildAt(i)).equals(name)) return (Pick) list.getChildAt(i).getTag();
        throw new AssertionError("no card of " + name);
    }

    private static String name(CardView card) {
        return text(card).replace(" (C)", "");
    }

    private static ViewGroup cards(Host host) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) host.view("sr_line_up")).getChildAt(1)).getChildAt(0);
    }

    private static String text(CardView card) {
        return ((TextView) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
