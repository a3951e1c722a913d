package com.velsaro.fpm.di;

public final class ProvidesHttpClientFactory implements a.a.b_2 {
    private final AppModule module;
    public ProvidesHttpClientFactory(AppModule module) { this.module = module; }
    @Override
    public final Object b() {
        // Needs no provider inputs. The result is cast to okhttp3.x.
        return (okhttp3.x) a.a.e_2.a(AppModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");}}
