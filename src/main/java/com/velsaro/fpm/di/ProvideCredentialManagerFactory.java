/*
 * Produces an AdController from a Gson and an AccountManager, each fetched from its provider on
 * every get() and handed to AppModule.provideGsonCredentialManager.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.ads.AdController;
import com.velsaro.fpm.account.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCredentialManagerFactory implements Factory {
    private final Provider<AccountManager> credentialIdentityProvider;
    private final Provider<com.google.gson.Gson> gsonProvider;
    private final AppModule module;

    /**
     * The Gson provider comes before the AccountManager provider, and the generic types make a
     * swapped order a compile error.
     */
    public ProvideCredentialManagerFactory(AppModule appModule, Provider<com.google.gson.Gson> provider, Provider<AccountManager> provider2) {
        this.module = appModule;
        this.gsonProvider = provider;
        this.credentialIdentityProvider = provider2;
    }

    /**
     * Gson is fetched before the AccountManager, and a null result from the module fails with
     * NullPointerException.
     */
    @Override
    public final Object get() {
        return (AdController) Preconditions.checkNotNull(AppModule.provideGsonCredentialManager(this.gsonProvider.get(), this.credentialIdentityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
