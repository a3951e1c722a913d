/*
 * Fetches role members through a RoleService created per call, returning the response body on
 * success or AppConstants.errorResult() otherwise.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.service.fpm.RoleService
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.network.FpmServices

class UserAgreementPresenter(private val network: FpmServices) : BaseRepository() {

    suspend fun agreements(): Any {
        return try {
            val service = network.builder.getBuilder().create(RoleService::class.java)
            val response = service.getRoleMembers(settings.xu(), 4).await()
            if (response.isSuccessful) {
                // A successful response with a null body fails the cast to Any, and the catch
                // turns that into errorResult().
                response.body() as Any
            } else {
                AppConstants.errorResult()
            }
        } catch (e: Exception) {
            AppConstants.errorResult()
        }
    }
}
