package com.velsaro.fpm.di;

import com.velsaro.fpm.crypto.KeyStoreWrapper;
import com.velsaro.fpm.crypto.RsaCipher;

/**
 * Builds an RsaCipher through the static AppModule.provideRsaCipher.
 */
public final class ProvidesRepositoryFactory implements a.a.b_2 {
    private final AppModule module;
    private final javax.a.a_2<KeyStoreWrapper> repositoryProvider;
    public ProvidesRepositoryFactory(AppModule module, javax.a.a_2<KeyStoreWrapper> repositoryProvider) {
        this.module = module; this.repositoryProvider = repositoryProvider;
    }
    @Override
    public final Object b() {
        // The KeyStoreWrapper is requested from repositoryProvider on every call to b().
        return (RsaCipher) a.a.e_2.a(AppModule.provideRsaCipher(this.repositoryProvider.b()), "Cannot return null from a non-@Nullable @Provides method");}}
