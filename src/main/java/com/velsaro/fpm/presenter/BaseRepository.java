package com.velsaro.fpm.presenter;

import app.util.collections.g;

import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;

/**
 * settings and gson are each read once, at construction, from the app component held by AppState.
 */
public abstract class BaseRepository {
    public  NativeSecurity settings;
    com.google.a.f gson;

    public BaseRepository() {
        AppState.Companion companion = AppState.INSTANCE;
        this.settings = companion.getAppComponent().getNativeSecurity();
        AppState.Companion gsonCompanion = AppState.INSTANCE;
        this.gson = gsonCompanion.getAppComponent().getGson();
    }

    /**
     * Tests value as text against the literal "503", not as a numeric status code.
     */
    protected static final boolean isServiceUnavailable(String value) {
        g.b(value, "value");
        return c.k.g.a((CharSequence)value, (CharSequence)"503");
    }

    /**
     * The comparison text comes from AppConstants.getErrorCode at call time.
     */
    protected static final boolean isKnownErrorCode(String code) {
        g.b(code, "code");
        AppConstants.Companion constants = AppConstants.INSTANCE;
        return c.k.g.a((CharSequence)code, (CharSequence) AppConstants.getErrorCode());
    }
}
