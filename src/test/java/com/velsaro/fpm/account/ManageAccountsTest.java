/*
 * Drives the accounts screen end to end through Host action strings, with one app state across
 * every step. It signs in, opens accounts from the drawer, adds a second account through the
 * sign-in screen, switches back to the first and deletes the second. After each step it checks the
 * current screen and AppState's stored entries. Entry 0 follows the account that was signed in or
 * switched to last.
 */
package com.velsaro.fpm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.activity.account.AccountActivity;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: the stored accounts, reached from the main screen's drawer: add a second one, switch to the first, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountsTest {
    /**
     * Shared with other tests. The terms switch is clicked before the login button because sign-in
     * stays disabled until consent is given. The last step gives sign-in 3000 ms.
     */
    public static final String SIGN_IN =
            "type:et_email=manager@example.com;type:et_password=season2026;click:switch_terms;click:cv_login;wait:3000";

    @Test
    public void addSwitchAndDelete() throws Exception {
        Host host = new Host().launch().act(SIGN_IN);
        drawer(host, "menu:nv_accounts");
        assertTrue(host.current() instanceof AccountActivity);
        // A fresh sign-in stores exactly one account.
        assertEquals(1, ((RecyclerView) host.view("rv_account")).getAdapter().getItemCount());
        assertEquals("manager@example.com", ((TextView) host.view("tv_item_name")).getText().toString());

        host.act("click:ib_add_account");
        assertTrue(host.current() instanceof LoginActivity);
        host.act("type:et_email=second@example.com;type:et_password=second2026;click:cv_login");
        assertTrue(host.current() instanceof MainActivity);
        // The account just signed in moves to the front of the entries.
        assertEquals("second@example.com", AppState.Companion.getEntries().get(0).getEmail());

        drawer(host, "menu:nv_accounts");
        RecyclerView list = (RecyclerView) host.view("rv_account");
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a row opens that account's details, whose name is checked before switching.
        host.act("tap:manager@example.com");
        assertEquals("manager@example.com", ((TextView) host.view("tv_account_name")).getText().toString());
        host.act("click:ll_account_switch");
        assertTrue(host.current() instanceof MainActivity);
        // Switching moves the first account back to index 0.
        assertEquals("manager@example.com", AppState.Companion.getEntries().get(0).getEmail());

        drawer(host, "menu:nv_accounts");
        host.act("tap:second@example.com;click:ll_account_delete");
        // The deletion shows both in the stored entries and in the list's row count.
        assertEquals(1, AppState.Companion.getEntries().size());
        assertEquals(1, ((RecyclerView) host.view("rv_account")).getAdapter().getItemCount());
    }

    /** Opens the main screen's drawer and does the action in it; the app acts once the drawer has closed. */
    public static void drawer(Host host, String action) throws Exception {
        // Both steps go in one action string, so the drawer action follows the opening of the
        // drawer directly.
        host.act("click:ib_menu;" + action);
    }
}
