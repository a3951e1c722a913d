/*
 * Maps the accent index in a shared static ThemeSetting to one of eight AppTheme styles, and saves
 * that setting as JSON. The static settings field must be set through setSettings before
 * getThemeResId or applyTheme runs, because both read it without a check. getThemeResId returns
 * the style id and applyTheme sets the same style on a context; both test the accent against the
 * Indices values in the same order and fall back to purple. persistSettings serialises the
 * settings with Gson, stores them under the settings key and then switches night mode.
 */
package com.velsaro.fpm.log;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.constants.Indices;
import com.velsaro.fpm.theme.ThemeSetting;
import com.google.gson.Gson;

public final class ThemeManager{

    /**
     * This field is shared by every instance and by the static methods, so replacing it through
     * setSettings changes what all of them read.
     */
    public static ThemeSetting settings;

    public final PreferenceStore preferenceStore;

    public final Gson gson;
    /**
     * Holds the same Gson instance as gson.
     */
    public final Gson serializer;

    public final PreferenceStore getPrefs() {
        return preferenceStore;
    }

    public static Integer getThemeResId(){
        int colorIndex = settings.getAccent();

        final int red_index = Indices.getRedIndex();
        final int pink_index = Indices.getPinkIndex();
        final int blue_index = Indices.getBlueIndex();
        final int default_index = Indices.getDefaultIndex();
        final int orange_index = Indices.getOrangeIndex();
        final int green_index = Indices.getGreenIndex();
        final int brown_index = Indices.getBrownIndex();

        // The branches run in the order red, pink, blue, green, default, orange, brown, so if two
        // indices share a value the earlier branch wins.
        if (colorIndex == red_index){
            return R.style.AppTheme_red;
        } else if (colorIndex == pink_index){
            return R.style.AppTheme_pink;
        } else if (colorIndex == blue_index){
            return R.style.AppTheme_blue;
        } else if (colorIndex == green_index){
            return R.style.AppTheme_green;
        } else if (colorIndex == default_index){
            return R.style.AppTheme_default;
        } else if (colorIndex == orange_index){
            return R.style.AppTheme_orange;
        } else if (colorIndex == brown_index){
            return R.style.AppTheme_brown;
        }

        // An accent that matches none of the seven indices gets the purple style.
        return R.style.AppTheme_purple;
    }

    public final void persistSettings() {
        final String json = gson.toJson(settings);
        final String settingsKey = AppConstants.getSettingsKey();

        // putString commits synchronously, so the JSON is stored before night mode is switched
        // below.
        preferenceStore.putString(settingsKey, json);

        // setDefaultNightMode applies to the whole app, not just one activity, choosing dark or
        // light from settings.getDark().
        AppCompatDelegate.setDefaultNightMode(settings.getDark() ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * setTheme has to run before the context inflates views, for example before setContentView in
     * an activity's onCreate, or those views keep the old style.
     */
    public static void applyTheme(Context context) {
        int colorIndex = settings.getAccent();

        final int red_index = Indices.getRedIndex();
        final int pink_index = Indices.getPinkIndex();
        final int blue_index = Indices.getBlueIndex();
        final int default_index = Indices.getDefaultIndex();
        final int orange_index = Indices.getOrangeIndex();
        final int green_index = Indices.getGreenIndex();
        final int brown_index = Indices.getBrownIndex();

        if (colorIndex == red_index){
            context.setTheme(R.style.AppTheme_red);
        } else if (colorIndex == pink_index){
            context.setTheme(R.style.AppTheme_pink);
        } else if (colorIndex == blue_index){
            context.setTheme(R.style.AppTheme_blue);
        } else if (colorIndex == green_index){
            context.setTheme(R.style.AppTheme_green);
        } else if (colorIndex == default_index){
            context.setTheme(R.style.AppTheme_default);
        } else if (colorIndex == orange_index){
            context.setTheme(R.style.AppTheme_orange);
        } else if (colorIndex == brown_index){
            context.setTheme(R.style.AppTheme_brown);
        } else {
            context.setTheme(R.style.AppTheme_purple);
        }
    }

    public static final Companion Companion = new Companion((byte) 0);


    public static final ThemeSetting getSettings() {
        return settings;
    }

    public static final void setSettings(ThemeSetting settings) {
        ThemeManager.settings = settings;
    }

    public ThemeManager(PreferenceStore sharedPreferenceUtil, Gson gson) {
        this.preferenceStore = sharedPreferenceUtil;
        this.gson = gson;
        this.serializer = gson;
    }

    public static final class Companion{
        private Companion(){}

        public Companion(byte b) {
            this();
        }
    }
}
