package com.velsaro.fpm.config;

import android.content.Context;

import com.google.android.gms.d.k;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.internal.n;
import com.google.firebase.remoteconfig.m;

public class RemoteConfigSetup {

    private a_2 remoteConfig;
    private Context context;


    /**
     * Any exception returns null instead of propagating, so callers must check the result. Fields
     * assigned before the failure stay set.
     */
    public a_2 initRemoteConfig(Context context){
        try {
            this.context = context;

            remoteConfig = a_2.a();

            m.a_2 settingsBuilder = new m.a_2();
            settingsBuilder.c = 20L;
            m configSettings = new m(settingsBuilder, (byte) 0);

            k.a(remoteConfig.c, com.google.firebase.remoteconfig.g.a(remoteConfig, configSettings));
            remoteConfig.a(n.a(remoteConfig.b));
            return remoteConfig;
        }catch (Exception e){
            return null;
        }
    }
}
