/*
 * Returns a new EventUtils from AppModule.provideEventUtils on each get().
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.presenter.EventUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEventUtilsFactory implements Factory {
    private final AppModule module;

    public ProvideEventUtilsFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Needs no other providers, and a null from the module throws NullPointerException with the
     * message.
     */
    @Override
    public final Object get() {
        return (EventUtils) Preconditions.checkNotNull(AppModule.provideEventUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
