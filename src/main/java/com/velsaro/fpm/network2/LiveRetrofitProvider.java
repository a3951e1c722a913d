/*
 * Builds a Retrofit instance for the live base URL from NativeSecurity, with Gson conversion,
 * coroutine Deferred call adapters and the OkHttp client that AuthInterceptor creates.
 */
package com.velsaro.fpm.network2;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides a Retrofit instance for the live base URL using the client built by the given
 * interceptor.
 */
public final class LiveRetrofitProvider {

    private final AuthInterceptor interceptor;

    private NativeSecurity settings;

    /**
     * Reads NativeSecurity from the app component, which must already be initialised.
     */
    public LiveRetrofitProvider(AuthInterceptor retrofitInterceptorAuth){
        this.interceptor = retrofitInterceptorAuth;

        this.settings = AppState.Companion.getAppComponent().getNativeSecurity();
    }

    /**
     * Each call builds a new Retrofit and a new client through createClient, so keeping the result
     * avoids repeating this setup. Retrofit.Builder rejects a base URL whose path does not end in
     * a slash.
     */
    public final Retrofit getBuilder(){
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(settings.getLiveBaseUrl())
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                                    .client(interceptor.createClient())
                                    .build();

        return retrofit;
    }
}
