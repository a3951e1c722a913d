package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.network.MainServices
import com.velsaro.fpm.service.fpl.EventService

/**
 * Fixtures of one gameweek on the game API. Returns the fixture list on success, otherwise an
 * AppConstants error value, so callers must check the type.
 */
class FixturePresenter(private val network: MainServices) : BaseRepository() {

    suspend fun fixtures(eventId: String): Any {
        return try {
            val service = network.builderAuth.getBuilder().create(EventService::class.java)
            val response = service.getEventEntries(ApiUrls.allFixturesUrl(), eventId).await()
            when {
                response.isSuccessful -> response.body() as Any
                isServiceUnavailable(response.code().toString()) -> AppConstants.serviceUnavailableError()
                else -> AppConstants.genericError()
            }
        } catch (e: Exception) {
            AppConstants.genericError()
        }
    }
}
