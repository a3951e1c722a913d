/*
 * Builds a MainServices on each get() call by taking an FplDataSource and a RetrofitProvider from
 * the two injected providers and passing them to the static AppModule.provideFplNetwork; if that
 * method returns null, Preconditions.checkNotNull throws with the quoted message.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.velsaro.fpm.network.interceptor.FplDataSource;
import com.velsaro.fpm.network.interceptor.RetrofitProvider;
import com.velsaro.fpm.network.MainServices;

public final class ProvidesAuthServicesFactory implements Factory {
    private final AppModule module;

    private final Provider<FplDataSource> builderProvider;
    private final Provider<RetrofitProvider> authProvider;
    public ProvidesAuthServicesFactory(AppModule module,  Provider<FplDataSource> builderProvider, Provider<RetrofitProvider> authProvider) {
        this.module = module; this.builderProvider = builderProvider;this.authProvider = authProvider;
    }
    @Override
    public final Object get() {
        // Both providers are queried on every call, and both are queried before provideFplNetwork
        // runs.
        return (MainServices) Preconditions.checkNotNull(AppModule.provideFplNetwork(this.builderProvider.get(), this.authProvider.get()), "Cannot return null from a non-@Nullable @Provides method");}}
