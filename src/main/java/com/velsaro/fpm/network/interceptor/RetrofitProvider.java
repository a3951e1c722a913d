package com.velsaro.fpm.network.interceptor;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides a Retrofit instance using the client built by the given interceptor.
 */
public final class RetrofitProvider {

    private final SessionInterceptor interceptor;

    private NativeSecurity settings;

    /**
     * Settings are read from the app component when this is built, so the component must already
     * be initialised. Each later call to getBuilder reads the base URL again.
     */
    public RetrofitProvider(SessionInterceptor retrofitInterceptorAuth){
        this.interceptor = retrofitInterceptorAuth;

        this.settings = AppState.Companion.getAppComponent().getNativeSecurity();
    }

    /**
     * Builds a new Retrofit on every call and calls buildClient again. Callers that want one
     * shared instance must keep the result.
     */
    public final Retrofit getBuilder(){
        // Retrofit rejects a base URL whose path does not end in "/".
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(settings.getBaseUrl())
                                       .addConverterFactory(GsonConverterFactory.create())
                                       .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                                       .client(interceptor.buildClient())
                                       .build();

        return retrofit;
    }
}
