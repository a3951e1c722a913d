package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.j.team.MyTeamUpdate
import com.velsaro.fpm.network.MainServices
import com.velsaro.fpm.transfer.TransferBody
import com.velsaro.fpm.transfer.TransferNewEntryBody
import javax.net.ssl.HttpsURLConnection

/**
 * Each call returns Any: the response body or true on success,
 * AppConstants.serviceUnavailableResult() when isServiceUnavailable matches a(), otherwise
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
            val response = network.myTeamService.team(ApiPaths.teamPath().replace(ApiPaths.teamIdPlaceholder(), teamId)).await()
            // If c() is null, this cast throws, so the catch below returns defaultResult().
            if (response.b()) return response.c() as Any
            if (isServiceUnavailable(response.a().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun update(teamId: String, myTeamUpdate: MyTeamUpdate) : Any {
        try {
            val response = network.myTeamService.update(ApiPaths.teamPath().replace(ApiPaths.teamIdPlaceholder(), teamId), myTeamUpdate).await()
            if (response.b()) return true
            if (isServiceUnavailable(response.a().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun transfer(transferRequestUpdate: TransferBody) : Any {
        try {
            val response = network.myTeamService.transfer(ApiPaths.transferPath(), transferRequestUpdate).await()
            if (response.b()) return true
            if (isServiceUnavailable(response.a().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun createEntry(transferNewEntryBody: TransferNewEntryBody) : Any {
        try {
            val response = network.myTeamService.createEntry(ApiPaths.newEntryPath(), transferNewEntryBody).await()
            // HTTP_CREATED (201) is checked before b(), so a 201 from a() counts as success
            // whatever b() returns.
            if (response.a() == HttpsURLConnection.HTTP_CREATED) return true
            if (response.b()) return true
            if (isServiceUnavailable(response.a().toString())) return AppConstants.serviceUnavailableResult()
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }
}
