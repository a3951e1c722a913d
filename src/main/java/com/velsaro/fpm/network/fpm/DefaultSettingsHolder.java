/*
 * Copies the NativeSecurity from the application component once, at construction, so a later
 * change in the component is not reflected in this field.
 */
package com.velsaro.fpm.network.fpm;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;

public final class DefaultSettingsHolder {
    public NativeSecurity settings;

    public DefaultSettingsHolder() {
        AppState.Companion companion = AppState.INSTANCE;
        this.settings = companion.getAppComponent().getNativeSecurity();
    }
}
