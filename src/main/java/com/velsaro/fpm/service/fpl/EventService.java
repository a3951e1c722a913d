/*
 * Fetches the fixtures at the given URL, with the event argument appended as the event query
 * parameter.
 */
package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.fixture.Fixture;

import java.util.List;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EventService {

    @GET
    Deferred<Response<List<Fixture>>> getEventEntries(@Url String url, @Query("event") String event);
}
