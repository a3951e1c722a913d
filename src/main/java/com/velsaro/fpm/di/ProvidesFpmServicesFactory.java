package com.velsaro.fpm.di;

import com.velsaro.fpm.network2.LiveRetrofitProvider;
import com.velsaro.fpm.api.fpm.RetrofitProvider;
import com.velsaro.fpm.network.FpmServices;

/**
 * Builds FpmServices from the fpm RetrofitProvider and a LiveRetrofitProvider.
 */
public final class ProvidesFpmServicesFactory implements a.a.b_2 {
    private final AppModule module;
    private final javax.a.a_2<RetrofitProvider> fpmBuilderProvider;
    private final javax.a.a_2<LiveRetrofitProvider> fpmAuthProvider;
    public ProvidesFpmServicesFactory(AppModule module, javax.a.a_2<RetrofitProvider> fpmBuilderProvider, javax.a.a_2<LiveRetrofitProvider> fpmAuthProvider) {
        this.module = module; this.fpmBuilderProvider = fpmBuilderProvider;this.fpmAuthProvider = fpmAuthProvider;
    }
    @Override
    public final Object b() {
        // The arguments follow provideFpmServices' order, RetrofitProvider first. Both providers
        // are queried on each call.
        return (FpmServices) a.a.e_2.a(AppModule.provideFpmServices(this.fpmBuilderProvider.b(), this.fpmAuthProvider.b()), "Cannot return null from a non-@Nullable @Provides method");}}
