/*
 * Fetches manager, team, transfer, starred-manager and price-change data from two remote services
 * and maps each outcome to one loosely typed result. Every suspend method follows the same path:
 * build the request URL, await the call, return the body on success or a ResultState value
 * otherwise, with any thrown exception also turned into ResultState.fallback(). The calls made
 * through MainServices also tell a service-unavailable status apart from other failures, while the
 * calls through FpmServices do not. Because every result is typed Any, callers must check whether
 * they got data or a ResultState.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.prices.PriceChange
import com.velsaro.fpm.prices.PriceChanges
import com.velsaro.fpm.network.FpmServices
import com.velsaro.fpm.network.MainServices
import com.velsaro.fpm.result.ResultState
import com.google.gson.reflect.TypeToken

class ManagerPresenter(private val network: MainServices,
                       private val fpmNetwork: FpmServices) : BaseRepository() {

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * PriceChange objects rather than untyped maps despite erasure.
     */
    private val listType = object : TypeToken<MutableList<PriceChange>>() {}.type

    suspend fun starredManagers(page: Int): Any {
        return try {
            val response = fpmNetwork.getUserFpmService().getStarredManagers(AppConstants.userServiceUrl(), page).await()
            // A successful response with no body makes the !! throw, and the catch below turns
            // that into fallback.
            if (response.isSuccessful) response.body()!!
            else ResultState.fallback()
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun updateAlias(managerId: Int, teamName: String, name: String, alias: String): Any {
        return try {
            val response = fpmNetwork.getUserFpmService().updateAlias(AppConstants.userServiceUrl(), managerId, teamName, name, alias).await()
            // Only success is reported here; the response body is never read.
            if (response.isSuccessful) true
            else ResultState.fallback()
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun history(managerId: String): Any {
        return try {
            // The URL template holds a placeholder that is swapped for the id
            val response = network.getTeamManagerService().getHistory(AppConstants.historyUrl().replace(AppConstants.idPlaceholder(), managerId)).await()
            // Only a failed response reaches the unavailability check, which receives its status
            // code as text; codes that check rejects fall through to fallback.
            when {
                response.isSuccessful -> response.body()!!
                isServiceUnavailable(response.code().toString()) -> ResultState.serviceUnavailable()
                else -> ResultState.fallback()
            }
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun priceChange(id: Int): Any {
        return try {
            val response = fpmNetwork.getUserFpmService().getPriceChanges(AppConstants.priceChangesUrl(), id).await()
            if (response.isSuccessful) {
                // A null body makes this cast throw, so the method ends in fallback rather than
                // returning null.
                val priceChanges = response.body() as PriceChanges
                // The response carries the list inside its change field, so that field is decoded
                // separately with listType.
                gson.fromJson<MutableList<PriceChange>>(priceChanges.change, listType)
            } else {
                ResultState.fallback()
            }
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun manager(managerId: String): Any {
        return try {
            val response = network.getTeamManagerService().getManager(AppConstants.managerUrl().replace(AppConstants.idPlaceholder(), managerId)).await()
            when {
                response.isSuccessful -> response.body()!!
                isServiceUnavailable(response.code().toString()) -> ResultState.serviceUnavailable()
                else -> ResultState.fallback()
            }
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun transferOwnerHistory(managerId: String): Any {
        return try {
            // Transfer URLs use their own placeholder rather than idPlaceholder, so both transfer
            // methods must substitute transferIdPlaceholder.
            val response = network.getTeamManagerService().getTransferOwnerHistory(AppConstants.transferOwnerHistoryUrl().replace(AppConstants.transferIdPlaceholder(), managerId)).await()
            when {
                response.isSuccessful -> response.body()!!
                isServiceUnavailable(response.code().toString()) -> ResultState.serviceUnavailable()
                else -> ResultState.fallback()
            }
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun transferHistory(managerId: String): Any {
        return try {
            val response = network.getTeamManagerService().getTransferHistory(AppConstants.transferHistoryUrl().replace(AppConstants.transferIdPlaceholder(), managerId)).await()
            when {
                response.isSuccessful -> response.body()!!
                isServiceUnavailable(response.code().toString()) -> ResultState.serviceUnavailable()
                else -> ResultState.fallback()
            }
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }

    suspend fun team(teamId: String): Any {
        return try {
            // This uses the same success, unavailable and fallback mapping as the manager calls,
            // but goes through the team service with the team id put into the team URL template.
            val response = network.getMyTeamService().getTeam(AppConstants.teamUrl().replace(AppConstants.idPlaceholder(), teamId)).await()
            when {
                response.isSuccessful -> response.body()!!
                isServiceUnavailable(response.code().toString()) -> ResultState.serviceUnavailable()
                else -> ResultState.fallback()
            }
        } catch (e: Exception) {
            ResultState.fallback()
        }
    }
}
