/*
 * Asks the activity's presenter for an invite, passing the league id as a string.
 */
package com.velsaro.fpm.view.activity.league

class InviteResponseCoroutine(
    private val activity: LeagueActivity
) {
    suspend fun run(): Any {
        return activity.getPresenter().invite(
            activity.getLeague().id.toString()
        )
    }
}
