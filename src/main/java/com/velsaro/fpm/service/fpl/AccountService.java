/*
 * Declares account calls. Every method takes its target through @Url, so a full URL overrides the
 * base URL, and each returns a Deferred response for coroutine callers.
 */
package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.model.BootstrapStatic;
import com.velsaro.fpm.model.EventStatus;
import com.velsaro.fpm.dreamteam.DreamTeam;
import com.velsaro.fpm.league.EntryDetails;
import com.velsaro.fpm.personal.Personal;

import kotlinx.coroutines.Deferred;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface AccountService {

    @GET
    Deferred<Response<BootstrapStatic>> bootstrap(@Url String url);

    /**
     * Sends the name as a form-encoded field in a PUT body, and the Void response carries only the
     * status and headers.
     */
    @FormUrlEncoded
    @PUT
    Deferred<Response<Void>> updateName(@Url String url,
                           @Field("name")
                           String firstname);

    @GET
    Deferred<Response<Personal>> me(@Url String url);

    @GET
    Deferred<Response<EntryDetails>> entry(@Url String url);

    @GET
    Deferred<Response<DreamTeam>> dreamTeam(@Url String url);

    @GET
    Deferred<Response<EventStatus>> eventStatus(@Url String url);

    /**
     * Returns the raw body unparsed, leaving the caller to read and close it.
     */
    @GET
    Deferred<Response<ResponseBody>> allFixtures(@Url String url);
}
