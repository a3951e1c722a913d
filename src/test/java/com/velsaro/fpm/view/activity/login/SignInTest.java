package com.velsaro.fpm.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.velsaro.fpm.R;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import fpm.stubs.servers.StandIns;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2: signing in with the game stand-in's account, with a wrong password, and with an empty field. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Types the email and password, ticks the terms switch, then taps sign-in.
     */
    static final String SIGN_IN = "type:et_email=manager@example.com;type:et_password=season2026;click:switch_terms;click:cv_login";

    @Test
    public void signInOpensTheMainScreenWithItsTabs() throws Exception {
        Host host = new Host().launch().act(SIGN_IN);
        for (int i = 0; i < 80 && !(host.current() instanceof MainActivity); i++) host.act("wait:250");
        // The extra 3 s lets loading finish, so the error view and progress dialog are checked in
        // their final state.
        host.act("wait:3000");
        assertTrue(host.current() instanceof MainActivity);
        assertEquals(View.GONE, host.view("vw_error_view").getVisibility());
        // The bottom navigation is expected to hold 4 tabs.
        assertEquals(4, ((com.google.android.material.bottomnavigation.BottomNavigationView) host.view("bottom_nv_main")).getMenu().size());
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordShowsTheCheckCredentialsMessage() throws Exception {
        // Only the password is swapped, so the account and terms steps stay the same.
        Host host = new Host().launch().act(SIGN_IN.replace("season2026", "wrong"));
        String expected = host.current().getString(R.string.check_credential);
        for (int i = 0; i < 80 && !expected.equals(alertMessage()); i++) host.act("wait:250");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals(expected, alertMessage());
    }

    /** The game accepts the password but the backend refuses the session: the error dialog shows on the sign-in screen. */
    @Test
    public void refusedSessionShowsTheErrorDialog() throws Exception {
        // The flag is set after launch but before sign-in, so only the sign-in's backend call is
        // refused.
        Host host = new Host().launch();
        StandIns.setSessionExpired(true);
        try {
            host.act(SIGN_IN);
            String expected = host.current().getString(R.string.an_error_occured);
            for (int i = 0; i < 80 && !expected.equals(alertMessage()); i++) host.act("wait:250");
            assertTrue(host.current() instanceof LoginActivity);
            assertEquals(expected, alertMessage());
        } finally {
            // Cleared in finally so a failed assertion cannot leave the backend refusing sessions
            // for later tests.
            StandIns.setSessionExpired(false);
        }
    }

    /** The message of the dialog on top, if it is showing. */
    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null if no dialog exists, if it is not showing, or if it has no standard message
        // view.
        TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void emptyFieldShowsTheFieldEmptyMessage() throws Exception {
        Host host = new Host().launch();
        assertFalse("sign-in starts disabled", host.view("cv_login").isEnabled());
        // The first click lands while the button is disabled. Typing and then clearing the
        // password leaves the field empty, which raises its error.
        host.act("click:cv_login;type:et_password=season2026;type:et_password=");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals(host.current().getString(R.string.field_empty), ((TextInputLayout) host.view("til_password")).getError().toString());
        // With an empty password the button stays disabled.
        assertFalse(host.view("cv_login").isEnabled());
    }
}
