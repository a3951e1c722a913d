/*
 * Supplies a KeyStoreWrapper on each get() by handing the Context from the injected provider to
 * the static AppModule.provideKeyStoreWrapper; Preconditions.checkNotNull throws if the module
 * method returns null instead of a wrapper.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.velsaro.fpm.crypto.KeyStoreWrapper;

public final class ProvidesLocalRepositoryFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ProvidesLocalRepositoryFactory(AppModule module, Provider<Context> contextProvider) { this.module = module; this.contextProvider = contextProvider;}

    @Override
    public final Object get() {
        return (KeyStoreWrapper) Preconditions.checkNotNull(AppModule.provideKeyStoreWrapper(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");}}
