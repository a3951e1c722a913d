package com.velsaro.fpm.network.interceptor

import android.os.Bundle
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.security.NativeSecurity
import com.velsaro.fpm.view.util.ViewUtils
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class SessionInterceptor(private var okHttpClient: OkHttpClient) : Authenticator, Interceptor {
    private var settings: NativeSecurity = AppState.getAppComponent().nativeSecurity()
    private var logLevel : HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
    private var loggingInterceptor = HttpLoggingInterceptor().setLevel(logLevel)
    private var resourceLoader = AppState.getAppComponent().trustedSslFactory()
    private var sslMaterial: List<Any>? = null

    init {
        // sslMaterial is always null here, so this loads once per instance; buildClient needs
        // index 0 to be an SSLSocketFactory and index 1 an X509TrustManager.
        if (sslMaterial == null) sslMaterial = resourceLoader.loadTrustedSockets(R.raw.fpl)
    }

    override fun authenticate(route: okhttp3.Route?, response: Response): Request? {
        if (response.code() == 403) {
            // A forbidden response resets the session and notifies the app
            AppState.getAppComponent().resetSession()
            val app = AppState.getAppComponent().context()
            ViewUtils.sendBroadcast(app, AppConstants.forbiddenAction(), Bundle())
        }
        // Always returns null; the 403 branch only resets the session and broadcasts.
        return null
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Cookies come only from the first entry, each written as "key=value;", e.g. a=1 and b=2
        // give "a=1;b=2;". With no entries the header is a single space, not omitted.
        // The header and request are kept per call, since calls on other threads pass through this
        // same instance at once.
        val cookieHeader = if ((AppState.getEntries() != null) && (AppState.getEntries()!!.size > 0)) {
            val cookies: StringBuilder = StringBuilder()
            val fpmUser = AppState.getEntries()!![0] as FpmUser
            for ((key, value) in fpmUser.cookies as Map<String, String>) {
                cookies.append(key).append("=").append(value).append(";")
            }

            cookies.toString()
        } else {
            " "
        }

        // Add the cookie header to the request and proceed with the request
        val request = chain.request().newBuilder().header("Cookie", cookieHeader).header("User-Agent", settings.nx()).header("Content-Type", "application/json").method(chain.request().method(), chain.request().body()).build()

        return chain.proceed(request)
    }

    fun buildClient(): OkHttpClient {
        // This instance is passed in as both interfaces, so cookie handling and 403 handling share
        // its state.
        val client = OkHttpClient.Builder().sslSocketFactory(sslMaterial!![0] as SSLSocketFactory, sslMaterial!![1] as X509TrustManager).addInterceptor(this).addInterceptor(loggingInterceptor).authenticator(this).build()
        return client
    }
}
