/*
 * Supplies an OkHttpClient from the static AppModule.provideOkHttpClient on every get(), taking no
 * dependencies and rejecting a null result through Preconditions.checkNotNull.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesHttpClientFactory implements Factory {
    private final AppModule module;
    public ProvidesHttpClientFactory(AppModule module) { this.module = module; }
    @Override
    public final Object get() {
        return (okhttp3.OkHttpClient) Preconditions.checkNotNull(AppModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");}}
