package com.velsaro.fpm.service.fpm;

import com.velsaro.fpm.data.payload.FpmBody;
import com.velsaro.fpm.data.payload.FpmToken;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts an FpmBody to the given URL and parses the reply into an FpmToken.
 */
public interface TeamService {

    @POST
    Deferred<Response<FpmToken>> submitTeam(@Url String url, @Body FpmBody wildcarded);
}
