package com.velsaro.fpm.di;

import com.velsaro.fpm.network.interceptor.FplDataSource;
import com.velsaro.fpm.api.fpl.RetrofitProvider;
import com.velsaro.fpm.network.MainServices;

/**
 * Builds MainServices from an FplDataSource and the fpl RetrofitProvider.
 */
public final class ProvidesAuthServicesFactory implements a.a.b_2 {
    private final AppModule module;

    private final javax.a.a_2<FplDataSource> builderProvider;
    private final javax.a.a_2<RetrofitProvider> authProvider;
    public ProvidesAuthServicesFactory(AppModule module,  javax.a.a_2<FplDataSource> builderProvider, javax.a.a_2<RetrofitProvider> authProvider) {
        this.module = module; this.builderProvider = builderProvider;this.authProvider = authProvider;
    }
    @Override
    public final Object b() {
        // The arguments go in provideFplNetwork's order, data source first. Both providers are
        // asked on every call.
        return (MainServices) a.a.e_2.a(AppModule.provideFplNetwork(this.builderProvider.b(), this.authProvider.b()), "Cannot return null from a non-@Nullable @Provides method");}}
