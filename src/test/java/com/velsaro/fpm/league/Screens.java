package com.velsaro.fpm.league;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import fpm.launcher.Host;
import org.robolectric.shadows.ShadowDialog;

/** What the league tests share: signing in to the Leagues tab, and finding a view by its text. */
final class Screens {
    static final String SIGN_IN = "type:et_email=%s;type:et_password=%s;click:switch_terms;click:cv_login;wait:2000";

    static Host leaguesTab(String email, String password) throws Exception {
        return new Host().launch().act(String.format(SIGN_IN, email, password), "menu:navigation_leagues");
    }

    /** The visible TextView showing exactly this text, on the latest dialog if one is showing, else on the screen. */
    static TextView text(Host host, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(host.current().getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Presses the latest dialog's positive button. */
    static void ok(Host host) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.act("wait:500");
    }

    /** Clicks the league row that shows this name. */
    static void openLeague(Host host, String name) throws Exception {
        ((View) text(host, name).getParent()).performClick();
        host.act("wait:2000");
    }
}
