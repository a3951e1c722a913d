/*
 * Sends one GET to the given URL and parses the response into an FpmProfile.
 */
package com.velsaro.fpm.service.fpm;

import com.velsaro.fpm.profile.FpmProfile;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HistoryService {

    @GET
    Deferred<Response<FpmProfile>> getHistoryEntries(@Url String url);
}
