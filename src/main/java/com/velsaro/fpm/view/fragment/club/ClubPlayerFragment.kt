/*
 * Shows one club's players in a list, sorted by element type, inside a ClubInformationActivity
 * host. When the view is created, the club is read from that activity. A main-thread coroutine
 * then keeps only the elements with that club's id and hands them to the adapter, with this
 * fragment as the callback. Any failure during the load shows the error view, and the retry button
 * reruns the same load. The retry listener is attached only while the fragment is resumed. The
 * adapter reports a row tap through onError, which opens the player's details screen.
 */
package com.velsaro.fpm.view.fragment.club

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.presenter.ElementTypeComparator
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.hideViewGone
import com.velsaro.fpm.view.util.ViewUtils.setupRecyclerView
import com.velsaro.fpm.view.util.showView
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.android.synthetic.main.fragment_club_player.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ClubPlayerFragment : BaseAdFragment(), View.OnClickListener, ErrorListener {

    /**
     * Replaced on every load, including retries.
     */
    private var players: List<Element>? = null

    private var team: Team? = null
    private var selectedElement: Element? = null

    private val eventUtils = AppState.getLocalDb()
    /**
     * If this is null, the !! in setupAdapter throws inside the load's try block, and the error
     * state is shown.
     */
    private val adapter = AppState.getTelemetry().feedAdapter()

    init {
        layoutRes = R.layout.fragment_club_player
    }

    override fun onFirstVisible() {

    }

    /**
     * The host casts below run outside the coroutine's try block, so a host other than
     * ClubInformationActivity throws ClassCastException here.
     */
    override fun onAfterViewCreated() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_club_player)
        recyclerView.setupRecyclerView(true, true)
        selectedElement = (activity as ClubInformationActivity).selectedElement
        team = (activity as ClubInformationActivity).clubInfo
        (AppConstants.scopeContext() + Dispatchers.Main).launch {
            try {
                // Progress is shown and the error view hidden first, so a retry starts again from
                // the loading state.
                pb_club_player.showView()
                vw_error_view.hideViewGone()
                // A null club, club id or element list throws here and lands in the catch, which
                // shows the error view.
                val currentTeamId = team!!.id!!
                val elements = AppState.getAdConfig()!!.elements!!
                // Players of the current club, sorted by element type
                val clubPlayers = elements.asSequence().filter {
                    // For example, with currentTeamId 7 only elements whose team is 7 are kept; a
                    // null entry throws and shows the error state.
                    it!!.team == currentTeamId
                }.sortedWith(ElementTypeComparator()).toMutableList()
                players = clubPlayers
                if (players != null) {
                    setupAdapter()
                    showErrorState(false)
                } else {
                    showErrorState(true)
                }
            } catch (e: Exception) {
                showErrorState(true)
            }
        }
    }

    override fun onViewReady() {

    }

    override fun onResumeFragment() {
        bt_retry.setOnClickListener(this)
    }

    override fun onPauseFragment() {
        bt_retry.setOnClickListener(null)
    }

    override fun onHidden() {

    }

    /**
     * The adapter sends a list holding a code and then the tapped element; only playerUpdateCode
     * is handled, and other codes are ignored.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*> && data[0] is Int) {
            // Open the details of the selected player
            if (data[0] == AppConstants.playerUpdateCode) {
                // The shared extras are cleared first so no earlier value travels with the player
                // id.
                extras.clear()
                extras.putInt("BUNDLE_456278394", (data[1] as Element).id!!)
                ViewUtils.startActivity(activity!! as AppCompatActivity, PlayerInformationActivity::class, extras, false)
                activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.bt_retry -> {
                onAfterViewCreated()
            }
        }
    }


    /**
     * The cast relies on players being the mutable list built in onAfterViewCreated; the header,
     * its divider and the list are revealed only after binding.
     */
    private fun setupAdapter() {
        adapter!!.setData(AppConstants.playerSectionType, players!! as MutableList<Any?>, this)
        requireView().findViewById<RecyclerView>(R.id.rv_club_player).adapter = adapter
        requireView().findViewById<LinearLayout>(R.id.ll_club_player_header).showView()
        requireView().findViewById<View>(R.id.vw_ll_club_player_header).showView()
        requireView().findViewById<RecyclerView>(R.id.rv_club_player).showView()
    }

    /**
     * Shows the error view only when show is true, but always hides the progress bar; exceptions
     * such as requireView failing after the view is gone are ignored.
     */
    private fun showErrorState(show: Boolean) {
        try {
            if (show)
                requireView().findViewById<View>(R.id.vw_error_view).showView()
            requireView().findViewById<View>(R.id.pb_club_player).hideViewGone()
        } catch (ignored: Exception) {

        }
    }

}
