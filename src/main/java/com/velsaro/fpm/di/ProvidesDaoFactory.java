package com.velsaro.fpm.di;

import com.velsaro.fpm.config.RemoteConfigSetup;

/**
 * Supplies RemoteConfigSetup from AppModule.provideRemoteConfigSetup, which takes no inputs.
 */
public final class ProvidesDaoFactory implements a.a.b_2 {
    private final AppModule module;
    public ProvidesDaoFactory(AppModule module) { this.module = module; }
    @Override
    public final Object b() {
        return (RemoteConfigSetup) a.a.e_2.a(AppModule.provideRemoteConfigSetup(), "Cannot return null from a non-@Nullable @Provides method");}}
