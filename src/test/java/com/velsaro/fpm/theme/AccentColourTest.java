package com.velsaro.fpm.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.constants.Indices;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.log.ThemeManager;
import com.velsaro.fpm.view.activity.util.CustomiseActivity;
import fpm.launcher.Host;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J38: Customise (from the sign-in screen): a picked accent, once applied, is the theme, is kept in the preferences and
 * is the sign-in screen's theme when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccentColourTest {
    @Test
    public void pickedAccentIsAppliedAndKept() throws Exception {
        Host host = new Host().launch().act("click:tv_customise;click:rd_red_accent;click:ib_update_customise");
        assertTrue(host.current() instanceof CustomiseActivity);
        TypedValue accent = new TypedValue();
        host.current().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(host.current().getColor(R.color.color_accent_red), accent.data);

        String kept = AppState.Companion.getAppComponent().getThemeManager().getPrefs().getString(AppConstants.getThemeKey());
        assertEquals(Indices.getRedAccent(), new com.google.gson.Gson().fromJson(kept, ThemeSetting.class).getAccent());
        assertEquals(Indices.getRedAccent(), ThemeManager.getSettings().getAccent());

        // back on the sign-in screen, which restarts with the new accent
        host.act("back");
        assertTrue(host.current() instanceof LoginActivity);
        host.current().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(host.current().getColor(R.color.color_accent_red), accent.data);
    }
}
