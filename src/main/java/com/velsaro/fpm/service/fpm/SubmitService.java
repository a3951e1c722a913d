package com.velsaro.fpm.service.fpm;

import com.velsaro.fpm.data.payload.FcmBody;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts an FcmBody as the request body to the given URL, and only the status comes back.
 */
public interface SubmitService {

    @POST
    Deferred<Response<Void>> submitPayload(@Url String url, @Body FcmBody payload);
}
