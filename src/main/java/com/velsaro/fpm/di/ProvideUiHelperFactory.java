/*
 * Returns a new UiHelper from AppModule.provideUiHelper on every get().
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.util.UiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUiHelperFactory implements Factory {
    private final AppModule module;

    public ProvideUiHelperFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Needs no inputs, and a null from the module throws NullPointerException with the message.
     */
    @Override
    public final Object get() {
        return (UiHelper) Preconditions.checkNotNull(AppModule.provideUiHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
