/*
 * Supplies a Glide RequestManager on each get() by passing the Context from the injected provider
 * to the static AppModule.provideGlide, and turns a null result into an exception through
 * Preconditions.checkNotNull.
 */
package com.velsaro.fpm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

public final class ProvidesGlideFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    public ProvidesGlideFactory(AppModule module, Provider<Context> contextProvider) { this.module = module; this.contextProvider = contextProvider;}
    @Override
    public final Object get() {
        return (com.bumptech.glide.RequestManager) Preconditions.checkNotNull(AppModule.provideGlide(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");}}
