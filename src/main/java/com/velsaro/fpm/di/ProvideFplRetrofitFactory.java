/*
 * Returns a new FplDataSource from AppModule on each get(); it needs no inputs and is the first of
 * the two arguments MainServices takes.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network.interceptor.FplDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFplRetrofitFactory implements Factory {
    private final AppModule module;

    public ProvideFplRetrofitFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * A null from the provider fails with NullPointerException.
     */
    @Override
    public final Object get() {
        return (FplDataSource) Preconditions.checkNotNull(AppModule.provideRetrofitBuilderFpl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
