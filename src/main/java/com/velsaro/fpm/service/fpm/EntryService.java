/*
 * Declares starred-manager calls: a paged listing, add, alias update and delete, plus a
 * price-change lookup, each sent to a caller-supplied URL.
 */
package com.velsaro.fpm.service.fpm;

import com.velsaro.fpm.data.manager.PagedResponse;
import com.velsaro.fpm.data.manager.StarredManager;
import com.velsaro.fpm.prices.PriceChanges;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EntryService {

    @GET
    Deferred<Response<PagedResponse>> getStarredManagers(@Url String url, @Query("page") int page);

    /**
     * Sends entry, team and name as form fields, and Retrofit writes the int teamId as decimal
     * text.
     */
    @FormUrlEncoded
    @POST
    Deferred<Response<StarredManager>> postEntry(@Url String url, @Field("entry") int teamId, @Field("team") String teamName, @Field("name") String name);

    /**
     * Sends a PATCH with form fields, and a null alias, team or name leaves that field out.
     */
    @FormUrlEncoded
    @PATCH
    Deferred<Response<Void>> updateAlias(@Url String url, @Field("id") int id, @Field("team") String teamName, @Field("name") String name, @Field("alias") String alias);

    /**
     * The DELETE carries the entry id as a query parameter, not in a body.
     */
    @DELETE
    Deferred<Response<Void>> deleteEntry(@Url String url, @Query("entry") int entryId);

    @GET
    Deferred<Response<PriceChanges>> getPriceChanges(@Url String url, @Query("id") int id);
}
