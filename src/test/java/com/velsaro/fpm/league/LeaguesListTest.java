package com.velsaro.fpm.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsaro.fpm.view.activity.main.MainActivity;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the Leagues tab lists my private and public leagues and my cup matches. */
@RunWith(RobolectricTestRunner.class)
public class LeaguesListTest {
    @Test
    public void listsLeaguesAndCup() throws Exception {
        Host host = Screens.leaguesTab("manager@example.com", "season2026");
        assertEquals(MainActivity.class, host.current().getClass());
        // other tests may have joined or created more leagues in this JVM
        assertTrue(((RecyclerView) host.view("rv_leagues_private")).getAdapter().getItemCount() >= 1);
        assertNotNull(Screens.await(host, "Office Friends"));
        assertNotNull(Screens.text(host, "Overall"));
        assertEquals("Wild Lions", ((TextView) host.view("tv_cup_opponent")).getText().toString());
    }
}
