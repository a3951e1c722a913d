package com.velsaro.fpm.network;

import app.util.collections.g;

import com.velsaro.fpm.network2.LiveRetrofitProvider;
import com.velsaro.fpm.api.fpm.RetrofitProvider;
import com.velsaro.fpm.service.fpm.SessionFpmService;
import com.velsaro.fpm.service.fpm.UserFpmService;

/**
 * Hands out the fpm service interfaces. Both getters use builderAuth, never builder.
 */
public final class FpmServices {
    public final RetrofitProvider builder;
    public final LiveRetrofitProvider builderAuth;

    public FpmServices(RetrofitProvider builder, LiveRetrofitProvider builderAuth) {
        g.b(builder, "builder");
        g.b(builderAuth, "builderAuth");
        this.builder = builder;
        this.builderAuth = builderAuth;
    }

    /**
     * Each call fetches the builder again; nothing is cached between calls.
     */
    public final UserFpmService getUserFpmService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(UserFpmService.class);
        g.a(service, "builderAuth.getBuilder()\u2026erFpmService::class.java)");
        return (UserFpmService) service;
    }

    /**
     * Declares Throwable, so callers must handle or rethrow it.
     */
    public final SessionFpmService getSessionFpmService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(SessionFpmService.class);
        g.a(service, "builderAuth.getBuilder()\u2026onFpmService::class.java)");
        return (SessionFpmService) service;
    }
}
