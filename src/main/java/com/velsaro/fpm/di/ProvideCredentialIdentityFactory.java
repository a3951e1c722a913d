/*
 * Builds an AccountManager by pulling a PreferenceStore, an RsaCipher and an AesCipher from their
 * providers and passing them to AppModule.provideCredentialIdentity. Each get() asks every
 * provider again, so whether the parts are shared depends on how those providers are scoped.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.account.AccountManager;
import com.velsaro.fpm.crypto.AesCipher;
import com.velsaro.fpm.crypto.RsaCipher;
import com.velsaro.fpm.log.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCredentialIdentityFactory implements Factory {
    private final Provider<AesCipher> aesCryptProvider;
    private final AppModule module;
    private final Provider<RsaCipher> rsaCryptProvider;
    private final Provider<PreferenceStore> sharedPrefsUtilProvider;

    /**
     * Argument order matters: the first provider must yield the PreferenceStore, the second the
     * RsaCipher and the third the AesCipher, matching the fields they fill.
     */
    public ProvideCredentialIdentityFactory(AppModule appModule, Provider<PreferenceStore> provider, Provider<RsaCipher> provider2, Provider<AesCipher> provider3) {
        this.module = appModule;
        this.sharedPrefsUtilProvider = provider;
        this.rsaCryptProvider = provider2;
        this.aesCryptProvider = provider3;
    }

    /**
     * Providers are invoked left to right, preferences first, so if building the preferences
     * fails, the ciphers are never built.
     */
    @Override
    public final Object get() {
        return (AccountManager) Preconditions.checkNotNull(AppModule.provideCredentialIdentity(this.sharedPrefsUtilProvider.get(), this.rsaCryptProvider.get(), this.aesCryptProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
