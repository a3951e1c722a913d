/*
 * Supplies the application-wide Context by reading the Application stored in AppModule, so
 * anything built from it outlives individual activities.
 */
package com.velsaro.fpm.di;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppContextFactory implements Factory {
    private final AppModule module;

    public ProvideAppContextFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Two checks run in order: the Kotlin intrinsic throws if getApplicationContext() returns
     * null, so the Dagger check after it only ever sees a non-null value.
     */
    @Override
    public final Object get() {
        Context applicationContext = this.module.application.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "application.applicationContext");
        return (Context) Preconditions.checkNotNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
    }
}
