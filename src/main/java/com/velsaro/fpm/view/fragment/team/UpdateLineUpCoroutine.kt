/*
 * Saves the edited line-up from the team screen and reacts to the server's reply. A progress bar
 * is shown unless pull-to-refresh is already spinning, and the error view is hidden. The selected
 * picks are then synced, and the team is sent through LineUpRequestCoroutine on the IO context.
 * Each reply constant maps to its own screen reaction, and unmatched replies are ignored.
 */
package com.velsaro.fpm.view.fragment.team

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.log.ConstantsHolder
import kotlinx.coroutines.withContext

internal class UpdateLineUpCoroutine(private val fragment: TeamFragment) {
    suspend fun run() {
        try {
            if (!fragment.viewHelper.isRefreshing(
                    fragment.requireView().findViewById<View>(R.id.sr_line_up) as SwipeRefreshLayout
                )
            ) {
                fragment.viewHelper.showView(fragment.requireView().findViewById<View>(R.id.pb_line_up))
            }
            fragment.viewHelper.hideViewGone(fragment.requireView().findViewById<View>(R.id.vw_error_view))
            // This runs on the caller's context before the team is read for the request.
            fragment.updateSelectedPicks()
            when (withContext(AppConstants.contextProvider().io()) { LineUpRequestCoroutine(fragment).run() }) {
                true -> {
                    // On success, a loaded interstitial ad leads to refreshing only the
                    // substitutes. Otherwise the fragment's post-creation setup is run again.
                    if (fragment.interstitialAd != null && fragment.interstitialAd!!.isLoaded) {
                        fragment.refreshSubstitutes()
                    } else {
                        fragment.onAfterViewCreated()
                    }
                }
                AppConstants.PRIVATE -> fragment.showSessionExpired()
                AppConstants.NETWORK -> fragment.setErrorVisible(true)
                AppConstants.TOKEN_EXPIRED -> fragment.triggerRetry()
                else -> {
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and shown as the error view, including the one requireView
            // throws when the view is gone.
            ConstantsHolder.logException(e)
            fragment.setErrorVisible(true)
        }
    }
}
