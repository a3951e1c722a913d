package com.velsaro.fpm.di;

import android.content.Context;

public final class ProvidesGlideFactory implements a.a.b_2 {
    private final AppModule module;
    private final javax.a.a_2<Context> contextProvider;
    public ProvidesGlideFactory(AppModule module, javax.a.a_2<Context> contextProvider) { this.module = module; this.contextProvider = contextProvider;}
    @Override
    public final Object b() {
        // The Context comes from contextProvider on each call, and the result is cast to
        // com.bumptech.glide.i.
        return (com.bumptech.glide.i) a.a.e_2.a(AppModule.provideGlide(this.contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");}}
