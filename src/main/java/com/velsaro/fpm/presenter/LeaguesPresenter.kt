/*
 * Wraps league and manager network calls as suspend functions that return a response body, true or
 * an error value, and never throw. Each method builds its URL from settings, often by swapping a
 * placeholder for an id, then awaits the deferred call and maps the status code to a result. Any
 * exception from the call, the await or the body handling becomes AppConstants.defaultError().
 * Because every result is typed Any, a caller has to check its type to tell success from error.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.network.FpmServices
import com.velsaro.fpm.network.MainServices

/**
 * League requests go through network's league service; only saveManager and removeManager use
 * fpmNetwork's user service.
 */
class LeaguesPresenter(
    private val network: MainServices,
    private val fpmNetwork: FpmServices
) : BaseRepository() {

    /**
     * Every occurrence of the leagues placeholder is replaced, so with entryId "42" each one in
     * the URL becomes 42.
     */
    suspend fun all(entryId: String): Any = try {
        val response = network.getLeagueService().fetchLeagues(
            settings.leaguesUrl().replace(settings.leaguesPlaceholder(), entryId)
        ).await()

        // Success is tested first, then maintenance, then unauthorized; both helpers take the code
        // as a string, so a 503 is passed as "503".
        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            isUnauthorized(response.code().toString()) -> AppConstants.unauthorizedError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        // The catch also turns a failed network call or await into the same default error as an
        // unmapped status code.
        AppConstants.defaultError()
    }

    suspend fun joinPrivate(code: String): Any = try {
        val response = network.getLeagueService().joinPrivateLeague(
            settings.joinPrivateUrl(),
            code
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            // The join error code is compared as an Int here, unlike the string-based helper
            // checks.
            response.code() == AppConstants.joinErrorCode() -> {
                // pick the message that matches the error body
                val responseError = response.errorBody()!!.charStream().readText()
                when {
                    // The joinPrivateError text serves both as the substring searched for in the
                    // error body and as the message returned. If errorBody() is null, the !!
                    // throws and the catch returns the default error.
                    responseError.contains(settings.joinPrivateError()) -> settings.joinPrivateError()
                    else -> settings.joinPrivateDefaultError()
                }
            }
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    suspend fun joinPublic(): Any = try {
        val response = network.getLeagueService().joinPublicLeague(
            settings.joinPublicUrl(),
            AppConstants.publicLeagueType()
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            // A 400 maps to the public join message; an unauthorized code has no branch here, so
            // it falls through to the default error.
            response.code() == 400 -> settings.joinPublicError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    /**
     * The type value, not the id, replaces leagueIdPlaceholder in the URL; phase, id and pageNew
     * go to getLeague as separate arguments.
     */
    suspend fun get(type: String, id: String, phase: String, pageNew: String): Any = try {
        val response = network.getLeagueService().getLeague(
            settings.leagueUrl().replace(settings.leagueIdPlaceholder(), type),
            phase,
            id,
            pageNew
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            isUnauthorized(response.code().toString()) -> AppConstants.unauthorizedError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    /**
     * Only maintenance is singled out, so an unauthorized reply yields the default error.
     */
    suspend fun createClassic(leagueNew: String, startEvent: String): Any = try {
        val response = network.getLeagueService().createClassicLeague(
            settings.createClassicUrl(),
            leagueNew,
            startEvent
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    /**
     * The league id fills the same leagueIdPlaceholder that get fills with the type.
     */
    suspend fun invite(id: String): Any = try {
        val response = network.getLeagueService().getInvite(
            settings.inviteUrl().replace(settings.leagueIdPlaceholder(), id)
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    /**
     * Cups uses its own placeholder and maps both maintenance and unauthorized codes.
     */
    suspend fun cups(id: String): Any = try {
        val response = network.getLeagueService().getCups(
            settings.cupsUrl().replace(settings.cupsPlaceholder(), id)
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            isUnauthorized(response.code().toString()) -> AppConstants.unauthorizedError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    suspend fun leave(league: String): Any = try {
        val response = network.getLeagueService().leaveLeague(
            settings.leaveUrl().replace(settings.leagueIdPlaceholder(), league)
        ).await()

        when {
            // The empty-success code is checked before isSuccessful, and both branches give true
            // because no body is read.
            response.code() == AppConstants.emptySuccessCode() -> true
            response.isSuccessful -> true
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    suspend fun delete(league: String): Any = try {
        // The league id is sent as a separate argument to deleteLeague, not substituted into the
        // URL.
        val response = network.getLeagueService().deleteLeague(
            settings.deleteUrl(),
            league
        ).await()

        when {
            response.code() == AppConstants.emptySuccessCode() -> true
            response.isSuccessful -> true
            isServerMaintenance(response.code().toString()) -> AppConstants.maintenanceError()
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    /**
     * This uses the user service and maps no maintenance or unauthorized codes, so any failure
     * becomes the default error.
     */
    suspend fun saveManager(teamId: Int, teamName: String, name: String): Any = try {
        val response = fpmNetwork.getUserFpmService().postEntry(
            settings.managerUrl(),
            teamId,
            teamName,
            name
        ).await()

        when {
            response.isSuccessful -> response.body() as Any
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }

    /**
     * Success returns true and any response body is ignored; like saveManager, no maintenance or
     * unauthorized codes are mapped.
     */
    suspend fun removeManager(teamId: Int): Any = try {
        val response = fpmNetwork.getUserFpmService().deleteEntry(
            settings.managerUrl(),
            teamId
        ).await()

        when {
            response.isSuccessful -> true
            else -> AppConstants.defaultError()
        }
    } catch (e: Exception) {
        AppConstants.defaultError()
    }
}
