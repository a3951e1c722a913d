package com.velsaro.fpm.di;

import com.velsaro.fpm.log.NotificationHelper;

public final class ProvidesPrefsFactory implements a.a.b_2 {
    private final AppModule module;
    public ProvidesPrefsFactory(AppModule module) { this.module = module; }
    @Override
    public final Object b() {
        // provideSharedPrefsHelper's result is cast to NotificationHelper. A different type would
        // throw ClassCastException.
        return (NotificationHelper) a.a.e_2.a(AppModule.provideSharedPrefsHelper(), "Cannot return null from a non-@Nullable @Provides method");}}
