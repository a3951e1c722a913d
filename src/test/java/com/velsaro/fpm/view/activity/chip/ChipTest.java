/*
 * Walks the chips screen through a full Bench Boost cycle: available, played, active, then
 * cancelled back to available. open reaches the chips screen from the team screen's cards.
 * benchBoost scrolls the chips list row by row to find the Bench Boost row. status reads that
 * row's label, and refresh pulls the team screen so the changed chip state is fetched again.
 */
package com.velsaro.fpm.view.activity.chip;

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
import org.robolectric.shadows.ShadowDialog;

/** J10: from the team screen the chips screen plays Bench Boost, and after the squad is read again cancels it. */
@RunWith(RobolectricTestRunner.class)
public class ChipTest {
    @Test
    public void playAndCancelBenchBoost() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team");
        ((ViewPager) host.view("vp_ftd")).setCurrentItem(1);
        // Gives the pager time to settle on page 1 before its cards are looked up.
        host.act("wait:500");
        assertEquals("AVAILABLE", status(open(host)));
        benchBoost(host).performClick();
        // button1 is the dialog's positive button, which confirms the chip.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.act("wait:2000");
        // After confirming, the app is expected to be back on the main screen.
        assertEquals("MainActivity", host.current().getClass().getSimpleName());
        // The status only changes after the squad is read again, so the refresh must come before
        // the check.
        refresh(host);
        assertEquals("ACTIVE", status(open(host)));
        benchBoost(host).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.act("wait:2000");
        refresh(host);
        assertEquals("AVAILABLE", status(open(host)));
    }

    private static Host open(Host host) throws Exception {
        ViewGroup pull = (ViewGroup) host.view("sr_line_up");
        // a pull brings the refresh circle (an ImageView) in front of the content
        ViewGroup cards = (ViewGroup) ((ViewGroup) (pull.getChildAt(0) instanceof ViewGroup ? pull.getChildAt(0) : pull.getChildAt(1))).getChildAt(0);
        // Clicks the last card in the content's first child group.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        return host.act("wait:1000");
    }

    /** The Bench Boost row, scrolled into view. */
    private static View benchBoost(Host host) throws Exception {
        RecyclerView chips = (RecyclerView) host.view("rv_chips");
        // The list only binds rows near the visible area, so each position is scrolled to and
        // given time to lay out before its holder is looked up.
        for (int p = 0; p < chips.getAdapter().getItemCount(); p++) {
            chips.scrollToPosition(p);
            host.act("wait:200");
            // The holder is null for a position not yet laid out, and that position is skipped.
            RecyclerView.ViewHolder row = chips.findViewHolderForAdapterPosition(p);
            if (row != null && "Bench Boost".equals(((TextView) row.itemView.findViewById(R.id.tv_chip_name)).getText().toString())) return row.itemView;
        }
        // Reached only when no bound row is named Bench Boost.
        throw new AssertionError("no Bench Boost row");
    }

    private static String status(Host host) throws Exception {
        return ((TextView) benchBoost(host).findViewById(R.id.tv_chip_status)).getText().toString();
    }

    /** The squad read again, as a pull on the team screen asks for it. */
    private static void refresh(Host host) throws Exception {
        // Pulls the line-up's swipe-refresh layout, then waits 1.5 s for the squad to load.
        host.act("refresh:sr_line_up;wait:1500");
    }
}
