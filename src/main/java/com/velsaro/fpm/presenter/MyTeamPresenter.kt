package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.j.team.MyTeamUpdate
import com.velsaro.fpm.network.MainServices
import com.velsaro.fpm.transfer.TransferBody
import com.velsaro.fpm.transfer.TransferNewEntryBody
import javax.net.ssl.HttpsURLConnection

/**
 * Each call returns Any: the response body or true on success,
 * AppConstants.serviceUnavailableResult() when isServiceUnavailable matches code(), otherwise
 * AppConstants.defaultResult(). Callers must check the type.
 */
class MyTeamPresenter : BaseRepository {

    private val network: MainServices

    constructor(network: MainServices) : super()
    {
        this.network = network
    }

    suspend fun team(teamId: String) : Any {
        try {
            // fill the team id into the path template
            val response = network.myTeamService.getTeam(ApiPaths.teamPath().replace(ApiPaths.teamIdPlaceholder(), teamId)).await()
            // If body() is null, this cast throws, so the catch below returns defaultResult().
            if (response.isSuccessful) return response.body() as Any
            if (isServiceUnavailable(response.code().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun update(teamId: String, myTeamUpdate: MyTeamUpdate) : Any {
        try {
            val response = network.myTeamService.update(ApiPaths.teamPath().replace(ApiPaths.teamIdPlaceholder(), teamId), myTeamUpdate).await()
            if (response.isSuccessful) return true
            if (isServiceUnavailable(response.code().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun transfer(transferRequestUpdate: TransferBody) : Any {
        try {
            val response = network.myTeamService.transfer(ApiPaths.transferPath(), transferRequestUpdate).await()
            if (response.isSuccessful) return true
            if (isServiceUnavailable(response.code().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun createEntry(transferNewEntryBody: TransferNewEntryBody) : Any {
        try {
            val response = network.myTeamService.createEntry(ApiPaths.newEntryPath(), transferNewEntryBody).await()
            // HTTP_CREATED (201) is checked before isSuccessful, so a 201 from code() counts as success
            // whatever isSuccessful says.
            if (response.code() == HttpsURLConnection.HTTP_CREATED) return true
            if (response.isSuccessful) return true
            if (isServiceUnavailable(response.code().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }
}
