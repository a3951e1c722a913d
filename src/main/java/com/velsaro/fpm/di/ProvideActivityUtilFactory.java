/*
 * Its get() returns a new ActivityUtils from AppModule.provideActivityUtil each time it is called.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.activity.util.ActivityUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideActivityUtilFactory implements Factory {
    private final AppModule module;

    public ProvideActivityUtilFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * The null check turns a null from the provider into a NullPointerException that carries the
     * message.
     */
    @Override
    public final Object get() {
        return (ActivityUtils) Preconditions.checkNotNull(AppModule.provideActivityUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
