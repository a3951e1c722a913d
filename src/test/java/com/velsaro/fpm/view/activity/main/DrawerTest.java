/*
 * Opens each drawer item from the main screen and checks which screen comes up. It follows About
 * on to the change log and the user agreement, then checks that Share sends out a chooser intent
 * wrapping the app's share text.
 */
package com.velsaro.fpm.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.R;
import com.velsaro.fpm.account.ManageAccountsTest;
import com.velsaro.fpm.view.activity.about.AboutActivity;
import com.velsaro.fpm.view.activity.agreement.UserAgreementActivity;
import com.velsaro.fpm.view.activity.developer.DeveloperActivity;
import com.velsaro.fpm.view.activity.log.ChangeLogActivity;
import com.velsaro.fpm.view.activity.search.FindByActivity;
import com.velsaro.fpm.view.activity.setting.SettingsActivity;
import com.velsaro.fpm.view.activity.util.CustomiseActivity;
import com.velsaro.fpm.view.activity.watchlist.WatchlistActivity;
import fpm.launcher.Host;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3, J40-J42, J47: the main screen's drawer opens each of its screens; about leads on to the change log and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        Host host = new Host().launch().act(ManageAccountsTest.SIGN_IN);
        // LinkedHashMap keeps insertion order, so the items open in this order and the loop ends
        // on About.
        Map<String, Class<?>> items = new LinkedHashMap<>();
        items.put("nv_customise", CustomiseActivity.class);
        items.put("nv_settings", SettingsActivity.class);
        items.put("nv_watchlist", WatchlistActivity.class);
        items.put("nv_find_by", FindByActivity.class);
        items.put("nv_developer", DeveloperActivity.class);
        items.put("nv_about", AboutActivity.class);
        for (Map.Entry<String, Class<?>> item : items.entrySet()) {
            ManageAccountsTest.drawer(host, "menu:" + item.getKey());
            assertEquals(item.getValue(), host.current().getClass());
            // Every screen but About is left at once; About stays open for the change-log and
            // agreement steps that follow.
            if (item.getValue() != AboutActivity.class) host.act("back");
        }
        host.act("click:tv_about_change_log");
        assertTrue(host.current() instanceof ChangeLogActivity);
        assertTrue(((RecyclerView) host.view("rv_change_log")).getAdapter().getItemCount() > 0);
        // Back returns to About before the agreement link is tapped.
        host.act("back;click:tv_about_agreement");
        assertTrue(host.current() instanceof UserAgreementActivity);

        // Two backs leave the agreement and About to reach the main screen with its drawer.
        host.act("back;back");
        ManageAccountsTest.drawer(host, "menu:nv_share");
        // host.outside collects intents aimed outside the app, and the last one is the share just
        // fired.
        Intent share = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and its text must equal the
        // share-link string resource.
        assertEquals(host.current().getString(R.string.share_app_play_store_link),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
