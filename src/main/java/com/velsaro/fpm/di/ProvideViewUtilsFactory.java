/*
 * Its get() returns ViewUtils.INSTANCE through AppModule.provideViewUtils, so every call yields
 * the same object.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.util.ViewUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideViewUtilsFactory implements Factory {
    private final AppModule module;

    public ProvideViewUtilsFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * No instance is created here, and the null check fails only if INSTANCE itself is null.
     */
    @Override
    public final Object get() {
        return (ViewUtils) Preconditions.checkNotNull(AppModule.provideViewUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
