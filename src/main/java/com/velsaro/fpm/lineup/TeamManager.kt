package com.velsaro.fpm.lineup

import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.j.team.MyTeam
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.placer.Chip
import com.velsaro.fpm.presenter.EventUtils

/**
 * The transfer screen's state, one shared copy per process: the team loaded for transfers, the
 * player picked to go out, the player picked to come in and the chip picked to play with them.
 */
object TeamManager {
    private var transferTeam: MyTeam? = null
    private var chipPending: Chip? = null
    private var pickOut: Pick? = null

    /**
     * Element ids of the loaded team's picks.
     */
    @JvmStatic
    var squadIds: List<Int?>? = null

    @JvmStatic
    var pendingPlayer: Element? = null

    @JvmStatic
    var playerOut: Element? = null

    @JvmStatic
    fun getSavedSquadIds(): List<Int?>? = squadIds

    @JvmStatic
    fun team(): MyTeam? = transferTeam

    @JvmStatic
    fun getTeam(): MyTeam? = transferTeam

    @JvmStatic
    fun pendingChip(): Chip? = chipPending

    @JvmStatic
    fun setPendingChip(chip: Chip?) {
        chipPending = chip
    }

    /**
     * The chip that is active for the loaded team, or null.
     */
    @JvmStatic
    fun chip(): Chip? {
        val active = AppState.appComponent!!.context.getString(R.string.active_)
        return transferTeam!!.chips!!.firstOrNull { it.status_for_entry == active }
    }

    @JvmStatic
    fun buildTeamLabel(teamId: Int, isHome: Boolean): String =
        LineupState.LineupActions.buildTeamLabel(teamId, isHome)

    object Helper {
        @JvmStatic
        fun setTeam(team: MyTeam) {
            transferTeam = team
            squadIds = team.picks!!.map { it.element }
        }

        @JvmStatic
        fun setPlayerOut(pick: Pick) {
            pickOut = pick
        }

        /**
         * Loads the element of the pick set by setPlayerOut as the player out.
         */
        @JvmStatic
        fun loadCurrentPlayer() {
            playerOut = EventUtils.findElementById(pickOut!!.element!!)
        }

        @JvmStatic
        fun buildTeamLabel(teamId: Int, isHome: Boolean): String = TeamManager.buildTeamLabel(teamId, isHome)
    }
}
