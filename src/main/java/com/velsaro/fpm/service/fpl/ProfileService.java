package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.fixtures.PlayerHistory;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ProfileService {

    @GET
    Deferred<Response<PlayerHistory>> getPlayer(@Url String url);

    /**
     * addWatch and deleteWatch send no body. The URL alone identifies the target, and only
     * the status matters.
     */
    @POST
    Deferred<Response<Void>> addWatch(@Url String url);

    @DELETE
    Deferred<Response<Void>> deleteWatch(@Url String url);

}
