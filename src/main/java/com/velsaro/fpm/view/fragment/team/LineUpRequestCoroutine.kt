/*
 * Sends the fragment's current team to the presenter's update for the stored player's entry,
 * passed as text.
 */
package com.velsaro.fpm.view.fragment.team

import com.velsaro.fpm.di2.AppState

internal class LineUpRequestCoroutine(private val fragment: TeamFragment) {
    suspend fun run(): Any {
        return fragment.myTeamPresenter.update(AppState.preferences.player!!.entry!!.toString(), fragment.team!!)
    }
}
