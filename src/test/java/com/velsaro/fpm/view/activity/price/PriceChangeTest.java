/*
 * Opens the first account's inbox and checks that its second row is the price-changes
 * notification. It then taps that row and waits until the price change screen has bound its list,
 * and checks the item count, the list's visibility and the first row's header.
 */
package com.velsaro.fpm.view.activity.price;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.view.fragment.main.NotificationInboxTest;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: a price-change notification opens the backend's price changes, rises first. */
@RunWith(RobolectricTestRunner.class)
public class PriceChangeTest {
    @Test
    public void showsThePriceChanges() throws Exception {
        Host host = NotificationInboxTest.openInbox(new Host().launch().act(NotificationInboxTest.SIGN_IN));
        RecyclerView inbox = (RecyclerView) host.view("rv_notification");
        // Row order in the inbox follows the backend's messages: row 1 must be the price-changes
        // one, or the click below opens a different screen.
        assertEquals("Price changes", ((TextView) inbox.getChildAt(1).findViewById(com.velsaro.fpm.R.id.tv_notification_header)).getText().toString());
        inbox.getChildAt(1).performClick();
        // The wait covers the adapter as well as the screen, so that getItemCount below never runs
        // on a null adapter.
        NotificationInboxTest.waitFor(host, () -> host.current() instanceof PriceChangeActivity
                && ((RecyclerView) host.view("rv_price_change")).getAdapter() != null);
        RecyclerView list = (RecyclerView) host.view("rv_price_change");
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 0 is the first rise.
        assertEquals("Carver", ((TextView) list.getChildAt(0).findViewById(com.velsaro.fpm.R.id.tv_price_change_header)).getText().toString());
    }
}
