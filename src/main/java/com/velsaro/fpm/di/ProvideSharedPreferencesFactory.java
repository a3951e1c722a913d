/*
 * Supplies the default SharedPreferences by passing the Context from its provider to
 * AppModule.provideSharedPreferences.
 */
package com.velsaro.fpm.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSharedPreferencesFactory implements Factory {
    /**
     * Named for the application but typed as Context, and the preferences file chosen depends on
     * that context's package.
     */
    private final Provider<Context> applicationProvider;
    private final AppModule module;

    public ProvideSharedPreferencesFactory(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.applicationProvider = provider;
    }

    /**
     * The Context is requested on every get(), but Android returns the same cached preferences for
     * the same package.
     */
    @Override
    public final Object get() {
        return (SharedPreferences) Preconditions.checkNotNull(AppModule.provideSharedPreferences(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
