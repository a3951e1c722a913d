/*
 * Loads one manager's points for a gameweek and shows them as cards, with a statistics bottom
 * sheet per card. getData runs on the main dispatcher and starts four requests in parallel: entry
 * details, live player data, fixtures and points. It then awaits them in a fixed order, and each
 * result passes through its own handler. Each handler stores its result in the fragment, in
 * MatchState or in AppState, and the card builder and the click listener read it back from there.
 * onViewReady must set managerTeamId and selectedGameweek before onAfterViewCreated starts the
 * load.
 */
package com.velsaro.fpm.view.fragment.manager

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.R
import com.velsaro.fpm.view.fragment.team.PointsFragment
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.lineup.MatchState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.live.ElementLive
import com.velsaro.fpm.live.Live
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.points.Points
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.bottomsheet.StatisticBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_manager_points.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ManagerPointsFragment : BaseAdFragment(), ErrorListener {

    // Loads entry, live, fixture and points data in parallel and hands each result to the view in turn.
    private suspend fun CoroutineScope.getData() {
        try {
            // During a pull-to-refresh the swipe layout already shows its own indicator, so the
            // progress bar appears only on the first load.
            if (!uiHelper.isRefreshing(sr_points)) {
                uiHelper.showView(pb_points)
            }
            uiHelper.hideViewGone(vw_error_view)
            // All four deferreds start before any await, so the requests run at the same time.
            // Inside this lambda, entry is still the fragment field, so an entry stored by an
            // earlier load is returned without calling the presenter again.
            val entryDeferred =
                AppConstants.getScope().async { if (entry != null) entry else leaguesPresenter.all(managerTeamId.toString()) }
            val liveDeferred =
                AppConstants.getScope().async { pointsPresenter.loadLive(selectedGameweek.toString()) }
            val eventDeferred =
                AppConstants.getScope().async { pointsPresenter.loadEventFixture(selectedGameweek.toString()) }
            val pointsDeferred =
                AppConstants.getScope().async {
                    pointsPresenter.loadPoints(
                        managerTeamId.toString(),
                        selectedGameweek.toString()
                    )
                }
            // Results are read in this fixed order. A handler that returns false has already shown
            // the error view, so getData returns without reading the rest.
            val entry = entryDeferred.await()
            if (!entryReceived(entry!!)) return
            openEntry()
            val elements = liveDeferred.await()
            if (!elementsReceived(elements)) return
            val fixtures = eventDeferred.await()
            if (!fixturesReceived(fixtures)) return
            val eventData = pointsDeferred.await()
            if (eventDataReceived(eventData)) {
                updatePointsView()
                finishLoading(false)
            }
        } catch (ex: Exception) {
            // Any exception, including a null entry hitting the non-null assertion above, ends up
            // here and shows the error view.
            ConstantsHolder.logException(ex)
            finishLoading(true)
        }
    }
    inner class StatisticCardClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The casts assume that the clicked view is a CardView whose tag holds an ElementLive,
            // and they throw otherwise.
            currentCard = v as CardView
            MatchState.setPlayerLive(currentCard!!.tag!! as ElementLive)
            // Reads the live data set just above, so the two MatchState calls must stay in this order.
            MatchState.setPlayer(EventUtils.findElementById(MatchState.getPlayerLive()!!.id!!))
            // A sheet that is still showing is dismissed first, so only one breakdown is visible
            // at a time.
            if (bottomSheet != null && bottomSheet!!.isVisible()) {
                bottomSheet!!.dismiss()
            }
            // Every click builds a fresh sheet from the dialog factory and fills it with the
            // selected player's explain list, stats and element.
            bottomSheet = AppState.getAppComponent().dialogFactory().create() as BottomSheetDialogFragment
            (bottomSheet as StatisticBottomSheetDialog).setData(
                this@ManagerPointsFragment,
                MatchState.getPlayerLive()!!.explain!!.toMutableList(),
                MatchState.getPlayerLive()!!.stats!!,
                MatchState.getPlayer()!!
            )
            highlightCurrentCard()
            showBottomSheet()
        }
    }

    private val leaguesPresenter = AppState.getComponent().getTeamComponent().provideLeaguesPresenter()
    private val pointsPresenter = AppState.getComponent().getStandingComponent().providePointsPresenter()
    private var entry: EntryDetails? = null
    /**
     * Read from the hosting ManagerActivity in onViewReady, so the host must be a ManagerActivity.
     */
    private var managerTeamId: Int? = null
    /**
     * Defaults to the current event, so the fragment always opens on that gameweek.
     */
    private var selectedGameweek: Int? = null
    private var currentCard: CardView? = null

    init {
        setLayout(R.layout.fragment_manager_points)
    }

    override fun onViewReady() {
        managerTeamId = (activity!! as ManagerActivity).managerTeamId
        selectedGameweek = EventUtils.findCurrentEvent().id
    }

    override fun onFirstVisible() {}

    override fun onAfterViewCreated() {
        (AppConstants.scopeContext() + Dispatchers.Main).launch { getData() }
    }

    override fun onResumeFragment() {}

    override fun onPauseFragment() {}

    override fun onHidden() {}

    override fun onError(obj: Any) {}

    // Each handler stores its response, or ends the load with the error view and false.
    private fun entryReceived(response: Any): Boolean {
        if (response is EntryDetails) {
            entry = response
            return true
        }
        finishLoading(true)
        return false
    }

    // The header of the manager screen shows the loaded entry's team and manager names.
    private fun openEntry() {
        (activity as ManagerActivity).bindEntry(entry!!)
    }

    private fun elementsReceived(response: Any): Boolean {
        if (response is Live) {
            MatchState.setLiveElements(response.elements)
            return true
        }
        finishLoading(true)
        return false
    }

    private fun fixturesReceived(response: Any): Boolean {
        if (response is List<*>) {
            // the breakdown sheet looks each explain entry's fixture up here
            AppState.fixtures = response as List<Fixture?>
            return true
        }
        finishLoading(true)
        return false
    }

    private fun eventDataReceived(response: Any): Boolean {
        if (response is Points) {
            MatchState.setHistory(response)
            return true
        }
        finishLoading(true)
        return false
    }

    /**
     * Holds the layout returned by the last showPointCards call and is passed back into the next
     * one.
     */
    private var cards: LinearLayout? = null

    // The gameweek's points, then one card per pick that opens the breakdown.
    private fun updatePointsView() {
        cards = PointsFragment.showPointCards(sr_points, cards, MatchState.getHistory()!!, MatchState.getLiveElements()!!, null, StatisticCardClickListener())
    }

    // Errors are swallowed because the view can be gone by the time the load finishes.
    private fun finishLoading(error: Boolean) {
        try {
            if (error) uiHelper.showView(vw_error_view)
            uiHelper.hideViewGone(pb_points)
            uiHelper.setRefreshing(sr_points, false)
        } catch (ignored: Exception) {
        }
    }

    private fun highlightCurrentCard() {
        // Marks the tapped card as selected so its selected-state styling shows while its sheet is
        // open.
        currentCard!!.isSelected = true
    }
}
