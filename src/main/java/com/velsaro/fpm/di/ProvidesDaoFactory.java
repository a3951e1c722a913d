/*
 * Supplies a RemoteConfigSetup from the static AppModule.provideRemoteConfigSetup on every get(),
 * with no dependencies, and throws through Preconditions.checkNotNull if that method returns null.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velsaro.fpm.config.RemoteConfigSetup;

public final class ProvidesDaoFactory implements Factory {
    private final AppModule module;
    public ProvidesDaoFactory(AppModule module) { this.module = module; }
    @Override
    public final Object get() {
        return (RemoteConfigSetup) Preconditions.checkNotNull(AppModule.provideRemoteConfigSetup(), "Cannot return null from a non-@Nullable @Provides method");}}
