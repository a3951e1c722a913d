/*
 * Gets the shared Firebase Remote Config instance, sets a 20-second minimum fetch interval and
 * returns the instance. If any step throws, it returns null instead.
 */
package com.velsaro.fpm.config;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigSetup {

    private FirebaseRemoteConfig remoteConfig;
    private Context context;


    public FirebaseRemoteConfig initRemoteConfig(Context context){
        try {
            this.context = context;

            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            settingsBuilder.setMinimumFetchIntervalInSeconds(20L);
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();

            // The settings task is not awaited, so the instance can be returned before the
            // settings take effect.
            remoteConfig.setConfigSettingsAsync(configSettings);
            return remoteConfig;
        }catch (Exception e){
            return null;
        }
    }
}
