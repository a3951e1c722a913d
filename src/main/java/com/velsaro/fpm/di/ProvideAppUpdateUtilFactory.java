/*
 * Returns a new AppUpdateUtil from AppModule.provideAppUpdateUtil on every get().
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.activity.util.AppUpdateUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppUpdateUtilFactory implements Factory {
    private final AppModule module;

    public ProvideAppUpdateUtilFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Needs no inputs, and a null from the provider throws NullPointerException with the message.
     */
    @Override
    public final Object get() {
        return (AppUpdateUtil) Preconditions.checkNotNull(AppModule.provideAppUpdateUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
