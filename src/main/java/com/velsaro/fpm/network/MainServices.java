/*
 * Exposes six service interfaces through getters; each getter asks builderAuth for its builder,
 * calls create with the interface class, checks the result with checkExpressionValueIsNotNull and
 * casts it. No result is cached in this class, so every getter call goes back through
 * builderAuth.getBuilder() and create.
 */
package com.velsaro.fpm.network;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.network.interceptor.FplDataSource;
import com.velsaro.fpm.network.interceptor.RetrofitProvider;
import com.velsaro.fpm.service.fpl.AccountService;
import com.velsaro.fpm.service.fpl.LeagueService;
import com.velsaro.fpm.service.fpl.ProfileService;
import com.velsaro.fpm.service.fpl.SettingsService;
import com.velsaro.fpm.service.fpl.StandingsService;
import com.velsaro.fpm.service.fpl.TransferService;

public final class MainServices {
    private final FplDataSource builder;
    /**
     * Public, so callers can reach this provider directly as well as through the getters.
     */
    public final RetrofitProvider builderAuth;

    /**
     * Both arguments go through checkParameterIsNotNull with their names before either field is set.
     */
    public MainServices(FplDataSource builder, RetrofitProvider builderAuth) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Intrinsics.checkParameterIsNotNull(builderAuth, "builderAuth");
        this.builder = builder;
        this.builderAuth = builderAuth;
    }

    /**
     * Declared to throw Throwable, so Java callers of this and every other getter here must catch
     * or declare Throwable.
     */
    public final AccountService getMainService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(AccountService.class);
        // The string is only the label in the exception thrown when create returns null; it does
        // not choose what is created.
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026(MainService::class.java)");
        return (AccountService) service;
    }

    /**
     * Same steps as getMainService, yielding a LeagueService.
     */
    public final LeagueService getLeagueService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(LeagueService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026eagueService::class.java)");
        return (LeagueService) service;
    }

    /**
     * Same steps as getMainService, yielding a StandingsService.
     */
    public final StandingsService getTeamManagerService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(StandingsService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026nagerService::class.java)");
        return (StandingsService) service;
    }

    /**
     * Same steps as getMainService, yielding a SettingsService.
     */
    public final SettingsService getPointsService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(SettingsService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026ointsService::class.java)");
        return (SettingsService) service;
    }

    /**
     * Same steps as getMainService, yielding a ProfileService.
     */
    public final ProfileService getPlayerService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(ProfileService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026layerService::class.java)");
        return (ProfileService) service;
    }

    /**
     * Same steps as getMainService, yielding a TransferService.
     */
    public final TransferService getMyTeamService() throws Throwable {
        Object service = this.builderAuth.getBuilder().create(TransferService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "builderAuth.getBuilder()\u2026yTeamService::class.java)");
        return (TransferService) service;
    }
}
