package com.velsaro.fpm.view.activity.club;

import static com.velsaro.fpm.league.Screens.until;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import fpm.launcher.Host;

/** What the club and player tests share: reaching a club from a match of the Team tab, tabs, lists and waiting. */
public final class Clubs {
    public static final String SIGN_IN = "type:et_email=%s;type:et_password=%s;click:switch_terms;click:cv_login;wait:2000";

    /** Signs in, opens the first match of the Team tab's fixtures (ASH - DUN) and taps its home club. */
    public static Host homeClubOfFirstMatch(String email, String password) throws Exception {
        return homeClubOfFirstMatch(new Host().launch().act(String.format(SIGN_IN, email, password)));
    }

    /** The same from the main screen of a signed-in host. */
    public static Host homeClubOfFirstMatch(Host host) throws Exception {
        host.act("menu:navigation_team");
        until(host, () -> shown(host, "rv_fixture"));
        ((RecyclerView) host.view("rv_fixture")).getChildAt(0).performClick();
        host.act("wait:1500;click:tv_fixture_home");
        until(host, () -> host.current() instanceof ClubInformationActivity && shown(host, "rv_club_player"));
        return host;
    }

    /** Taps the tab at this index of the tab layout with this id. */
    public static void tab(Host host, String tabs, int index) throws Exception {
        ((TabLayout) host.view(tabs)).getTabAt(index).view.performClick();
        host.act("wait:500");
    }

    public static int items(Host host, String list) {
        RecyclerView rv = (RecyclerView) host.view(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Whether the list shows rows. */
    public static boolean shown(Host host, String list) {
        return ((RecyclerView) host.view(list)).getChildCount() > 0;
    }

    /** The text of the view with this id in the row at this position of the list. */
    public static String text(Host host, String list, int row, int id) {
        return ((TextView) ((RecyclerView) host.view(list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    public static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Taps the row at this position of the list and lets the app work. */
    public static void tap(Host host, String list, int row) throws Exception {
        View v = ((RecyclerView) host.view(list)).getChildAt(row);
        v.performClick();
        host.act("wait:1500");
    }
}
