/*
 * Supplies an RsaCipher on each get() by fetching a KeyStoreWrapper from the injected provider and
 * passing it to the static AppModule.provideRsaCipher; a null result makes
 * Preconditions.checkNotNull throw.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.velsaro.fpm.crypto.KeyStoreWrapper;
import com.velsaro.fpm.crypto.RsaCipher;

public final class ProvidesRepositoryFactory implements Factory {
    private final AppModule module;
    /**
     * Yields the KeyStoreWrapper that each RsaCipher is built from, fetched again on every get().
     */
    private final Provider<KeyStoreWrapper> repositoryProvider;
    public ProvidesRepositoryFactory(AppModule module, Provider<KeyStoreWrapper> repositoryProvider) {
        this.module = module; this.repositoryProvider = repositoryProvider;
    }
    @Override
    public final Object get() {
        return (RsaCipher) Preconditions.checkNotNull(AppModule.provideRsaCipher(this.repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");}}
