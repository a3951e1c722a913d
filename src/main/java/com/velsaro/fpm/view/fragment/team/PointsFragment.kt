/*
 * Loads the current gameweek's live player stats, its fixtures and the user's picks at the same
 * time, stores them in the shared TeamState and AppState, then draws a scrolling list of point
 * cards. getData starts the three loads on AppConstants.dispatcher and then handles the results in
 * a fixed order: live stats, fixtures, picks. The picks come last because drawing the cards reads
 * the live stats stored first. A card tap puts that pick's live data and element in TeamState and
 * opens a statistics sheet; a tap on the total opens the gameweek's detail sheet. getData expects
 * gameweek to be set by onViewReady first.
 */
package com.velsaro.fpm.view.fragment.team

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.lineup.TeamState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.live.ElementLive
import com.velsaro.fpm.live.Live
import com.velsaro.fpm.points.Points
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.bottomsheet.StatisticBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_points.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Through MainScope, launch runs its body on the main dispatcher, so the awaits and all view
 * updates happen there while the loads run elsewhere.
 */
class PointsFragment : BaseAdFragment(), ErrorListener, CoroutineScope by MainScope() {

    /**
     * Holds the card that was last clicked; it is set in onClick and cleared as soon as the sheet
     * is shown.
     */
    private var selectedCard: CardView? = null

    private fun getData() {
        launch {
            try {

                // The progress bar is shown only when the pull-to-refresh spinner is not already
                // running, so the two indicators never show together.
                val isRefreshing = uiHelper.isRefreshing(sr_points)
                if (!isRefreshing) {
                    uiHelper.showView(pb_points)
                }
                uiHelper.hideViewGone(vw_error_view)

                // live data, fixtures and picks are requested in parallel
                val liveResponse =
                    async(AppConstants.dispatcher) { presenter.loadLive(gameweek.toString()) }
                val eventResponse =
                    async(AppConstants.dispatcher) { presenter.loadEventFixture(gameweek.toString()) }
                // The !! on the player and entry throws if no player is set; the catch below turns
                // that into the error view.
                val pointsResponse = async(AppConstants.dispatcher) {
                    presenter.loadPoints(
                        AppState.settings.player!!.entry!!.toString(),
                        gameweek.toString()
                    )
                }


                // If a handler returns false, it has already shown the error view and the
                // coroutine stops here. The other loads still finish, but their results are not
                // used.
                if (!handleElementsEvent(liveResponse.await())) {
                    return@launch
                }
                if (!handleFixturesEvent(eventResponse.await())) {
                    return@launch
                }

                // done is false only when handlePicksEvent has already shown the error view.
                val done = handlePicksEvent(pointsResponse.await())

                if (done) {
                    updateGameweekTitle()
                    showErrorState(false)
                }

            } catch (e: Exception) {
                // This also catches load failures that await rethrows, and NullPointerExceptions
                // from the !! chains.
                ConstantsHolder.error(e)
                showErrorState(true)
            }
        }
    }

    inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

            // showPointCards sets the card's tag to that pick's ElementLive, so this cast and the
            // next one hold only for those cards.
            selectedCard = v as CardView
            val item = selectedCard!!.tag!!
            TeamState.setPlayerLive(item as ElementLive)

            val element = EventUtils.findElementById(TeamState.getPlayerLive()!!.id!!)
            TeamState.setPlayer(element)

            // Any visible sheet is dismissed before the field is replaced, so the old sheet is not
            // left open without a reference.
            if (bottomSheet != null && bottomSheet!!.isVisible) {
                bottomSheet!!.dismiss()
            }

            // show points breakdown for selected team player
            bottomSheet  = AppState.appComponent.bottomSheets.create() as BottomSheetDialogFragment
            val currentFragment = bottomSheet as StatisticBottomSheetDialog
            currentFragment.setData(
                this@PointsFragment,
                TeamState.getPlayerLive()!!.explain!!.toMutableList(),
                TeamState.getPlayerLive()!!.stats!!,
                TeamState.getPlayer()!!
            )
            clearSelectedCard()
            // refreshView shows the sheet that was just set.
            refreshView()
        }

    }

    private val presenter = AppState.getComponent().getStandingComponent().providePointsPresenter()
    /**
     * Stays null until onViewReady runs. If no event is current it stays null, and
     * updateGameweekTitle's !! then throws.
     */
    private var gameweek: Int? = null

    init {
        setLayout(R.layout.fragment_points)
    }

    override fun onViewReady() {
        // Takes the first event whose is_current is true.
        gameweek = AppState.generalInfo!!.events!!.find { it!!.is_current == true }?.id
    }

    override fun onFirstVisible() {}

    override fun onAfterViewCreated() {
        getData()
    }

    override fun onResumeFragment() {}

    override fun onPauseFragment() {}

    override fun onHidden() {}

    override fun onError(obj: Any) {}

    // Each handler stores its response, or shows the error view and ends the load with false.
    private fun handleElementsEvent(response: Any): Boolean {
        if (response is Live) {
            TeamState.setLiveElements(response.elements)
            return true
        }
        showErrorState(true)
        return false
    }

    private fun handleFixturesEvent(response: Any): Boolean {
        // Because of type erasure, only the list itself is checked, not its elements, so the cast
        // below is unchecked.
        if (response is List<*>) {
            // the breakdown sheet looks each explain entry's fixture up here
            AppState.fixtures = response as List<Fixture?>
            return true
        }
        showErrorState(true)
        return false
    }

    private fun handlePicksEvent(response: Any): Boolean {
        if (response is Points) {
            TeamState.setHistory(response)
            showCards(response)
            return true
        }
        showErrorState(true)
        return false
    }

    private fun updateGameweekTitle() {
        (activity as MainActivity).showGameweek(gameweek!!)
    }

    // Errors are swallowed because the view can be gone by the time the load finishes.
    private fun showErrorState(show: Boolean) {
        // Hiding the progress bar and stopping the refresh run on success as well as on error;
        // only the error view depends on show.
        try {
            if (show) uiHelper.showView(vw_error_view)
            uiHelper.hideViewGone(pb_points)
            uiHelper.setRefreshing(sr_points, false)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Keeps the list from the first showCards call so that later calls reuse it and do not add a
     * second ScrollView.
     */
    private var cards: LinearLayout? = null

    // The gameweek's points, then one card per pick that opens the breakdown; the total opens the gameweek's detail.
    private fun showCards(points: Points) {
        cards = showPointCards(sr_points, cards, points, TeamState.getLiveElements()!!, View.OnClickListener { showGameweekDetail(points) }, ItemClickListener())
    }

    // The gameweek's summary (points, rank, transfers...) in its sheet.
    private fun showGameweekDetail(points: Points) {
        val sheet = AppState.getComponent().getStandingComponent().provideGameweekDetailBottomSheetDialog()
        // Passes the gameweek's points and also the whole entry history.
        sheet.setEntryHistory(points.entry_history!!.points!!, points.entry_history!!)
        bottomSheet = sheet
        showBottomSheet()
    }

    private fun clearSelectedCard() {
        selectedCard = null
    }

    private fun refreshView() {
        showBottomSheet()
    }

    companion object {
        /**
         * Shows a gameweek's points, then one card per pick (its ElementLive as tag), in a list that [frame] gets on
         * the first call ([shown] is null); gives that list back.
         */
        fun showPointCards(frame: ViewGroup, shown: LinearLayout?, points: Points, live: List<ElementLive>,
                           onTotal: View.OnClickListener?, onCard: View.OnClickListener): LinearLayout {
            // On the first call (shown is null), this builds a vertical list inside a ScrollView
            // and adds it to frame. Later calls reuse the list they are given.
            val cards = shown ?: LinearLayout(frame.context).also {
                it.orientation = LinearLayout.VERTICAL
                val scroll = ScrollView(frame.context)
                scroll.addView(it)
                frame.addView(scroll)
            }
            // Clears the list so a repeat call replaces the cards instead of adding to them.
            cards.removeAllViews()
            val total = TextView(frame.context)
            total.text = "${points.entry_history!!.points} ${frame.context.getString(R.string.points)}"
            // setPadding takes pixels, so the spacing changes with screen density.
            total.setPadding(32, 24, 32, 24)
            if (onTotal != null) total.setOnClickListener(onTotal)
            cards.addView(total)
            // Picks are sorted by position so the cards follow the lineup order.
            for (pick in points.picks!!.sortedBy { it.position }) {
                // first throws NoSuchElementException when no live element has the pick's id; in
                // getData the catch turns that into the error view.
                val element = live.first { it.id == pick.element }
                val name = TextView(frame.context)
                // The shown score is the live total_points times the pick's multiplier. For
                // example, 6 points with multiplier 2 shows 12, and with multiplier 0 it shows 0.
                name.text = "${EventUtils.findElementById(pick.element!!).web_name} ${element.stats!!.total_points!! * pick.multiplier!!}"
                name.setPadding(32, 24, 32, 24)
                val card = CardView(frame.context)
                card.addView(name)
                card.tag = element
                card.setOnClickListener(onCard)
                cards.addView(card)
            }
            return cards
        }
    }
}
