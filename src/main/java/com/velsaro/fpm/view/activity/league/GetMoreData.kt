/*
 * Loads the next page of league data for whichever list is visible, showing a null placeholder row
 * while the presenter call runs on the background dispatcher. A LeagueData result replaces the
 * placeholder with the new rows and updates both has-more flags. A failure string only removes the
 * placeholder, a retry string opens the gameweek update, and an exception removes the placeholder,
 * logs the error and sets the loading state.
 */
package com.velsaro.fpm.view.activity.league

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.api.model.LeagueData
import com.velsaro.fpm.log.ConstantsHolder as ExceptionLogger
import kotlinx.coroutines.withContext

internal suspend fun LeagueActivity.getMoreData() {
    try {
        // null placeholder row, removed again once the next page has loaded
        if (entriesVisible) {
            entries!!.add(null)
            entryAdapter.notifyItemInserted(entries!!.size - 1)
            standingsList!!.size
        } else {
            standingsList!!.add(null)
            standingsAdapter.notifyItemInserted(standingsList!!.size - 1)
        }
        // The current page counters and phase index go to the presenter as strings, and the result
        // is handled as either LeagueData or a String.
        val leagueData = withContext(AppConstants.dispatchers().background()) {
            presenter.get(
                league.id.toString(), standingsPage.toString(),
                entryPage.toString(), phaseIndex.toString()
            )
        }
        if (leagueData is LeagueData) {
            if (!adLoadDone) {
                withContext(AppConstants.dispatchers().background()) {
                    while (!adLoadDone);
                }
            }
            val moreOldStandings = leagueData.standings?.results
            val moreNewEntries = leagueData.new_entries?.results
            // A null standings, new_entries or has_next throws here, so control goes to the catch
            // block, which drops the placeholder.
            setHasMoreStandings(leagueData.standings!!.has_next!!)
            setHasMoreEntries(leagueData.new_entries!!.has_next!!)
            if (entriesVisible) {
                // The placeholder is the last element, so after removeAt the new size equals its
                // old index: 21 rows become 20, and item 20 is reported removed.
                entries!!.removeAt(entries!!.size - 1)
                entryAdapter.notifyItemRemoved(entries!!.size)
                // A null results list adds nothing but still clears the loading flag.
                entries!!.addAll(moreNewEntries.orEmpty())
                entryAdapter.notifyDataSetChanged()
                setEntriesLoading(false)
            } else {
                standingsList!!.removeAt(standingsList!!.size - 1)
                standingsAdapter.notifyItemRemoved(standingsList!!.size)
                standingsList!!.addAll(moreOldStandings.orEmpty())
                standingsAdapter.notifyDataSetChanged()
                setRefreshing(false)
            }
        } else if (leagueData is String) {
            if (leagueData == AppConstants.failureResponse()) {
                if (entriesVisible) {
                    entries!!.removeAt(entries!!.size - 1)
                    entryAdapter.notifyItemRemoved(entries!!.size)
                } else {
                    standingsList!!.removeAt(standingsList!!.size - 1)
                    standingsAdapter.notifyItemRemoved(standingsList!!.size)
                }
            } else if (leagueData == AppConstants.retryResponse()) {
                openGameweekUpdate()
            }
        }
    } catch (e: Exception) {
        if (entriesVisible) {
            entries!!.removeAt(entries!!.size - 1)
            entryAdapter.notifyItemRemoved(entries!!.size)
        } else {
            standingsList!!.removeAt(standingsList!!.size - 1)
            standingsAdapter.notifyItemRemoved(standingsList!!.size)
        }
        ExceptionLogger.log(e)
        setLoadingState(true)
    }
}
