/*
 * Turns service interfaces into instances on demand: each getter asks builderAuth for its builder,
 * calls create with the interface class, and checks that the result is non-null before casting it.
 * Both constructor arguments are null-checked by name before either field is set, so a constructed
 * object always holds two non-null references.
 */
package com.velsaro.fpm.network;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.network2.LiveRetrofitProvider;
import com.velsaro.fpm.network2.RetrofitProvider;
import com.velsaro.fpm.service.fpm.EntryService;
import com.velsaro.fpm.service.fpm.PageService;

public final class FpmServices {
    public final RetrofitProvider builder;
    public final LiveRetrofitProvider builderAuth;

    public FpmServices(RetrofitProvider builder, LiveRetrofitProvider builderAuth) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Intrinsics.checkParameterIsNotNull(builderAuth, "builderAuth");
        this.builder = builder;
        this.builderAuth = builderAuth;
    }

    public final EntryService getUserFpmService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(EntryService.class);
        // The string is only the label for the exception raised when create returns null; it has
        // no effect on what is created.
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026erFpmService::class.java)");
        return (EntryService) service;
    }

    public final PageService getSessionFpmService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(PageService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026onFpmService::class.java)");
        return (PageService) service;
    }
}
