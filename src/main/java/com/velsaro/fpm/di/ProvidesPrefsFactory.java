/*
 * Supplies a NotificationHelper from the static AppModule.provideSharedPrefsHelper on every get(),
 * with no dependencies, and throws through Preconditions.checkNotNull if that method returns null.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velsaro.fpm.log.NotificationHelper;

public final class ProvidesPrefsFactory implements Factory {
    private final AppModule module;
    public ProvidesPrefsFactory(AppModule module) { this.module = module; }
    @Override
    public final Object get() {
        return (NotificationHelper) Preconditions.checkNotNull(AppModule.provideSharedPrefsHelper(), "Cannot return null from a non-@Nullable @Provides method");}}
