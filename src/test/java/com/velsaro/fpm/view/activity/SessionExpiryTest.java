package com.velsaro.fpm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;
import com.velsaro.fpm.R;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import com.velsaro.fpm.view.activity.login.SignInTest;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import fpm.stubs.servers.StandIns;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J49: when the backend answers 401 (the session has expired), the app says so and goes back to sign-in; a lost
 * connection shows the network-error dialog. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    @Test
    public void expiredSessionShowsTheDialogThenSignIn() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026;click:switch_terms;click:cv_login");
        // Polls at most 80 times at 250 ms, about 20 seconds, until the main screen opens.
        for (int i = 0; i < 80 && !(host.current() instanceof MainActivity); i++) host.act("wait:250");
        assertTrue(host.current() instanceof MainActivity);
        // The flag is set only after sign-in has succeeded, so it is the next launch's backend
        // calls that get refused.
        StandIns.setSessionExpired(true);
        host = new Host().launch();
        String expected = host.current().getString(R.string.session_expired_details);
        // alertMessage returns null while no dialog shows, so the loop keeps waiting until the
        // expected text appears.
        for (int i = 0; i < 80 && !expected.equals(SignInTest.alertMessage()); i++) host.act("wait:250");
        assertEquals(expected, SignInTest.alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog should send the user back to sign-in.
        for (int i = 0; i < 80 && !(host.current() instanceof LoginActivity); i++) host.act("wait:250");
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void lostConnectionShowsTheNetworkErrorDialog() throws Exception {
        Host host = new Host().launch();
        // A null active network makes the device look offline to the app.
        shadowOf((ConnectivityManager) host.current().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The broadcast tells the app that connectivity changed, so it checks again and finds no
        // network.
        host.current().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.act("wait:500");
        assertEquals(host.current().getString(R.string.check_internet_con), SignInTest.alertMessage());
    }

    /**
     * Runs even when an assertion fails, so the expired flag never carries into other tests.
     */
    @After
    public void sessionRenewed() {
        StandIns.setSessionExpired(false);
    }
}
