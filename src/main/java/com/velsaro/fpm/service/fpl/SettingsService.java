/*
 * Declares four GET calls that return points, live data or raw bodies, plus a Holder whose static
 * initializer fetches NativeSecurity from the app component.
 */
package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.live.Live;
import com.velsaro.fpm.points.Points;
import com.velsaro.fpm.security.NativeSecurity;

import kotlinx.coroutines.Deferred;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SettingsService {

    /**
     * Reading HOLDER initialises Holder, so the app component must be ready at that moment.
     */
    Holder HOLDER = Holder.INSTANCE;

    @GET
    Deferred<Response<Points>> getPoints(@Url String url);

    @GET
    Deferred<Response<Live>> getLive(@Url String url);

    /**
     * getLogin and getTransfers return the raw body, which the caller must close.
     */
    @GET
    Deferred<Response<ResponseBody>> getLogin(@Url String url);

    @GET
    Deferred<Response<ResponseBody>> getTransfers(@Url String url);

    final class Holder {

        static final Holder INSTANCE;

        private static NativeSecurity client;

        static {
            INSTANCE = new Holder();

            // If this line throws, Holder fails with ExceptionInInitializerError, and any later
            // use of it throws NoClassDefFoundError.
            Holder.client = AppState.Companion.getAppComponent().getNativeSecurity();
        }

        private Holder() {
        }
    }
}
