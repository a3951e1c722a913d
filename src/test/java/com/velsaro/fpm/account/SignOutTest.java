/*
 * Covers two sign-out cases on top of the sign-in and drawer helpers from ManageAccountsTest. With
 * one account, logging out lands on the sign-in screen and keeps the entry, only flagged as logged
 * out. With a second account signed in, logging out restarts on the first account's main screen.
 * Switching to the signed-out account then leads to sign-in, with that account as the single
 * active entry.
 */
package com.velsaro.fpm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.league.Screens;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J36: the drawer's "Log out" signs the only account out and returns to the sign-in screen; with a second account
 * signed in, the app restarts on that account's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Test
    public void logOutReturnsToSignIn() throws Exception {
        Host host = new Host().launch().act(ManageAccountsTest.SIGN_IN);
        ManageAccountsTest.drawer(host, "menu:nv_log_out");
        assertTrue(host.current() instanceof LoginActivity);
        // The entry stays stored, and only its logged-in flag is cleared.
        assertFalse(AppState.Companion.getEntries().get(0).getLoggedIn());
    }

    @Test
    public void logOutWithASecondAccountOpensItsMainScreen() throws Exception {
        Host host = new Host().launch().act(ManageAccountsTest.SIGN_IN);
        ManageAccountsTest.drawer(host, "menu:nv_accounts");
        // Adds the second account in one string and waits 3000 ms for its sign-in.
        host.act("click:ib_add_account;type:et_email=second@example.com;type:et_password=second2026;click:cv_login;wait:3000");
        ManageAccountsTest.drawer(host, "menu:nv_log_out");
        // A MainActivity that is finishing does not count, since the old main screen can still be
        // current while the app restarts.
        Screens.until(host, () -> host.current() instanceof MainActivity && !host.current().isFinishing());
        assertTrue(host.current() instanceof MainActivity);
        // The signed-out second account gives up index 0, and the first account comes back signed
        // in.
        assertEquals("manager@example.com", AppState.Companion.getEntries().get(0).getEmail());
        assertTrue(AppState.Companion.getEntries().get(0).getLoggedIn());

        // switching to the signed-out account leaves it the only active one
        ManageAccountsTest.drawer(host, "menu:nv_accounts");
        host.act("tap:second@example.com;click:ll_account_switch");
        assertTrue(host.current() instanceof LoginActivity);
        // The account switched to moves to index 0 and becomes active, while the other is made
        // inactive.
        assertEquals("second@example.com", AppState.Companion.getEntries().get(0).getEmail());
        assertTrue(AppState.Companion.getEntries().get(0).getActive());
        assertFalse(AppState.Companion.getEntries().get(1).getActive());
    }
}
