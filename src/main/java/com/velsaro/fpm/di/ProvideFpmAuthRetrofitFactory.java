/*
 * Supplies the LiveRetrofitProvider for the network2 stack by getting an AuthInterceptor from its
 * provider and passing it to AppModule.provideAuthRetrofitBuilderFpm.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network2.AuthInterceptor;
import com.velsaro.fpm.network2.LiveRetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFpmAuthRetrofitFactory implements Factory {
    private final AppModule module;
    /**
     * Resolving this provider can build an AuthInterceptor and, under it, an OkHttpClient.
     */
    private final Provider<AuthInterceptor> retrofitAuthInterceptorProvider;

    public ProvideFpmAuthRetrofitFactory(AppModule appModule, Provider<AuthInterceptor> provider) {
        this.module = appModule;
        this.retrofitAuthInterceptorProvider = provider;
    }

    /**
     * A null interceptor or a null result throws, so callers never see a half-built provider.
     */
    @Override
    public final Object get() {
        return (LiveRetrofitProvider) Preconditions.checkNotNull(AppModule.provideAuthRetrofitBuilderFpm(this.retrofitAuthInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
