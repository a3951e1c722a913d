/*
 * Shows a bottom sheet about the player in TeamManager.pendingPlayer: their name, an optional
 * transfer-out row for TeamManager.playerOut, a transfer-in row, and up to four of their team's
 * fixtures coloured by difficulty. setCallback supplies the listener that later receives the
 * user's choices. loadData runs on the main dispatcher: it shows the progress bar, fills the
 * transfer rows and fixtures, then hides the progress bar, or also reveals the error view if
 * anything threw. Row clicks either open PlayerInformationActivity with a player id in extras, or
 * pass a one-element list holding an AppConstants code to callback.onError.
 */
package com.velsaro.fpm.view.bottomsheet

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.fixture.GroupFixture
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.util.getAppColor
import com.velsaro.fpm.view.util.setTextColor
import com.velsaro.fpm.view.util.hideViewGone
import com.velsaro.fpm.view.util.setTextValue
import com.velsaro.fpm.view.util.showView
import com.velsaro.fpm.view.util.startActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class PlayerTransferListBottomSheet : ResponseDialogFragment(), View.OnClickListener,
    ErrorListener {
    private lateinit var callback: ErrorListener
    /**
     * Decides whether the transfer-out row is shown; it is false unless setCallback sets it.
     */
    private var showTransferOut = false
    private var transferItems: MutableList<KeyValue> = mutableListOf()
    /**
     * opponentId, isHome and difficulty are scratch values that showFixtures overwrites for each
     * fixture; difficulty must be set before setDifficultyColor reads it.
     */
    private var opponentId = -1
    private var isHome = false
    private var difficulty = -1

    /**
     * Set in init so every instance carries its layout and dismissible flag from construction.
     */
    init {
        layoutRes = R.layout.bs_player_transfer_list_activity
        dismissible = true
    }

    /**
     * Difficulty 2 is green, using the light shade in dark mode and the dark shade otherwise; 3 is
     * grey, 4 is light red and 5 is dark red. Any other value, including the initial -1, leaves
     * the text colour as it was.
     */
    private fun setDifficultyColor(select: TextView) {
        when (difficulty) {
            2 -> setTextColor(
                select,
                getAppColor(if (AppState.isDarkMode()) android.R.color.holo_green_light else android.R.color.holo_green_dark)
            )
            3 -> setTextColor(
                select,
                getAppColor(android.R.color.darker_gray)
            )
            4 -> setTextColor(
                select,
                getAppColor(android.R.color.holo_red_light)
            )
            5 -> setTextColor(
                select,
                getAppColor(android.R.color.holo_red_dark)
            )
        }
    }

    /**
     * callback is lateinit, so this must run before the sheet is cancelled or dismissed or the
     * transfer-in row is clicked, because all of those paths read it.
     */
    fun setCallback(callback: ErrorListener, showTransferOut: Boolean) {
        this.callback = callback
        this.showTransferOut = showTransferOut
    }

    private fun showFixtures() {
        // Keeps the non-null entries in which the pending player's team plays at home or away, in
        // the order of AppState.changeLogs. This throws if changeLogs or pendingPlayer is null.
        val fixtures: List<GroupFixture?> = AppState.changeLogs!!.filter {
            it != null && (it.team_h == TeamManager.pendingPlayer!!.team || it.team_a == TeamManager.pendingPlayer!!.team)
        }
        // Hide the fixture rows that have no matching fixture
        if (fixtures.size <= 0) {
            requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_1).hideViewGone()
        }
        if (fixtures.size <= 1) {
            requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_2).hideViewGone()
        }
        if (fixtures.size <= 2) {
            requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_3).hideViewGone()
        }
        if (fixtures.size <= 3) {
            requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_4).hideViewGone()
        }
        // If the pending player's team is the home side, the opponent is team_a and
        // team_h_difficulty is used; otherwise the sides swap. For example, with team 7 and a
        // fixture of team_h 3 and team_a 7, this gives opponentId 3, isHome false and
        // team_a_difficulty. With two fixtures, rows 3 and 4 stay hidden and rows 1 and 2 are
        // filled.
        for (itemIndex in fixtures.withIndex()) {
            when (itemIndex.value!!.team_h!!) {
                TeamManager.pendingPlayer!!.team!! -> {
                    opponentId = itemIndex.value!!.team_a!!
                    isHome = true
                    difficulty = itemIndex.value!!.team_h_difficulty!!
                }
                else -> {
                    opponentId = itemIndex.value!!.team_h!!
                    isHome = false
                    difficulty = itemIndex.value!!.team_a_difficulty!!
                }
            }
            // Only indices 0 to 3 have a row, so a fifth or later fixture changes the scratch
            // fields but nothing on screen.
            when (itemIndex.index) {
                0 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_1).setTextValue(
                        TeamManager.buildTeamLabel(
                            opponentId,
                            isHome
                        )
                    )
                    setDifficultyColor(requireView().findViewById(ViewIds.tv_player_transfer_activity_fixture_1))
                }
                1 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_2).setTextValue(
                        TeamManager.buildTeamLabel(
                            opponentId,
                            isHome
                        )
                    )
                    setDifficultyColor(requireView().findViewById(ViewIds.tv_player_transfer_activity_fixture_2))
                }
                2 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_3).setTextValue(
                        TeamManager.buildTeamLabel(
                            opponentId,
                            isHome
                        )
                    )
                    setDifficultyColor(requireView().findViewById(ViewIds.tv_player_transfer_activity_fixture_3))
                }
                3 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_activity_fixture_4).setTextValue(
                        TeamManager.buildTeamLabel(
                            opponentId,
                            isHome
                        )
                    )
                    setDifficultyColor(requireView().findViewById(ViewIds.tv_player_transfer_activity_fixture_4))
                }
            }
        }
    }

    /**
     * Shows the first and second name joined by a single space.
     */
    override fun setupViews() {
        requireView().findViewById<TextView>(ViewIds.tv_name_player_transfer_activity)
            .setTextValue("${TeamManager.pendingPlayer!!.first_name} ${TeamManager.pendingPlayer!!.second_name}")
    }

    override fun loadData() {
        (AppConstants.appScope() + Dispatchers.Main).launch {
            try {
                // The progress bar is shown and the error view hidden first, so a retry starts
                // again from the loading state.
                requireView().findViewById<View>(ViewIds.pb_player_transfer_activity)
                    .showView()
                requireView().findViewById<View>(ViewIds.vw_error_view)
                    .hideViewGone()

                showTransferDetails(this@PlayerTransferListBottomSheet)
                // With the default showError of false, this only hides the progress bar.
                setErrorState(this@PlayerTransferListBottomSheet)
            } catch (e: Exception) {
                ConstantsHolder.log(e)
                setErrorState(
                    this@PlayerTransferListBottomSheet,
                    true
                )
            }
        }
    }

    override fun onError(data: Any) {

    }

    override fun bindListeners() {
        requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_out).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_in).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_player_transfer_activity)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_out).setOnClickListener(null)
        requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_in).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_player_transfer_activity)
            .setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    /**
     * A cancel sends the same dismissCode to the callback that onDismiss sends.
     */
    override fun onCancel(dialog: DialogInterface) {
        callback.onError(mutableListOf(AppConstants.dismissCode()))
        super.onCancel(dialog)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ll_transfer_out -> {
                // extras is cleared first, so keys from an earlier click are not carried into the
                // new activity.
                extras.clear()
                extras.putInt(
                    "BUNDLE_456278394",
                    TeamManager.playerOut!!.id!!
                )
                (activity!! as AppCompatActivity).startActivity(
                    PlayerInformationActivity::class,
                    extras,
                    false
                )
            }
            R.id.ll_transfer_in -> {
                // This row opens nothing itself. It reports transferInCode to the callback and
                // leaves the sheet as it is.
                callback.onError(mutableListOf(AppConstants.transferInCode()))
            }
            // Opens the same player screen as the transfer-out row, but for the pending player.
            R.id.bt_player_transfer_activity -> {
                extras.clear()
                extras.putInt(
                    "BUNDLE_456278394",
                    TeamManager.pendingPlayer!!.id!!
                )
                (activity!! as AppCompatActivity).startActivity(
                    PlayerInformationActivity::class,
                    extras,
                    false
                )
            }
            R.id.bt_retry -> {
                // Retry runs the whole loading sequence again, including the progress and error
                // view resets.
                loadData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports dismissCode before the base dismissal runs.
        callback.onError(mutableListOf(AppConstants.dismissCode()))
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * The transfer-out row follows showTransferOut, while the transfer-in row and
         * vw_ll_transfer_in are always shown. The outgoing player's name is written only when
         * playerOut is non-null; otherwise the layout's text stays. Fixtures are filled last.
         */
        private fun showTransferDetails(sheet: PlayerTransferListBottomSheet) {
            if (sheet.showTransferOut) {
                sheet.requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_out).showView()
            } else {
                sheet.requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_out).hideViewGone()
            }

            sheet.requireView().findViewById<View>(ViewIds.vw_ll_transfer_in).showView()
            sheet.requireView().findViewById<LinearLayout>(ViewIds.ll_transfer_in).showView()

            if (TeamManager.playerOut != null) {
                sheet.requireView()
                    .findViewById<TextView>(ViewIds.tv_transfer_out_activity)
                    .setTextValue("${TeamManager.playerOut!!.first_name} ${TeamManager.playerOut!!.second_name}")
            }
            sheet.showFixtures()
        }

        /**
         * Has its own try/catch, so a failure while showing the error state is logged rather than
         * escaping from loadData's catch block.
         */
        private fun setErrorState(
            sheet: PlayerTransferListBottomSheet,
            showError: Boolean = false
        ) {
            try {
                if (showError) {
                    sheet.requireView().findViewById<View>(ViewIds.vw_error_view).showView()
                }
                sheet.requireView()
                    .findViewById<View>(ViewIds.pb_player_transfer_activity)
                    .hideViewGone()
            } catch (e: Exception) {
                ConstantsHolder.log(e)
            }
        }
    }
}
