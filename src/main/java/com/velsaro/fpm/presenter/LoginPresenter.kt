package com.velsaro.fpm.presenter

import com.velsaro.fpm.account.AccountManager
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.data.payload.FpmBody
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.network.FpmServices
import com.velsaro.fpm.network.login.LoginServices
import com.velsaro.fpm.service.fpm.TeamService
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Signs in to a game account, then trades the game session for backend tokens. authenticate and
 * fpm return Any: the cookie map or the FpmToken on success, otherwise an AppConstants marker.
 */
class LoginPresenter(private val accountManager: AccountManager,
                     private val fpmNetwork: FpmServices,
                     private val network: LoginServices) : BaseRepository() {

    /**
     * Posts the credentials to the game's login form. The cookies the game sets come back as a
     * name to value map; network failures are thrown to the caller.
     */
    fun authenticate(email: String, password: String): Any {
        val client = OkHttpClient.Builder()
            .sslSocketFactory(network.rawEntries[0] as SSLSocketFactory, network.rawEntries[1] as X509TrustManager)
            .build()
        val request = Request.Builder()
            .url(ApiUrls.loginUrl())
            .header("User-Agent", settings.nx())
            .post(FormBody.Builder().add("login", email).add("password", password).build())
            .build()
        client.newCall(request).execute().use { response ->
            return when {
                response.isSuccessful -> Cookie.parseAll(response.request().url(), response.headers())
                    .associate { it.name() to it.value() }
                response.code() == 401 -> AppConstants.INVALID_CREDENTIALS
                response.code() == 403 -> AppConstants.EMAIL_NOT_CONFIRMED
                isServiceUnavailable(response.code().toString()) -> AppConstants.GAME_UPDATING
                else -> AppConstants.LOGIN_ERROR
            }
        }
    }

    /**
     * Sends the session cookie to the backend, which answers with the access and refresh tokens.
     */
    suspend fun fpm(fpmBody: FpmBody): Any {
        return try {
            val service = fpmNetwork.builder.getBuilder().create(TeamService::class.java)
            val response = service.submitTeam(ApiUrls.tokenUrl(), fpmBody).await()
            when {
                response.isSuccessful -> response.body() as Any
                isServiceUnavailable(response.code().toString()) -> AppConstants.GAME_UPDATING
                else -> AppConstants.LOGIN_ERROR
            }
        } catch (e: Exception) {
            AppConstants.LOGIN_ERROR
        }
    }

    /**
     * Puts the user first among the stored accounts, as a new account or in place of the first
     * one, and saves the list.
     */
    fun saveUser(user: FpmUser, newAccount: Boolean) {
        val users = AppState.entries.orEmpty().toMutableList()
        if (newAccount || users.isEmpty()) users.add(0, user) else users[0] = user
        AppState.entries = users
        accountManager.saveAccounts()
    }
}
