/*
 * Loads a page of league standings and new entries on the IO dispatcher and applies the result to
 * LeagueActivity. The fetched value is either a LeagueData, whose lists and has-next flags are
 * copied into the activity, or a String compared with AppConstants error values. On success it may
 * wait for the ad-load flag before refreshing the empty state and calling setLoadingState(false).
 */
package com.velsaro.fpm.view.activity.league

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.api.model.LeagueData
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.view.util.UiHelper
import kotlinx.coroutines.withContext

class GetDataCoroutine(
    private val activity: LeagueActivity
) {
    suspend fun run() {
        try {
            // The progress bar is skipped while the pull-to-refresh layout reports it is
            // refreshing, so only one loading indicator shows.
            if (!UiHelper.isRefreshing(activity.findViewById<SwipeRefreshLayout>(R.id.sr_league))) {
                UiHelper.showView(activity.findViewById(R.id.pb_league))
            }

            UiHelper.hideViewGone(activity.findViewById(R.id.vw_error_view))

            val response = withContext(AppConstants.getDispatchers().getIo()) {
                LeagueResponseCoroutine(activity).run()
            }

            when (response) {
                is LeagueData -> {
                    // The title is only filled from the response when the activity's league has no
                    // name yet, so an existing name is kept.
                    if (activity.getLeague().name == null) {
                        UiHelper.setTextValue(activity.findViewById<TextView>(R.id.tv_league_title), response.league!!.name!!)
                    }

                    activity.setHasMoreStandings(response.standings.has_next!!)

                    activity.setHasMoreEntries(response.new_entries.has_next!!)

                    activity.setEntries(response.new_entries.results!! as MutableList<Any?>)
                    activity.setStandings(response.standings.results!! as MutableList<Any?>)

                    // Blocks an IO thread until isAdLoadDone() turns true. It is skipped when the
                    // flag is already true.
                    if (!activity.isAdLoadDone()) {
                        withContext(AppConstants.getDispatchers().getIo()) {
                            WaitForLoadingCoroutine(activity).run()
                        }
                    }

                    activity.refreshEmptyState()

                    activity.setLoadingState(false)
                }
                is String -> {
                    // A String matching none of the three constants is ignored, and
                    // setLoadingState is not called for it.
                    when (response) {
                        AppConstants.getNotFoundError() -> {
                            activity.clickListener = BackPressedDialogListener(activity)

                            activity.showNotFoundDialog()
                        }
                        AppConstants.getConnectionError() -> {
                            activity.setLoadingState(true)
                        }
                        AppConstants.getSessionExpired() -> {
                            activity.openGameweekUpdate()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed !! check or cast on the response, ends in the same
            // call as a connection error.
            activity.setLoadingState(true)
        }
    }
}
