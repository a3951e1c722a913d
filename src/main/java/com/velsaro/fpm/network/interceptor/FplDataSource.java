/*
 * Sets up network pieces on construction. The native security settings and the SSL factory come
 * from the app component, a logging interceptor is created at level NONE, and trusted socket data
 * is loaded from the raw fpl resource. The app component must be initialised before construction.
 */
package com.velsaro.fpm.network.interceptor;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;
import com.velsaro.fpm.tls.TrustedSslFactory;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

public final class FplDataSource {

    private NativeSecurity settings;

    private HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

    private HttpLoggingInterceptor loggingInterceptor;

    private TrustedSslFactory preferences;

    private List<Object> rawData;

    /**
     * Field initialisers run before this body, so logLevel already holds its value when the logging
     * interceptor is built.
     */
    public FplDataSource(){
        this.settings = AppState.Companion.getAppComponent().getNativeSecurity();

        // With level NONE, the interceptor logs nothing.
        this.loggingInterceptor = new HttpLoggingInterceptor().setLevel(logLevel);

        this.preferences = AppState.Companion.getAppComponent().getSslFactory();

        if (rawData == null) rawData = preferences.loadTrustedSockets(R.raw.fpl);
    }
}
