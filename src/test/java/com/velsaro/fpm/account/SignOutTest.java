package com.velsaro.fpm.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: the drawer's "Log out" signs the only account out and returns to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Test
    public void logOutReturnsToSignIn() throws Exception {
        Host host = new Host().launch().act(ManageAccountsTest.SIGN_IN);
        ManageAccountsTest.drawer(host, "menu:nv_log_out");
        assertTrue(host.current() instanceof LoginActivity);
        assertFalse(AppState.Companion.getEntries().get(0).getLoggedIn());
    }
}
