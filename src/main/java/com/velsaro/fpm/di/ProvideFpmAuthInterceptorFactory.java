/*
 * Builds the network2 AuthInterceptor by handing the OkHttpClient from its provider to
 * AppModule.provideAuthInterceptorFpm.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network2.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideFpmAuthInterceptorFactory implements Factory {
    private final AppModule module;
    /**
     * Fetched anew on every get(), so whether both interceptor stacks share one client depends on
     * that provider's scope.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ProvideFpmAuthInterceptorFactory(AppModule appModule, Provider<OkHttpClient> provider) {
        this.module = appModule;
        this.okHttpClientProvider = provider;
    }

    /**
     * A null client or a null result each throw before anything is returned.
     */
    @Override
    public final Object get() {
        return (AuthInterceptor) Preconditions.checkNotNull(AppModule.provideAuthInterceptorFpm(this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
