/*
 * Loads a player's points for an event, an event's live data, a team's transfers and an event's
 * fixtures through the points service. Each method builds its URL, awaits the call and maps the
 * response to an untyped result. On success the result is the body or a list parsed with gson, an
 * unavailable service gives the service-unavailable error, and other failures give the generic
 * error. Any exception, including a missing body or JSON that does not match the list type, is
 * caught and becomes the generic error.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.gameweek.GameweekTransfer
import com.velsaro.fpm.network.MainServices
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PointsPresenter(private val network: MainServices): BaseRepository() {

    suspend fun loadPoints(playerId: String, eventId: String): Any {

        return try {

            // Both placeholders are replaced in turn, and each replace changes every occurrence in
            // the template.
            val response = network.getPointsService()
                .getPoints(ApiUrls.pointsUrl()
                    .replace(ApiUrls.pointsPlayerPlaceholder(), playerId)
                    .replace(ApiUrls.eventPlaceholder(), eventId))
                .await()

            try {
                when {
                    // A null body makes this cast throw, which ends in the generic error.
                    response.isSuccessful -> response.body() as Any
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    // This branch is reached only when the service-unavailable check did not
                    // match, so a 404 yields the not-found error instead of the generic one.
                    response.code() == 404 -> AppConstants.notFoundError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }

        } catch (e: Exception) {
            AppConstants.genericError()
        }
    }

    suspend fun loadLive(eventId: String): Any {
        return try {
            val response = network.getPointsService()
                .getLive(ApiUrls.liveUrl().replace(ApiUrls.eventPlaceholder(), eventId))
                .await()

            try {
                when {
                    response.isSuccessful -> { response.body() as Any }
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }
        } catch (e:Exception) {
            AppConstants.genericError()
        }
    }

    suspend fun loadTransfers(teamId: String): Any {
        return try {
            val response = network.getPointsService()
                .getTransfers(ApiUrls.transfersUrl().replace(ApiUrls.teamPlaceholder(), teamId))
                .await()

            try {
                when {
                    response.isSuccessful -> {
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so gson builds a list of GameweekTransfer entries, which may be
                        // null.
                        val listType: Type = object: TypeToken<MutableList<GameweekTransfer?>>(){}.type
                        // The raw body is read as a string, and a null body throws at the !! and
                        // lands in the generic error.
                        gson.fromJson<MutableList<GameweekTransfer?>>(response.body()!!.string(), listType)
                    }
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }
        } catch (e: Exception) {
            AppConstants.genericError()
        }
    }

    suspend fun loadEventFixture(eventId: String): Any {
        return try {

            // The event id is appended to the end of the fixtures URL instead of replacing a
            // placeholder.
            val response = network.getPointsService()
                .getLogin(ApiUrls.fixturesUrl() + eventId)
                .await()

            try {
                when {
                    response.isSuccessful -> {
                        // The same TypeToken approach as for transfers, here giving a list of
                        // possibly null Fixture entries.
                        val listType: Type = object: TypeToken<MutableList<Fixture?>>(){}.type
                        gson.fromJson<MutableList<Fixture?>>(response.body()!!.string(), listType)
                    }
                    isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                    else -> AppConstants.genericError()
                }
            } catch (e: Exception) {
                AppConstants.genericError()
            }

        } catch (e: Exception){
            AppConstants.genericError()
        }
    }
}
