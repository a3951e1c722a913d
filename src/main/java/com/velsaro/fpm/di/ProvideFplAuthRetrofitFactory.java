/*
 * Supplies the network.interceptor RetrofitProvider by first getting a SessionInterceptor from its
 * provider and then passing it to AppModule.provideAuthRetrofitBuilderFpl.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network.interceptor.RetrofitProvider;
import com.velsaro.fpm.network.interceptor.SessionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFplAuthRetrofitFactory implements Factory {
    private final AppModule module;
    /**
     * Resolving this provider can in turn resolve an OkHttpClient, since the module builds a
     * SessionInterceptor from one.
     */
    private final Provider<SessionInterceptor> retrofitAuthInterceptorProvider;

    public ProvideFplAuthRetrofitFactory(AppModule appModule, Provider<SessionInterceptor> provider) {
        this.module = appModule;
        this.retrofitAuthInterceptorProvider = provider;
    }

    /**
     * The imported RetrofitProvider is the network.interceptor class, not the network2 class with
     * the same simple name.
     */
    @Override
    public final Object get() {
        return (RetrofitProvider) Preconditions.checkNotNull(AppModule.provideAuthRetrofitBuilderFpl(this.retrofitAuthInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
