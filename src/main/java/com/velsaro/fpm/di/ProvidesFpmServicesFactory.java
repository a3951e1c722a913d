/*
 * Builds an FpmServices on each get() call from a RetrofitProvider and a LiveRetrofitProvider
 * fetched from the injected providers and handed to the static AppModule.provideFpmNetwork; a null
 * result makes Preconditions.checkNotNull throw.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.velsaro.fpm.network2.LiveRetrofitProvider;
import com.velsaro.fpm.network2.RetrofitProvider;
import com.velsaro.fpm.network.FpmServices;

public final class ProvidesFpmServicesFactory implements Factory {
    private final AppModule module;
    /**
     * This RetrofitProvider is the network2 type, not the interceptor-package RetrofitProvider
     * that ProvidesAuthServicesFactory injects.
     */
    private final Provider<RetrofitProvider> fpmBuilderProvider;
    private final Provider<LiveRetrofitProvider> fpmAuthProvider;
    public ProvidesFpmServicesFactory(AppModule module, Provider<RetrofitProvider> fpmBuilderProvider, Provider<LiveRetrofitProvider> fpmAuthProvider) {
        this.module = module; this.fpmBuilderProvider = fpmBuilderProvider;this.fpmAuthProvider = fpmAuthProvider;
    }
    @Override
    public final Object get() {
        return (FpmServices) Preconditions.checkNotNull(AppModule.provideFpmNetwork(this.fpmBuilderProvider.get(), this.fpmAuthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");}}
