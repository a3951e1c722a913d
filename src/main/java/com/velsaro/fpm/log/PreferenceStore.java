/*
 * Wraps SharedPreferences for string values. getString returns null for an absent key.
 */
package com.velsaro.fpm.log;

import android.content.SharedPreferences;

public final class PreferenceStore{

    public final SharedPreferences preferences;

    public final String getString(String key){
        return preferences.getString(key, null);
    }

    public final void putString(String key, String value){
        // commit writes synchronously and returns only once the value is stored, unlike apply.
        preferences.edit().putString(key, value).commit();
    }

    public PreferenceStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
