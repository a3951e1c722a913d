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
    Deferred<Response<ManagerHistory>> getHistory(@Url String url);

    @GET
    Deferred<Response<Manager>> getManager(@Url String url);

    /**
     * getTransferOwnerHistory and getTransferHistory have the same signature. Only the URL passed decides which
     * endpoint is called.
     */
    @GET
    Deferred<Response<List<TransferHistory>>> getTransferOwnerHistory(@Url String url);

    @GET
    Deferred<Response<List<TransferHistory>>> getTransferHistory(@Url String url);
}
