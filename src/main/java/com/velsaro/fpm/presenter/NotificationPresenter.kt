/*
 * Wraps three notification requests on sessionFpmService; each awaits the call and returns the
 * response body or true on success, otherwise AppConstants.defaultResult(), including when an
 * exception is caught. No status code is checked beyond isSuccessful, so callers must check the
 * result type.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.network.FpmServices

class NotificationPresenter : BaseRepository {

    private val fpmNetwork: FpmServices

    constructor(fpmNetwork: FpmServices) : super()
    {
        this.fpmNetwork = fpmNetwork
    }

    suspend fun loadAll(page: Int) : Any {
        try {
            val response = fpmNetwork.sessionFpmService.all(ApiPaths.notificationsPath(), page).await()
            // A null body makes this cast throw, so the catch returns defaultResult().
            if (response.isSuccessful) return response.body() as Any
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun read() : Any {
        try {
            val response = fpmNetwork.sessionFpmService.read(ApiPaths.readNotificationsPath()).await()
            if (response.isSuccessful) return true
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }

    suspend fun delete() : Any {
        try {
            val response = fpmNetwork.sessionFpmService.delete(ApiPaths.deleteNotificationsPath()).await()
            // The body is ignored; true means only that the status was successful.
            if (response.isSuccessful) return true
        }
        catch (exp: Exception) { }
        return AppConstants.defaultResult()
    }
}
