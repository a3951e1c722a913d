/*
 * Supplies a TrustedSslFactory built from the Context its provider yields, through
 * AppModule.provideTrustedSslFactory.
 */
package com.velsaro.fpm.di;

import android.content.Context;

import com.velsaro.fpm.tls.TrustedSslFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTrustedSslFactoryFactory implements Factory {
    /**
     * The Context is fetched on each get(), and each get() builds a new TrustedSslFactory.
     */
    private final Provider<Context> applicationProvider;
    private final AppModule module;

    public ProvideTrustedSslFactoryFactory(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.applicationProvider = provider;
    }

    /**
     * A null context throws in AppModule before the factory is constructed.
     */
    @Override
    public final Object get() {
        return (TrustedSslFactory) Preconditions.checkNotNull(AppModule.provideTrustedSslFactory(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
