package com.velsaro.fpm.network2

import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.tls.TrustedSslFactory
import e.s
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Each instance reads the trust material from R.raw.fpm once, at construction.
 */
class RetrofitProvider {

    private val apiConfig = AppState.appComponent.apiConfig()
    private val timeout: Int = okhttp3.a.a_2.a_3.a
    private val connectionSpec: okhttp3.a.a_2 = okhttp3.a.a_2().a(timeout)
    private val resourceLoader: TrustedSslFactory = AppState.appComponent.trustedSslFactory()
    private var keyEntries: List<Any>? = null

    init {
        if (keyEntries == null) {
            // createRetrofit casts by position: element 0 must be an SSLSocketFactory and element
            // 1 an X509TrustManager.
            keyEntries = resourceLoader.loadTrustedSockets(R.raw.fpm)
        }
    }

    fun createRetrofit(): s {

        return s.a_2()
            .a(apiConfig.baseUrl())
            .a(e.a.a.a_2.a())
            .a(com.b.a.a.a.a.a_2.a())
            .a(OkHttpClient.Builder().sslSocketFactory(keyEntries!![0] as SSLSocketFactory, keyEntries!![1] as X509TrustManager).a(connectionSpec).a().b().build())
            .a()

    }
}
