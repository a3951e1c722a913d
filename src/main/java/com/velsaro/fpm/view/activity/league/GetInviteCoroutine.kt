/*
 * Fetches the league's invite code on the IO dispatcher; if the result is a LeagueCode, it is
 * stored and the share button is shown.
 */
package com.velsaro.fpm.view.activity.league

import com.velsaro.fpm.api.model.LeagueCode
import com.velsaro.fpm.constants.AppConstants
import kotlinx.coroutines.withContext

class GetInviteCoroutine(
    private val activity: LeagueActivity
) {
    suspend fun run() {
        val response =
            try {
                withContext(AppConstants.getDispatchers().getIo()) {
                    InviteResponseCoroutine(activity).run()
                }
            } catch (e: Exception) {
                // A failed request returns early, leaving the share button as it was.
                return
            }

        try {
            if (response is LeagueCode) {
                activity.setLeagueCode(response)

                activity.showShareButton()
            }
        } catch (ignored: Exception) {
        }
    }
}
