package com.velsaro.fpm.di;

import android.content.Context;

import com.velsaro.fpm.crypto.KeyStoreWrapper;

/**
 * Supplies the KeyStoreWrapper that ProvidesRepositoryFactory feeds into the RsaCipher.
 */
public final class ProvidesLocalRepositoryFactory implements a.a.b_2 {
    private final AppModule module;
    private final javax.a.a_2<Context> contextProvider;

    public ProvidesLocalRepositoryFactory(AppModule module, javax.a.a_2<Context> contextProvider) { this.module = module; this.contextProvider = contextProvider;}

    @Override
    public final Object b() {
        // A Context is fetched from contextProvider on every call to b().
        return (KeyStoreWrapper) a.a.e_2.a(AppModule.provideKeyStoreWrapper(this.contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");}}
