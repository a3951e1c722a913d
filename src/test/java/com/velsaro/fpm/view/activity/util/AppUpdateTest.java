package com.velsaro.fpm.view.activity.util;

import static org.junit.Assert.assertNotNull;

import com.velsaro.fpm.account.ManageAccountsTest;
import com.velsaro.fpm.league.Screens;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: when the store offers a newer version, the main screen's update check downloads it and asks to restart. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void offeredUpdateEndsInTheRestartDialog() throws Exception {
        Host host = new Host().launch().act("update:2;" + ManageAccountsTest.SIGN_IN);
        assertNotNull(Screens.await(host, "A new version has been downloaded. Restart the app to install it."));
    }
}
