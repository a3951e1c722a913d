/*
 * Wraps each remote call the app makes in a suspend function that returns a loosely typed result
 * and catches every Exception. Each method builds its URL from ApiUrls and awaits the deferred
 * response from one of two injected network holders. Success yields the body or true. Codes that
 * isServiceUnavailable accepts yield a service-unavailable constant, and anything else gives a
 * generic error constant. Calls through fpmNetwork either create a service from its authenticated
 * builder per call or use its session service. Callers must tell results apart by type or value.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.fixture.GroupFixture
import com.velsaro.fpm.model.notification.NotificationMuted
import com.velsaro.fpm.data.payload.FcmBody
import com.velsaro.fpm.network.FpmServices
import com.velsaro.fpm.network.MainServices
import com.velsaro.fpm.service.fpm.SubmitService as FcmFpmService
import com.velsaro.fpm.service.fpm.HistoryService as InitService
import com.google.gson.reflect.TypeToken

/**
 * Holds no state besides the two network holders, so its methods can be called in any order and
 * concurrently share only those holders.
 */
class MainPresenter constructor(private val network: MainServices,
                                private val fpmNetwork: FpmServices): BaseRepository() {

    /**
     * A new service is created from fpmNetwork's authenticated builder on every call, and any
     * unsuccessful code maps straight to the generic error, with no service-unavailable case.
     */
    suspend fun init(name: String): Any {
        try {
            val service = fpmNetwork.builderAuth.getBuilder().create(InitService::class.java)
            val response = service.getHistoryEntries(ApiUrls.initUrl()).await()

            if (response.isSuccessful) {
                // A null body fails this non-null cast, which throws and lands in the catch, so an
                // empty success also comes back as the generic error.
                return response.body() as Any
            }

            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun bootstrapStatic(): Any {
        try {
            val response = network.mainService.bootstrap(ApiUrls.bootstrapStaticUrl()).await()
            if (response.isSuccessful) {
                return response.body() as Any
            }

            // The numeric code is passed as text, so a 503 is checked as "503"; codes the check
            // rejects fall through to the generic error.
            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun fcm(submitPayload: FcmBody): Any {
        try {
            val service = fpmNetwork.builderAuth.getBuilder().create(FcmFpmService::class.java)
            val response = service.submitPayload(ApiUrls.fcmUrl(), submitPayload).await()

            if (response.isSuccessful) {
                // Only acceptance matters here, so the body is dropped and true is returned.
                return true
            }

            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun entry(name: String): Any {
        try {
            // The endpoint is a template; its placeholder is replaced by the given name.
            val response = network.mainService.entry(ApiUrls.entryUrl().replace(ApiUrls.entryPlaceholder(), name)).await()

            if (response.isSuccessful) {
                return response.body() as Any
            }

            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun dreamTeam(name: String): Any {
        try {
            // If the placeholder does not occur in the template, replace leaves the URL unchanged
            // and the name is silently not sent.
            val response = network.mainService.dreamTeam(ApiUrls.dreamTeamUrl().replace(ApiUrls.dreamTeamPlaceholder(), name)).await()

            if (response.isSuccessful) {
                return response.body() as Any
            }

            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun eventStatus(): Any {
        try {
            val response = network.mainService.eventStatus(ApiUrls.eventStatusUrl()).await()

            if (response.isSuccessful) {
                return response.body() as Any
            }

            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun me(): Any {
        try {
            val response = network.mainService.me(ApiUrls.meUrl()).await()

            if (response.isSuccessful) {
                return response.body() as Any
            }

            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun updateName(name: String): Any {
        try {
            val response = network.mainService.updateName(ApiUrls.updateNameUrl(), name).await()

            // This status code is accepted as a successful update too.
            if (response.code() == AppConstants.NO_CHANGE_CODE) return true

            // Checked after NO_CHANGE_CODE so that code counts as success even when it lies
            // outside the 2xx range isSuccessful accepts.
            if (response.isSuccessful) {
                return true
            }

            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun allFixtures(): Any {
        try {
            val response = network.mainService.allFixtures(ApiUrls.allFixturesUrl()).await()

            if (response.isSuccessful) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds GroupFixture objects instead of generic maps; JSON null entries
                // become null elements.
                val listType = object : TypeToken<MutableList<GroupFixture?>>() {
                }.type
                // The body is read whole as a string, which consumes it; a null body makes the
                // not-null assertion throw, and the catch turns that into the generic error.
                return gson.fromJson<MutableList<GroupFixture?>>(response.body()!!.string(), listType)
            }

            if (isServiceUnavailable(response.code().toString())) {
                return AppConstants.SERVICE_UNAVAILABLE_ERROR
            }
            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }

    suspend fun mutedSettings(ids: ArrayList<Int>): Any {
        try {
            // Uses the session service rather than a per-call builder; the ids are wrapped in
            // NotificationMuted, and an empty list is still sent as a request.
            val response = fpmNetwork.sessionFpmService.updateNotificationMuted(ApiUrls.mutedSettingsUrl(), NotificationMuted(ids)).await()

            if (response.isSuccessful) {
                return true
            }

            return AppConstants.GENERIC_ERROR
        } catch (e: Exception) {
            return AppConstants.GENERIC_ERROR
        }
    }
}
