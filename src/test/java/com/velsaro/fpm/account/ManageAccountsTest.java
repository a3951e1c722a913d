package com.velsaro.fpm.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.di2.AppState;
import fpm.launcher.Host;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: the stored accounts, reached from the main screen's drawer: add a second one, switch to it, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountsTest {
    static final String SIGN_IN = "type:et_email=manager@example.com;type:et_password=season2026;click:switch_terms;click:cv_login";

    @Test
    public void addSwitchAndDelete() throws Exception {
        Host host = new Host().launch().act(SIGN_IN);
        drawer(host, "nv_accounts");
        System.out.println("PROBE " + host.current().getClass().getSimpleName());
        RecyclerView list = (RecyclerView) host.view("rv_account");
        System.out.println("PROBE rows " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        host.act("click:ib_add_account");
        System.out.println("PROBE " + host.current().getClass().getSimpleName());
        host.act("type:et_email=second@example.com;type:et_password=second2026;click:cv_login");
        System.out.println("PROBE " + host.current().getClass().getSimpleName() + " entries " + AppState.Companion.getEntries());
        drawer(host, "nv_accounts");
        list = (RecyclerView) host.view("rv_account");
        System.out.println("PROBE rows " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        list.getChildAt(1).performClick();
        host.act("wait:500");
        System.out.println("PROBE sheet " + ((TextView) host.view("tv_account_name")).getText());
        host.act("click:ll_account_switch");
        System.out.println("PROBE " + host.current().getClass().getSimpleName() + " entries " + AppState.Companion.getEntries());
        drawer(host, "nv_accounts");
        list = (RecyclerView) host.view("rv_account");
        list.getChildAt(1).performClick();
        host.act("wait:500");
        System.out.println("PROBE sheet " + ((TextView) host.view("tv_account_name")).getText());
        host.act("click:ll_account_delete");
        System.out.println("PROBE " + host.current().getClass().getSimpleName() + " entries " + AppState.Companion.getEntries());
    }

    /** Opens the drawer and picks an item; the drawer acts once it has closed, so the clock is moved on. */
    static void drawer(Host host, String item) throws Exception {
        host.act("click:ib_menu");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.act("menu:" + item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.act("wait:1000");
    }
}
