package com.velsaro.fpm.network;

import app.util.collections.g;

import com.velsaro.fpm.network.interceptor.FplDataSource;
import com.velsaro.fpm.api.fpl.RetrofitProvider;
import com.velsaro.fpm.service.fpl.LeagueService;
import com.velsaro.fpm.service.fpl.MainService;
import com.velsaro.fpm.service.fpl.MyTeamService;
import com.velsaro.fpm.service.fpl.PlayerService;
import com.velsaro.fpm.service.fpl.PointsService;
import com.velsaro.fpm.service.fpl.TeamManagerService;

/**
 * Hands out the fpl service interfaces. Each one is obtained from the builder reached through
 * builderAuth.
 */
public final class MainServices {
    private final FplDataSource builder;
    public final RetrofitProvider builderAuth;

    /**
     * Both arguments go through g.b with their names before either field is set.
     */
    public MainServices(FplDataSource builder, RetrofitProvider builderAuth) {
        g.b(builder, "builder");
        g.b(builderAuth, "builderAuth");
        this.builder = builder;
        this.builderAuth = builderAuth;
    }

    /**
     * No service object is kept here. Every getter calls builderAuth.getBuilder() again, so
     * callers that want reuse must hold the result.
     */
    public final MainService getMainService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(MainService.class);
        // The text passed with service is only a label, cut short with an ellipsis character.
        g.a(service, "builderAuth.getBuilder()\u2026(MainService::class.java)");
        return (MainService) service;
    }

    /**
     * Declares Throwable like the other getters, so callers must catch it or declare it too.
     */
    public final LeagueService getLeagueService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(LeagueService.class);
        g.a(service, "builderAuth.getBuilder()\u2026eagueService::class.java)");
        return (LeagueService) service;
    }

    public final TeamManagerService getTeamManagerService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(TeamManagerService.class);
        g.a(service, "builderAuth.getBuilder()\u2026nagerService::class.java)");
        return (TeamManagerService) service;
    }

    public final PointsService getPointsService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(PointsService.class);
        g.a(service, "builderAuth.getBuilder()\u2026ointsService::class.java)");
        return (PointsService) service;
    }

    public final PlayerService getPlayerService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(PlayerService.class);
        g.a(service, "builderAuth.getBuilder()\u2026layerService::class.java)");
        return (PlayerService) service;
    }

    public final MyTeamService getMyTeamService() throws Throwable {
        Object service = this.builderAuth.getBuilder().a(MyTeamService.class);
        g.a(service, "builderAuth.getBuilder()\u2026yTeamService::class.java)");
        return (MyTeamService) service;
    }
}
