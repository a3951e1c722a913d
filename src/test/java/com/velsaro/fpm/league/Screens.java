package com.velsaro.fpm.league;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;

/** What the league tests share, and the waiting and text finding that the other screen tests use too: signing in to the Leagues tab, waiting for the app, and finding a view by its text. */
public final class Screens {
    static final String SIGN_IN = "type:et_email=%s;type:et_password=%s;click:switch_terms;click:cv_login";

    public static Host leaguesTab(String email, String password) throws Exception {
        Host host = new Host().launch().act(String.format(SIGN_IN, email, password));
        until(host, () -> host.current() instanceof MainActivity);
        host.act("wait:2000;menu:navigation_leagues");
        until(host, () -> ((RecyclerView) host.view("rv_leagues_public")).getAdapter() != null);
        return host;
    }

    /** Lets the app work until the condition holds (at most a minute, as a slow machine needs). */
    public static void until(Host host, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60; i++) {
            try {
                if (done.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
            }
            host.act("wait:1000");
        }
    }

    /** The visible TextView showing exactly this text, on a showing dialog (newest first), else on the screen. */
    public static TextView text(Host host, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing()) {
                TextView found = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (found != null) return found;
            }
        return find(host.current().getWindow().getDecorView(), text);
    }

    /** Waits until this text shows, and gives its view. */
    public static TextView await(Host host, String text) throws Exception {
        until(host, () -> text(host, text) != null);
        return text(host, text);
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

    /** Presses the positive button of the dialog that shows this text. */
    static void ok(Host host, String text) throws Exception {
        await(host, text).getRootView().findViewById(android.R.id.button1).performClick();
        host.act("wait:500");
    }

    /** Clicks the league row that shows this name, and waits for its standings. */
    static void openLeague(Host host, String name) throws Exception {
        ((View) await(host, name).getParent()).performClick();
        until(host, () -> ((RecyclerView) host.view("rv_league")).getAdapter() != null);
    }
}
