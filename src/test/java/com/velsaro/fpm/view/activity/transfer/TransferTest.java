/*
 * Both tests start from toConfirm. It signs in the first account, opens the transfers page and
 * takes the first card whose element type is 3 as the player out. It then picks the first
 * affordable player in who keeps the club limit, and ends on the confirmation screen. One test
 * confirms and checks the history's transfer count; the other types a team name and clears it to
 * get the empty-field error. Picks, elements, bank and prices come from TeamManager and
 * EventUtils, so the choices follow whatever squad the backend holds.
 */
package com.velsaro.fpm.view.activity.transfer;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.textfield.TextInputLayout;
import com.velsaro.fpm.R;
import com.velsaro.fpm.lineup.TeamManager;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.pick.Pick;
import com.velsaro.fpm.presenter.EventUtils;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9 + J15: a player out, a player in, confirmed, then seen in the transfer history; and the empty team name's message. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @Test
    public void transferIsMadeAndShownInHistory() throws Exception {
        Host host = toConfirm();
        host.act("click:cv_confirm");
        assertEquals("MainActivity", host.current().getClass().getSimpleName());
        ((ViewPager) host.view("vp_ftd")).setCurrentItem(5);
        // The pager was moved to page 5 just before, so the transfers card can be clicked; the
        // history must then show exactly one transfer.
        host.act("wait:500;click:cv_manager_transfers;wait:1000");
        assertEquals(TransferHistoryActivity.class, host.current().getClass());
        assertEquals("1", ((TextView) host.view("tv_transfer_count")).getText().toString());
    }

    @Test
    public void emptyTeamNameIsRefused() throws Exception {
        // The name is typed and then cleared, so the field's check runs on an empty value.
        Host host = toConfirm().act("type:et_team_name=Rovers;type:et_team_name=");
        assertEquals(host.current().getString(R.string.field_empty), ((TextInputLayout) host.view("til_team_name")).getError().toString());
    }

    /** Signs in, taps a midfielder on the transfers page, chooses to transfer him and picks an affordable player in. */
    private static Host toConfirm() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;"
                + "click:switch_terms;click:cv_login;wait:2000;menu:navigation_team");
        ((ViewPager) host.view("vp_ftd")).setCurrentItem(2);
        host.act("wait:500");
        ViewGroup cards = cards(host);
        // The scan starts at card 0 and stops at the first element of type 3.
        int out = 0;
        while (EventUtils.findElementById(((Pick) cards.getChildAt(out).getTag()).getElement()).getElement_type() != 3) out++;
        Pick pick = (Pick) cards.getChildAt(out).getTag();
        Element leaving = EventUtils.findElementById(pick.getElement());
        cards.getChildAt(out).performClick();
        host.act("wait:1000;click:ll_transfer");
        cards = cards(host);
        // The budget is in the same units as the prices: the bank plus the leaving player's
        // selling price. For example, a bank of 5 and a selling price of 60 allow a player costing
        // up to 65.
        int budget = TeamManager.team().getTransfers().getBank() + pick.getSelling_price();
        for (int i = 0; i < cards.getChildCount(); i++) {
            Element in = (Element) cards.getChildAt(i).getTag();
            int sameClub = 0;
            for (Pick p : TeamManager.team().getPicks())
                if (EventUtils.findElementById(p.getElement()).getTeam().equals(in.getTeam())) sameClub++;
            // A player qualifies if he is affordable and either fewer than three squad members
            // share his club, or he comes from the leaving player's club. If none qualifies,
            // nothing is clicked and the assertion below fails.
            if (in.getNow_cost() <= budget && (sameClub < 3 || in.getTeam().equals(leaving.getTeam()))) {
                cards.getChildAt(i).performClick();
                break;
            }
        }
        host.act("wait:1000;click:ll_transfer_in;wait:500");
        assertEquals(TransferConfirmActivity.class, host.current().getClass());
        return host;
    }

    private static ViewGroup cards(Host host) {
        // The cards sit at child 1 of the swipe-refresh layout and then at its child 0, so a
        // change to that layout breaks this path.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) host.view("sr_transfer")).getChildAt(1)).getChildAt(0);
    }
}
