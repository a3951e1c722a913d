package com.velsaro.fpm.service.fpm;

import com.velsaro.fpm.model.notification.NotificationMuted;
import com.velsaro.fpm.model.notification.Notifications;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PageService {

    /**
     * read and delete are both GET with a Void result. Only the status and headers
     * reach the caller.
     */
    @GET
    Deferred<Response<Void>> read(@Url String url);

    /**
     * page is always sent, because an int cannot be null.
     */
    @GET
    Deferred<Response<Notifications>> all(@Url String url, @Query("page") int page);

    @POST
    Deferred<Response<Void>> updateNotificationMuted(@Url String url, @Body NotificationMuted mute);

    @GET
    Deferred<Response<Void>> delete(@Url String url);

}
