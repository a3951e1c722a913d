/*
 * Fetches a player and adds or removes a watch on a player through the player service. Each method
 * puts the given id into its URL template, awaits the call and maps the response to an untyped
 * result: the body or true on success, the service-unavailable error when isServiceUnavailable
 * matches the status code, and the generic error otherwise. Every exception, from the call or from
 * reading the response, becomes the generic error, so callers must check the type of the result.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.network.MainServices

class PlayerPresenter(private val network: MainServices): BaseRepository() {

    suspend fun loadPlayer(playerId: String): Any {
        return try {
            val response = network.getPlayerService()
                .getPlayer(ApiUrls.playerUrl().replace(ApiUrls.playerPlaceholder(), playerId))
                .await()

            try {
                when {
                    // A null body fails the cast to Any and throws, and the catch below turns that
                    // into the generic error.
                    response.isSuccessful -> response.body() as Any
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }
        } catch (e: Exception) {
            return AppConstants.genericError()
        }
    }

    suspend fun addWatch(playerCode: String): Any {
        return try {
            val response = network.getPlayerService()
                .addWatch(ApiUrls.watchUrl().replace(ApiUrls.watchPlaceholder(), playerCode))
                .await()

            try {
                when {
                    // This code is checked before isSuccessful, so it counts as success even when
                    // it lies outside the 2xx range.
                    response.code() == AppConstants.addWatchCode() -> true
                    response.isSuccessful -> true
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }
        } catch (e: Exception) {
            return AppConstants.genericError()
        }
    }

    suspend fun deleteWatch(playerCode: String): Any {
        return try {
            val response = network.getPlayerService()
                .deleteWatch(ApiUrls.watchUrl().replace(ApiUrls.watchPlaceholder(), playerCode))
                .await()

            try {
                when {
                    // Checked first for the same reason as in addWatch; any other 2xx response
                    // also returns true.
                    response.code() == AppConstants.deleteWatchCode() -> true
                    response.isSuccessful -> true
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }
        } catch (e: Exception) {
            return AppConstants.genericError()
        }
    }
}
