/*
 * Builds a ThemeManager from a PreferenceStore and a Gson, both fetched from providers on each
 * get() and passed to AppModule.provideSharedPrefsGson.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.log.ThemeManager;
import com.velsaro.fpm.log.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSharedPrefsGsonFactory implements Factory {
    private final AppModule module;
    private final Provider<com.google.gson.Gson> gsonProvider;
    private final Provider<PreferenceStore> sharedPrefsUtilProvider;

    /**
     * The first provider fills the PreferenceStore slot and the second the Gson slot, and each
     * field keeps its provider for the factory's lifetime.
     */
    public ProvideSharedPrefsGsonFactory(AppModule appModule, Provider<PreferenceStore> provider, Provider<com.google.gson.Gson> provider2) {
        this.module = appModule;
        this.sharedPrefsUtilProvider = provider;
        this.gsonProvider = provider2;
    }

    /**
     * Arguments are fetched in order, preferences before Gson, and the module's null checks run
     * before ThemeManager is constructed.
     */
    @Override
    public final Object get() {
        return (ThemeManager) Preconditions.checkNotNull(AppModule.provideSharedPrefsGson(this.sharedPrefsUtilProvider.get(), this.gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
