/*
 * Shows the squad as cards and walks the user through one transfer. Answers from the sheets, and a
 * tap on a candidate, come back into onError as a one-element list that names an action. Depending
 * on the action, the fragment lists replacement candidates in the same card container, opens the
 * player-list sheet, or writes the chosen player into the squad and opens TransferConfirmActivity.
 * The squad and the transfer in progress (playerOut, pendingPlayer, squadIds) are held in
 * TeamManager, which this fragment shares with its coroutine and listeners. getData launches
 * GetTeamCoroutine, reloadViews redraws the squad from TeamManager, and a RESULT_OK from the
 * confirm screen loads everything again.
 */
package com.velsaro.fpm.view.fragment.team

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.MyTeamPresenter
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.activity.transfer.TransferConfirmActivity
import com.velsaro.fpm.view.bottomsheet.PlayerTransferListBottomSheet
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Transfers tab: loads the squad (GetTeamCoroutine) and opens the transfer sheet for a tapped
 * player (PlayerClickListener).
 */
class TransferFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    init {
        // The layout is chosen in the constructor, before any lifecycle callback runs.
        setLayout(R.layout.fragment_transfer)
    }

    val viewHelper = UiHelper
    /**
     * Resolved when the fragment is constructed, so AppState's component must already exist.
     */
    val myTeamPresenter: MyTeamPresenter = AppState.getComponent().getRoundComponent().provideMyTeamPresenter()

    /**
     * Read by highlightCard and clearSelectedCard, and set back to null whenever the cards are
     * rebuilt.
     */
    var selectedCard: CardView? = null
    private var cards: LinearLayout? = null

    // The open sheet is the base class's bottomSheet, so showBottomSheet() shows it.
    var dialog: BottomSheetDialogFragment?
        get() = bottomSheet
        set(value) {
            // Writing here replaces the base class's sheet, which is the one showBottomSheet
            // displays next.
            bottomSheet = value
        }

    override fun onViewReady() {}

    override fun onFirstVisible() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.sr_transfer).setOnRefreshListener(this)
    }

    override fun onAfterViewCreated() {
        getData()
    }

    override fun onResumeFragment() {
        view!!.findViewById<View>(R.id.bt_retry).setOnClickListener(this)
    }

    override fun onPauseFragment() {
        view!!.findViewById<View>(R.id.bt_retry).setOnClickListener(null)
    }

    override fun onHidden() {}

    override fun onRefresh() {
        getData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bt_retry -> getData()
        }
    }

    /**
     * Answers of the transfer sheet; the sheet reports one action in a list.
     */
    override fun onError(obj: Any) {
        // Only the first element of the list is looked at; values that match no branch are
        // ignored.
        when ((obj as List<*>)[0]) {
            // Either close action clears the highlight from the tapped card.
            AppConstants.closeAction(), AppConstants.closePremiumAction() -> clearSelectedCard()
            AppConstants.transferAction() -> {
                // The sheet is dismissed and the squad cards are replaced by the candidate list;
                // reloadViews brings the squad back.
                bottomSheet!!.dismiss()
                showCandidates()
            }
            AppConstants.getPlayerSelectedAction() -> {
                // A new list sheet is taken from the dialog component each time, and setCallback
                // routes its answers back into this method.
                bottomSheet = AppState.dialogComponent().providePlayerTransferListBottomSheet()
                (bottomSheet as PlayerTransferListBottomSheet).setCallback(this, true)
                showBottomSheet()
            }
            AppConstants.transferInCode() -> {
                bottomSheet!!.dismiss()
                // The player in takes the player out's pick; TransferConfirmActivity sends the changed picks.
                val pick = TeamManager.team()!!.picks!!.first { it.element == TeamManager.playerOut!!.id }
                // The pick is edited in place inside TeamManager's team, so its element id and
                // purchase price now describe the incoming player.
                pick.element = TeamManager.pendingPlayer!!.id
                pick.purchase_price = TeamManager.pendingPlayer!!.now_cost
                startActivityForResult(Intent(activity, TransferConfirmActivity::class.java), RequestCodes.getCode1008())
            }
            AppConstants.playerTransferAction() -> {
                // The shared extras bundle is cleared first, so keys from an earlier start are not
                // passed on.
                extras.clear()
                // The player screen receives the id of the player being transferred out.
                extras.putInt("BUNDLE_456278394", TeamManager.playerOut!!.id!!)
                ViewUtils.startActivity(activity!! as AppCompatActivity, PlayerInformationActivity::class, extras, false)
            }
        }
    }

    private fun getData() {
        (AppConstants.scopeContext() + Dispatchers.Main).launch { GetTeamCoroutine(this@TransferFragment).run() }
    }

    // One card per pick of the loaded squad, in squad order; a tap opens the transfer sheet.
    fun reloadViews() {
        // The previous selection belongs to cards that are about to be removed, so it is dropped.
        selectedCard = null
        val refresh = view!!.findViewById<SwipeRefreshLayout>(R.id.sr_transfer)
        if (cards == null) {
            cards = LinearLayout(refresh.context)
            cards!!.orientation = LinearLayout.VERTICAL
            val scroll = ScrollView(refresh.context)
            scroll.addView(cards)
            refresh.addView(scroll)
        }
        cards!!.removeAllViews()
        // Sorted by position, so the order does not depend on how TeamManager stores the picks.
        for (pick in TeamManager.team()!!.picks!!.sortedBy { it.position }) {
            val name = TextView(refresh.context)
            name.text = EventUtils.findElementById(pick.element!!).web_name
            name.setPadding(32, 24, 32, 24)
            val card = CardView(refresh.context)
            card.addView(name)
            card.tag = pick
            // Each card gets its own listener that holds this fragment.
            card.setOnClickListener(PlayerClickListener(this))
            cards!!.addView(card)
        }
    }

    // The players who may replace the player out: same position, not in the squad, most points first.
    private fun showCandidates() {
        // The candidates take the place of the squad cards in the same container.
        cards!!.removeAllViews()
        // Keeps players of the same element_type as the player out who are not in squadIds, and
        // sorts them by total_points descending, for example 120, 95, 80.
        for (element in AppState.generalInfo!!.elements!!.filter {
            it!!.element_type == TeamManager.playerOut!!.element_type && !TeamManager.squadIds!!.contains(it.id)
        }.sortedByDescending { it!!.total_points }) {
            val name = TextView(cards!!.context)
            // now_cost is divided by 10.0, so a value of 55 is shown as 5.5.
            name.text = "${element!!.web_name} ${element.now_cost!! / 10.0}"
            name.setPadding(32, 24, 32, 24)
            val card = CardView(cards!!.context)
            card.addView(name)
            card.tag = element
            card.setOnClickListener {
                // The tapped player is stored as pending, and the player-selected branch of
                // onError opens the list sheet.
                TeamManager.pendingPlayer = element
                onError(listOf(AppConstants.getPlayerSelectedAction()))
            }
            cards!!.addView(card)
        }
    }

    // TransferConfirmActivity answers RESULT_OK once the transfers were made: the squad is read again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the confirm screen reloads; any other result keeps the current
        // list.
        if (requestCode == RequestCodes.getCode1008() && resultCode == Activity.RESULT_OK) getData()
    }

    // Errors are swallowed because the view can be gone by the time the load finishes.
    fun showErrorState(show: Boolean) {
        try {
            // The error view is only shown here and never hidden here.
            if (show) viewHelper.showView(view!!.findViewById(R.id.vw_error_view))
            // In both cases the progress bar is hidden and the refresh spinner stops.
            viewHelper.hideViewGone(view!!.findViewById(R.id.pb_transfer))
            viewHelper.setRefreshing(view!!.findViewById(R.id.sr_transfer), false)
        } catch (ignored: Exception) {
        }
    }

    fun loadInterstitialAd() {
        // Shows the ad only when the base class already holds a loaded interstitial.
        if (interstitialAd != null) showInterstitialAd()
    }

    fun highlightCard() {
        // Does nothing when no card is selected.
        selectedCard?.isSelected = true
    }

    private fun clearSelectedCard() {
        selectedCard?.isSelected = false
        selectedCard = null
    }
}
