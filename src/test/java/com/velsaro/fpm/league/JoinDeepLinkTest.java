package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.velsaro.fpm.view.activity.join.JoinPrivateLeagueActivity;
import com.velsaro.fpm.view.activity.resolver.DeepLinkActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J46: a shared join link opens the private-league join screen with the link's code, which it submits. */
@RunWith(RobolectricTestRunner.class)
public class JoinDeepLinkTest {
    @Test
    public void joinLinkOpensJoinScreen() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fpm.example.com/join/nbr9x1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        Screens.until(host, () -> host.current() instanceof JoinPrivateLeagueActivity);
        assertTrue(host.current() instanceof JoinPrivateLeagueActivity);
        assertEquals("nbr9x1", ((TextView) host.view("et_league_code")).getText().toString());
        // the screen submits the link's code at once
        assertNotNull(Screens.await(host, "League joined Neighbours League"));
    }
}
