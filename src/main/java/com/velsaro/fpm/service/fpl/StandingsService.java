package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.data.manager.Manager;
import com.velsaro.fpm.data.manager.ManagerHistory;
import com.velsaro.fpm.transfer.TransferHistory;

import java.util.List;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StandingsService {

    @GET
    Deferred<Response<ManagerHistory>> getStandings(@Url String url);

    @GET
    Deferred<Response<Manager>> getRound(@Url String url);

    /**
     * getEntries and getEntriesAlt have the same signature. Only the URL passed decides which
     * endpoint is called.
     */
    @GET
    Deferred<Response<List<TransferHistory>>> getEntries(@Url String url);

    @GET
    Deferred<Response<List<TransferHistory>>> getEntriesAlt(@Url String url);
}
