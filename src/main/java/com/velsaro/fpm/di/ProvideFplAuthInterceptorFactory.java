/*
 * Builds the SessionInterceptor for the network.interceptor stack by handing the OkHttpClient from
 * its provider to AppModule.provideAuthInterceptorFpl.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network.interceptor.SessionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideFplAuthInterceptorFactory implements Factory {
    private final AppModule module;
    /**
     * Queried on every get(), so the interceptor wraps whichever client that provider gives at
     * that moment.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ProvideFplAuthInterceptorFactory(AppModule appModule, Provider<OkHttpClient> provider) {
        this.module = appModule;
        this.okHttpClientProvider = provider;
    }

    /**
     * The AppModule method rejects a null client before constructing anything, and the Dagger
     * check then rejects a null result.
     */
    @Override
    public final Object get() {
        return (SessionInterceptor) Preconditions.checkNotNull(AppModule.provideAuthInterceptorFpl(this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
