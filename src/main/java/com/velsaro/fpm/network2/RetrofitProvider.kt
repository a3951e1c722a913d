/*
 * Builds a Retrofit instance for the configured API base URL, with Gson conversion and a coroutine
 * call adapter. It runs over an OkHttp client that uses the socket factory and trust manager
 * loaded at construction.
 */
package com.velsaro.fpm.network2

import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.tls.TrustedSslFactory
import retrofit2.Retrofit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class RetrofitProvider {

    private val apiConfig = AppState.appComponent.apiConfig()
    private val logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(logLevel)
    private val resourceLoader: TrustedSslFactory = AppState.appComponent.trustedSslFactory()
    private var keyEntries: List<Any>? = null

    init {
        if (keyEntries == null) {
            // getBuilder casts by position: element 0 must be an SSLSocketFactory and element
            // 1 an X509TrustManager.
            keyEntries = resourceLoader.loadTrustedSockets(R.raw.fpm)
        }
    }

    /**
     * Each call builds a new client and a new Retrofit instance. The client has only the logging
     * interceptor, so requests made through it carry no Authorization header from AuthInterceptor.
     * Retrofit rejects a base URL that does not end in a slash.
     */
    fun getBuilder(): Retrofit {

        return Retrofit.Builder()
            .baseUrl(apiConfig.baseUrl())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory())
            .client(OkHttpClient.Builder().sslSocketFactory(keyEntries!![0] as SSLSocketFactory, keyEntries!![1] as X509TrustManager).addInterceptor(loggingInterceptor).build())
            .build()

    }
}
