package com.velsaro.fpm.view.activity.manger;

import static com.velsaro.fpm.league.Screens.await;
import static com.velsaro.fpm.league.Screens.until;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;

/** What the manager, watchlist and find tests share: signing in, the drawer, finding a manager and a text by pattern. */
public final class Managers {
    public static final String SIGN_IN = "type:et_email=%s;type:et_password=%s;click:switch_terms;click:cv_login";

    public static Host signIn(String email, String password) throws Exception {
        Host host = new Host().launch().act(String.format(SIGN_IN, email, password));
        until(host, () -> host.current() instanceof MainActivity && AppState.Companion.isInitialized());
        host.act("wait:1000");
        return host;
    }

    /** Picks this item of the main screen's drawer, which acts once the drawer has closed. */
    public static void drawer(Host host, String item) throws Exception {
        host.act("click:ib_menu;wait:500;menu:" + item + ";wait:1000");
    }

    /** Finds a manager by id through the drawer's "Find by ID" and waits for the profile's names. */
    public static void findManager(Host host, int id) throws Exception {
        drawer(host, "nv_find_by");
        host.act("type:et_find_by=" + id + ";click:bt_find_by");
        until(host, () -> host.current() instanceof ManagerActivity && host.view("ll_team").getVisibility() == View.VISIBLE);
    }

    /** The shown TextView of the current screen whose text matches this pattern, or null. */
    public static TextView matching(Host host, String pattern) {
        return find(host.current().getWindow().getDecorView(), pattern);
    }

    /** Presses the positive button of the dialog that shows this text. */
    public static void ok(Host host, String text) throws Exception {
        await(host, text).getRootView().findViewById(android.R.id.button1).performClick();
        host.act("wait:1000");
    }

    public static String shown(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static TextView find(View v, String pattern) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().matches(pattern)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), pattern);
                if (t != null) return t;
            }
        return null;
    }
}
