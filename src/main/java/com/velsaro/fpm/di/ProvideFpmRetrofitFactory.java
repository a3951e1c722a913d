/*
 * Returns a new network2 RetrofitProvider from AppModule.provideRetrofitBuilderFpm on each get().
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network2.RetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFpmRetrofitFactory implements Factory {
    private final AppModule module;

    public ProvideFpmRetrofitFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * This import is the network2 class; the network.interceptor RetrofitProvider is a different
     * type with the same simple name.
     */
    @Override
    public final Object get() {
        return (RetrofitProvider) Preconditions.checkNotNull(AppModule.provideRetrofitBuilderFpm(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
