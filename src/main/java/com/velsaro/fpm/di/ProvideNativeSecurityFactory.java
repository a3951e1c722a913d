/*
 * Returns a new NativeSecurity from AppModule.provideNativeSecurity on each get().
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.security.NativeSecurity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNativeSecurityFactory implements Factory {
    private final AppModule module;

    public ProvideNativeSecurityFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Needs no inputs, and a null from the module throws NullPointerException with the message.
     */
    @Override
    public final Object get() {
        return (NativeSecurity) Preconditions.checkNotNull(AppModule.provideNativeSecurity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
