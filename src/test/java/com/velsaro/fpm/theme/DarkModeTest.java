package com.velsaro.fpm.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.velsaro.fpm.account.ManageAccountsTest;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import fpm.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J39: the main screen's drawer theme switch turns on dark mode, recreates the screen with its content and keeps the
 * setting; switching again turns it off (night mode is global, so the test leaves it as it found it).
 */
@RunWith(RobolectricTestRunner.class)
public class DarkModeTest {
    @Test
    public void themeSwitchTogglesDarkMode() throws Exception {
        Host host = new Host().launch().act(ManageAccountsTest.SIGN_IN);
        assertEquals("Night", ((TextView) host.view("theme_status")).getText().toString());
        host.act("click:ib_menu;click:cv_theme_switch");
        assertTrue(AppState.Companion.isDarkMode());
        assertEquals("Day", ((TextView) host.view("theme_status")).getText().toString());
        String kept = AppState.Companion.getAppComponent().getThemeManager().getPrefs().getString(AppConstants.getThemeKey());
        assertTrue(new com.google.gson.Gson().fromJson(kept, ThemeSetting.class).getDark());

        host.act("click:ib_menu;click:cv_theme_switch");
        assertFalse(AppState.Companion.isDarkMode());
        assertEquals("Night", ((TextView) host.view("theme_status")).getText().toString());
    }
}
