/*
 * Wraps the SharedPreferences from its provider in a PreferenceStore via
 * AppModule.provideSharedPrefsUtil.
 */
package com.velsaro.fpm.di;

import android.content.SharedPreferences;

import com.velsaro.fpm.log.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSharedPrefsUtilFactory implements Factory {
    private final AppModule module;
    /**
     * Consulted on each get(), so each new PreferenceStore wraps whatever preferences that
     * provider yields.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ProvideSharedPrefsUtilFactory(AppModule appModule, Provider<SharedPreferences> provider) {
        this.module = appModule;
        this.sharedPreferencesProvider = provider;
    }

    /**
     * Null preferences fail inside AppModule, and a null result fails in the Dagger check.
     */
    @Override
    public final Object get() {
        return (PreferenceStore) Preconditions.checkNotNull(AppModule.provideSharedPrefsUtil(this.sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
