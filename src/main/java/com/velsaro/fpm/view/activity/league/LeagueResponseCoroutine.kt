/*
 * Requests league data from the presenter with the activity's league id, standings page, entry
 * page and phase index, each as a string.
 */
package com.velsaro.fpm.view.activity.league

class LeagueResponseCoroutine(
    private val activity: LeagueActivity
) {
    suspend fun run(): Any {
        return activity.getPresenter().get(
            activity.getLeague().id.toString(),
            activity.getStandingsPage().toString(),
            activity.getEntryPage().toString(),
            activity.getPhaseIndex().toString()
        )
    }
}
