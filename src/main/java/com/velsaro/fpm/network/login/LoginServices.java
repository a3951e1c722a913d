package com.velsaro.fpm.network.login;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;
import com.velsaro.fpm.tls.TrustedSslFactory;

import java.util.List;

/**
 * AppState must already hold an app component when this is constructed.
 */
public final class LoginServices {
    public NativeSecurity settings;
    public List<Object> rawEntries;

    public LoginServices(TrustedSslFactory certManager) {
        Intrinsics.checkParameterIsNotNull(certManager, "certManager");
        AppState.Companion companion = AppState.INSTANCE;
        this.settings = companion.getAppComponent().getNativeSecurity();
        if (this.rawEntries == null) {
            // rawEntries holds the result of certManager.loadTrustedSockets for the R.raw.fpl
            // resource.
            this.rawEntries = certManager.loadTrustedSockets(R.raw.fpl);
        }

    }
}
