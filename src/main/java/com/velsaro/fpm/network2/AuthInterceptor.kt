/*
 * Adds JSON headers to each outgoing request, plus a bearer token when a user is signed in. A 401
 * response logs the user out and broadcasts the unauthorized action. The same instance serves as
 * both the interceptor and the authenticator of the client that createClient builds. That client
 * uses the socket factory and trust manager loaded from the raw resource at construction.
 */
package com.velsaro.fpm.network2

import android.content.Context
import android.os.Bundle
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.tls.TrustedSslFactory
import com.velsaro.fpm.view.util.ViewUtils
import java.io.IOException
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class AuthInterceptor(okHttpClient: OkHttpClient) : Authenticator, Interceptor {

    private val client: OkHttpClient = okHttpClient
    private val logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(logLevel)
    private val resourceLoader: TrustedSslFactory = com.velsaro.fpm.di2.AppState.appComponent.trustedSslFactory()
    /**
     * This holds the result of loadTrustedSockets, and createClient casts element 0 to
     * SSLSocketFactory and element 1 to X509TrustManager.
     */
    private var keyEntries: List<Any>? = null

    init {
        if (keyEntries == null) {
            keyEntries = resourceLoader.loadTrustedSockets(R.raw.fpm)
        }
    }

    /**
     * Returning null makes OkHttp stop and hand the failing response to the caller, so a 401 ends
     * the call after the logout and broadcast instead of being retried with new credentials.
     */
    override fun authenticate(route: okhttp3.Route?, response: Response): Request? {
        if (response.code() == 401) {
            AppState.appComponent.logout()
            val context: Context = com.velsaro.fpm.di2.AppState.appComponent.context()
            ViewUtils.sendBroadcast(
                context,
                AppConstants.unauthorizedAction(),
                Bundle()
            )
        }
        return null
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // No Authorization header is added when entries is null or empty. Otherwise entry 0 must
        // be an FpmUser with non-null tokens, or the cast or !! throws. The request is kept per
        // call, since calls on other threads pass through this same instance at once.
        val pendingRequest = if (AppState.entries == null) {
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .method(
                    chain.request().method(),
                    chain.request().body()
                ).build()
        } else {
            if (AppState.entries!!.size > 0) {
                chain
                    .request().newBuilder()
                    .header("Authorization", "Bearer " + (AppState.entries!![0] as FpmUser).tokens!!.access_token)
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .method(
                        chain.request().method(),
                        chain.request().body()
                    ).build()
            } else {
                chain.request().newBuilder().header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .method(
                        chain.request().method(),
                        chain.request().body()
                    ).build()
            }
        }
        // Interceptors run in the order they were added in createClient, so the logging
        // interceptor sees the headers set here.
        return chain.proceed(pendingRequest)
    }

    fun createClient(): OkHttpClient {

        // Registering this object through both addInterceptor and authenticator means every
        // request gets the headers and every 401 reaches authenticate. The !! and the casts throw
        // if loading the sockets returned null or other types.
        return OkHttpClient.Builder().sslSocketFactory(keyEntries!![0] as SSLSocketFactory, keyEntries!![1] as X509TrustManager).addInterceptor(
            this
        ).addInterceptor(loggingInterceptor).authenticator(this).build()

    }
}
