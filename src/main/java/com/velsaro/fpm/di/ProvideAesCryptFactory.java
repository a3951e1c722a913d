/*
 * Returns a fresh AesCipher from AppModule.provideAesCrypt on every get().
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.crypto.AesCipher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAesCryptFactory implements Factory {
    private final AppModule module;

    public ProvideAesCryptFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * AesCipher needs no dependencies, so get() takes nothing from other providers.
     */
    @Override
    public final Object get() {
        return (AesCipher) Preconditions.checkNotNull(AppModule.provideAesCrypt(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
