package com.velsaro.fpm.view.bottomsheet

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.log.ConstantsHolder as ExceptionLogger
import com.velsaro.fpm.view.util.colorOf
import com.velsaro.fpm.view.util.hideViewGone
import com.velsaro.fpm.view.util.setTextColorValue
import com.velsaro.fpm.view.util.setTextValue
import com.velsaro.fpm.view.util.showView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class PlayerTransferBottomSheetDialog: ResponseDialogFragment(), View.OnClickListener, ErrorListener {

    private var fixtures: List<KeyValue> = mutableListOf()
    private var opponentTeam = -1
    private var isHomeTeam = false
    private var difficulty = -1

    override fun setupViews() {
        // playerOut must be set before this sheet is shown; null fails here with a
        // NullPointerException.
        val name = "${TeamManager.playerOut!!.first_name} ${TeamManager.playerOut!!.second_name}"
        requireView().findViewById<TextView>(ViewIds.tv_name_player_transfer_frag).setTextValue(name)
    }

    override fun showData() {
        (AppConstants.appScope() + Dispatchers.Main).launch {
            try {
                // Shows the spinner and clears any earlier error first, so a retry from bt_retry
                // starts from a clean state.
                requireView().findViewById<View>(ViewIds.pb_player_transfer_frag).showView()
                requireView().findViewById<View>(ViewIds.vw_error_view).hideViewGone()
                populateFixtures()
                // With false this only hides the spinner; the error view was already hidden above.
                showError(false)
            } catch (e: Exception) {
                ExceptionLogger.log(e)
                showError(true)
            }
        }
    }

    override fun bindListeners() {
        requireView().findViewById<LinearLayout>(ViewIds.ll_transfer).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_restore).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_player_transfer_frag).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        requireView().findViewById<LinearLayout>(ViewIds.ll_transfer).setOnClickListener(null)
        requireView().findViewById<LinearLayout>(ViewIds.ll_restore).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_player_transfer_frag).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.ll_transfer -> {
                callback.onError(mutableListOf(AppConstants.transferAction()))
            }
            R.id.ll_restore -> {
                // Free users get the locked restore action instead of the restore itself.
                if(!AppState.isPremium()) {
                    callback.onError(mutableListOf(AppConstants.restoreLockedAction()))
                } else {
                    callback.onError(mutableListOf(AppConstants.restoreAction()))
                }
            }
            R.id.bt_player_transfer_frag -> {
                callback.onError(mutableListOf(AppConstants.playerTransferAction()))
            }
            R.id.bt_retry -> {
                showData()
            }
            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if(AppState.isPremium()) {
            callback.onError(mutableListOf(AppConstants.closePremiumAction()))
        } else {
            callback.onError(mutableListOf(AppConstants.closeAction()))
        }
        // The close action is reported before the base class handles the dismiss.
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        if(AppState.isPremium()) {
            callback.onError(mutableListOf(AppConstants.closePremiumAction()))
        } else {
            callback.onError(mutableListOf(AppConstants.closeAction()))
        }
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateFixtures() {
        // Free users whose outgoing player is in squadIds get only the transfer option; everyone
        // else also sees restore.
        when {
            (!AppState.isPremium() && TeamManager.squadIds!!.contains(TeamManager.playerOut!!.id)) -> {
                requireView().findViewById<LinearLayout>(ViewIds.ll_transfer).showView()
                requireView().findViewById<View>(ViewIds.vw_ll_transfer).showView()
                requireView().findViewById<LinearLayout>(ViewIds.ll_restore).hideViewGone()
                requireView().findViewById<View>(ViewIds.vw_restore).hideViewGone()
            }
            else -> {
                requireView().findViewById<LinearLayout>(ViewIds.ll_transfer).showView()
                requireView().findViewById<View>(ViewIds.vw_ll_transfer).showView()
                requireView().findViewById<LinearLayout>(ViewIds.ll_restore).showView()
                requireView().findViewById<View>(ViewIds.vw_restore).showView()
            }
        }
        // Null entries are skipped; a null changeLogs or playerOut throws here, which showData
        // catches and turns into the error view.
        val fields = AppState.changeLogs!!.filter {
            it != null && (it.team_h == TeamManager.playerOut!!.team || it.team_a == TeamManager.playerOut!!.team)
        }
        // Hide the fixture slots that have no fixture to show
        val size = fields.size
        // Worked example: with 2 matching fixtures, 2-3 and 2-4 are negative, so slots 3 and 4 are
        // hidden while slots 1 and 2 stay.
        if((size - 1) < 0) requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_1).hideViewGone()
        if((size - 2) < 0) requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_2).hideViewGone()
        if((size - 3) < 0) requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_3).hideViewGone()
        if((size - 4) < 0) requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_4).hideViewGone()
        // Only indices 0 to 3 have a slot, so any fixture past the fourth is read but never shown.
        fields.forEachIndexed { index, field ->
            when {
                (field!!.team_h!! == TeamManager.playerOut!!.team!!) -> {
                    opponentTeam = field.team_a!!
                    isHomeTeam = true
                    difficulty = field.team_h_difficulty!!
                }
                else -> {
                    opponentTeam = field.team_h!!
                    isHomeTeam = false
                    difficulty = field.team_a_difficulty!!
                }
            }
            when(index) {
                0 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_1).setTextValue(TeamManager.Helper.buildTeamLabel(opponentTeam, isHomeTeam))
                    colorByState(requireView().findViewById(ViewIds.tv_player_transfer_frag_fixture_1))
                }
                1 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_2).setTextValue(TeamManager.Helper.buildTeamLabel(opponentTeam, isHomeTeam))
                    colorByState(requireView().findViewById(ViewIds.tv_player_transfer_frag_fixture_2))
                }
                2 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_3).setTextValue(TeamManager.Helper.buildTeamLabel(opponentTeam, isHomeTeam))
                    colorByState(requireView().findViewById(ViewIds.tv_player_transfer_frag_fixture_3))
                }
                3 -> {
                    requireView().findViewById<TextView>(ViewIds.tv_player_transfer_frag_fixture_4).setTextValue(TeamManager.Helper.buildTeamLabel(opponentTeam, isHomeTeam))
                    colorByState(requireView().findViewById(ViewIds.tv_player_transfer_frag_fixture_4))
                }
            }
        }
    }

    // Colors the fixture label by its difficulty; other difficulties keep the default color
    private fun colorByState(view: TextView) {
        // Reads the difficulty field set by the latest loop pass, so it must be called right after
        // that pass assigns it.
        when(difficulty) {
            2 -> if (AppState.isDarkMode()) android.R.color.holo_green_light else android.R.color.holo_green_dark
            3 -> android.R.color.darker_gray
            4 -> android.R.color.holo_red_light
            5 -> android.R.color.holo_red_dark
            else -> -1
        }.takeIf { it != -1 }?.let {
            view.setTextColorValue(colorOf(it))
        }
    }

    /**
     * The spinner is hidden in both outcomes, but the error view is only ever shown here, never
     * hidden.
     */
    private fun showError(show: Boolean) {
        try {
            if (show) {
                requireView().findViewById<View>(ViewIds.vw_error_view).showView()
            }
            requireView().findViewById<View>(ViewIds.pb_player_transfer_frag).hideViewGone()
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * Must be assigned before any click, dismiss or cancel, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: ErrorListener
    override fun onError(data: Any) { }

    var ready = false

    init {
        this.layoutRes = R.layout.bs_player_transfer_frag
        dismissible = true
    }
}
