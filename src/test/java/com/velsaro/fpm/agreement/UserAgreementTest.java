/*
 * Checks consent and the agreement screen on sign-in. The login button stays disabled with
 * credentials typed and enables only after the terms switch. The agreement link then shows three
 * rows from the backend, the first headed "Your data", and the back button returns to sign-in.
 */
package com.velsaro.fpm.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.view.activity.agreement.UserAgreementActivity;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J43: the sign-in screen's agreement link shows the backend's agreements; signing in waits for the consent switch. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {
    @Test
    public void showsAgreementsAndConsentGatesSignIn() throws Exception {
        Host host = new Host().launch().act("type:et_email=manager@example.com;type:et_password=season2026");
        // Typed credentials alone leave sign-in disabled.
        assertFalse(host.view("cv_login").isEnabled());
        host.act("click:switch_terms");
        assertTrue(host.view("cv_login").isEnabled());

        host.act("click:tv_agreement;wait:3000");
        assertTrue(host.current() instanceof UserAgreementActivity);
        RecyclerView list = (RecyclerView) host.view("rv_agreement");
        assertEquals(3, list.getAdapter().getItemCount());
        // A child count equal to the item count means all three rows are laid out, so child 0 is
        // the first agreement.
        assertEquals(3, list.getChildCount());
        assertEquals("Your data", ((TextView) list.getChildAt(0).findViewById(com.velsaro.fpm.R.id.tv_agreement_header)).getText().toString());

        host.act("click:ib_back_agreement");
        assertTrue(host.current() instanceof LoginActivity);
    }
}
