/*
 * Loads the user's team for the transfer screen and updates the screen from the reply. A progress
 * bar is shown only when the pull-to-refresh spinner is not already running, and the error view is
 * hidden before the request. The request runs on the IO context through GetTeamRequestCoroutine,
 * and the reply is matched by type or by constant.
 */
package com.velsaro.fpm.view.fragment.team

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.j.team.MyTeam
import com.velsaro.fpm.log.ConstantsHolder
import kotlinx.coroutines.withContext

internal class GetTeamCoroutine(private val transferFragment: TransferFragment) {
    suspend fun run() {
        try {
            if (!transferFragment.viewHelper.isRefreshing(
                    transferFragment.requireView().findViewById<View>(R.id.sr_transfer) as SwipeRefreshLayout
                )
            ) {
                transferFragment.viewHelper.showView(transferFragment.requireView().findViewById<View>(R.id.pb_transfer))
            }
            transferFragment.viewHelper.hideViewGone(transferFragment.requireView().findViewById<View>(R.id.vw_error_view))
            when (val response = withContext(AppConstants.contextProvider().io()) { GetTeamRequestCoroutine(transferFragment).run() }) {
                is MyTeam -> {
                    // The team is stored in TeamManager before reloadViews runs on the next line.
                    TeamManager.Helper.setTeam(response)
                    transferFragment.reloadViews()
                    transferFragment.showErrorState(false)
                }
                // Any reply other than a MyTeam, NETWORK or TOKEN_EXPIRED falls to the empty
                // branch and changes nothing on screen.
                AppConstants.NETWORK -> transferFragment.showErrorState(true)
                AppConstants.TOKEN_EXPIRED -> transferFragment.loadInterstitialAd()
                else -> {
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and shown as the error state, including the one requireView
            // throws when the view is gone.
            ConstantsHolder.logException(e)
            transferFragment.showErrorState(true)
        }
    }
}
