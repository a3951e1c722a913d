/*
 * Asks the fragment's presenter for the team of the stored player's entry, passed as text.
 */
package com.velsaro.fpm.view.fragment.team

import com.velsaro.fpm.di2.AppState

internal class GetTeamRequestCoroutine(private val transferFragment: TransferFragment) {
    suspend fun run(): Any {
        return transferFragment.myTeamPresenter.team(AppState.preferences.player!!.entry!!.toString())
    }
}
