/*
 * Its get() returns a Gson with default settings from AppModule.provideGson.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGsonFactory implements Factory {
    private final AppModule module;

    public ProvideGsonFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * A new Gson is built on each call, so sharing one relies on the graph's scoping.
     */
    @Override
    public final Object get() {
        return (com.google.gson.Gson) Preconditions.checkNotNull(AppModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
