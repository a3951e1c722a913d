package com.velsaro.fpm.network.fpl;

import app.util.collections.g;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;
import com.velsaro.fpm.tls.TrustedSslFactory;

import java.util.List;

/**
 * AppState must already hold an app component when this is constructed.
 */
public final class CertificateLoader {
    public NativeSecurity settings;
    public List<Object> rawEntries;

    public CertificateLoader(TrustedSslFactory certManager) {
        g.b(certManager, "certManager");
        AppState.Companion companion = AppState.INSTANCE;
        this.settings = companion.getAppComponent().getNativeSecurity();
        if (this.rawEntries == null) {
            // rawEntries holds the result of certManager.loadTrustedSockets for the R.raw.fpl
            // resource.
            this.rawEntries = certManager.loadTrustedSockets(R.raw.fpl);
        }

    }
}
