/*
 * Shows a player's match-by-match and season-by-season history inside the host player screen. Once
 * the view exists, onAfterViewCreated styles the swipe refresh and the two lists, then calls
 * getData. getData reads the player from the host activity and fetches the history in the
 * background unless it is already held. It then turns the model into two display lists with
 * buildHistoryLists and binds them through the two setup methods. The history model and the view
 * cache persist between calls. Click and refresh listeners are attached in onResumeFragment and
 * removed in onPauseFragment.
 */
package com.velsaro.fpm.view.fragment.player

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.fixtures.PlayerHistory
import com.velsaro.fpm.fixtures.PlayerHistoryContainer
import com.velsaro.fpm.fixtures.PlayerHistoryTeamContainer
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.PlayerPresenter
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.getStringResource
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.util.HashMap

/**
 * The view class that will show the player history
 */
class PlayerHistoryFragment : BaseAdFragment(),
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    /** GLOBAL VARIABLES **/
    /** The player to show **/
    private val viewHelper = UiHelper
    /**
     * Filled by loadActivityData on every getData call; player's id is what the history request is
     * keyed on.
     */
    private var player: Element? = null
    private var pick: Pick? = null
    /**
     * Scratch value rewritten for each current-season entry in buildHistoryLists, then copied into
     * that entry's container.
     */
    private var pointsText: String? = null
    private var teamInfo: Team? = null
    /** The current player history **/
    private var currentHistory: MutableList<PlayerHistoryTeamContainer>? = null
    /** The past player history **/
    private var pastHistory: MutableList<PlayerHistoryContainer>? = null
    /** The player history model **/
    private var playerHistory: PlayerHistory? = null
    /**
     * Tracks whether the current-season list is shown. setupCurrentAdapter sets it to true and the
     * card click flips it, so the chevron and the list visibility stay in step.
     */
    private var currentExpanded = false
    /** Views already looked up, by id **/
    private var viewCache: HashMap<Int, View?>? = null
    /** The repository used to load the player history **/
    private var playerPresenter: PlayerPresenter
    /** The model containing all team. We need this model to fetch the team based on a team id **/
    private var teamLookup: EventUtils
    /** The current player history **/
    private var currentAdapter: FeedAdapter
    /** THe past player history **/
    private var pastAdapter: FeedAdapter

    /**
     * Runs at construction, before any view exists, so it only sets the layout and fetches
     * dependencies from AppState.
     */
    init {
        setLayoutRes(R.layout.fragment_player_history)
        playerPresenter = AppState.getComponent().getCompetitionComponent().providePlayerPresenter()
        teamLookup = AppState.teamLookup
        currentAdapter = AppState.telemetry.adapter
        pastAdapter = AppState.telemetry.adapter
    }

    /**
     * A miss looks the id up in the root view and stores the result. If the fragment has no view
     * yet, it returns null and caches nothing. A null lookup is stored too, but since a stored
     * null reads the same as a missing key, the next call searches again.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * This method loads the passed data from the player information activity
     */
    private fun loadActivityData() {
        // Kotlin's as cast throws if the host is not a PlayerInformationActivity or the activity
        // is null; inside getData that lands in its catch and shows the error view.
        player = (activity as PlayerInformationActivity).playerInfo
        pick = (activity as PlayerInformationActivity).extraData
        teamInfo = (activity as PlayerInformationActivity).teamInfo
    }

    /**
     * Hides the loading indicators and shows the error view when [showError] is true
     */
    private fun finishLoading(showError: Boolean) {
        // Any failure while touching the views is swallowed, so a load that ends after the view is
        // gone does not crash.
        try {
            if (showError) {
                viewHelper.showView(findViewCached(R.id.vw_error_view))
            }
            // The progress bar and the refresh spinner are stopped whether or not an error is
            // shown.
            viewHelper.hideView(findViewCached(R.id.pb_player_history))
            viewHelper.setRefreshing(findViewCached(R.id.sr_player_history) as SwipeRefreshLayout?, false)
        } catch (ex: Exception) {
            // The view state could not be updated
        }
    }

    /**
     * This method creates the history lists out of the model
     */
    private fun buildHistoryLists() {
        // Both lists are recreated from scratch on each call, so a refresh replaces entries
        // instead of appending duplicates.
        if (playerHistory != null) {
            /*
            * CURRENT HISTORY
            */
            currentHistory = mutableListOf()
            // Any null history list, entry, opponent id, home flag, team or short name throws
            // here. That exception reaches getData's catch and shows the error view.
            playerHistory!!.history!!.forEachIndexed { _, item ->
                /*
                * INNER LIST
                */
                val detailsList: MutableList<KeyValue> = mutableListOf()
                // Eighteen label and value rows in a fixed order; each value is the field's
                // toString as it stands.
                detailsList.add(KeyValue(getString(R.string.total_points), item!!.total_points.toString()))
                detailsList.add(KeyValue(getString(R.string.minutes_played), item.minutes.toString()))
                detailsList.add(KeyValue(getString(R.string.goals_scored), item.goals_scored.toString()))
                detailsList.add(KeyValue(getString(R.string.assists), item.assists.toString()))
                detailsList.add(KeyValue(getString(R.string.clean_sheets), item.clean_sheets.toString()))
                detailsList.add(KeyValue(getString(R.string.goals_conceded), item.goals_conceded.toString()))
                detailsList.add(KeyValue(getString(R.string.own_goals), item.own_goals.toString()))
                detailsList.add(KeyValue(getString(R.string.penalties_saved), item.penalties_saved.toString()))
                detailsList.add(KeyValue(getString(R.string.penalties_missed), item.penalties_missed.toString()))
                detailsList.add(KeyValue(getString(R.string.yellow_cards), item.yellow_cards.toString()))
                detailsList.add(KeyValue(getString(R.string.red_cards), item.red_cards.toString()))
                detailsList.add(KeyValue(getString(R.string.saves), item.saves.toString()))
                detailsList.add(KeyValue(getString(R.string.bonus), item.bonus.toString()))
                detailsList.add(KeyValue(getString(R.string.bps), item.bps.toString()))
                detailsList.add(KeyValue(getString(R.string.influence), item.influence.toString()))
                detailsList.add(KeyValue(getString(R.string.creativity), item.creativity.toString()))
                detailsList.add(KeyValue(getString(R.string.threat), item.threat.toString()))
                detailsList.add(KeyValue(getString(R.string.ict_index), item.ict_index.toString()))
                /*
                * PARENT LIST
                */
                // Opponent, home or away, and the gameweek number the entry itself carries
                val team = EventUtils.findTeamById(item.opponent_team!!)
                // The gameweek is the entry's round, so a blank or double gameweek or a later
                // start keeps every label right.
                val roundName = if (item.was_home!!) {
                    // With a short name ARS, round 5 and resource texts H, - and GW, this reads
                    // ARS H - GW 5. The away branch differs only in the initials resource.
                    team!!.short_name!! + " " + getString(R.string.home_initials) + " " +
                            getStringResource(activity!! as AppCompatActivity, R.string.minus) + " " +
                            getStringResource(activity!! as AppCompatActivity, R.string.gw) + " " + item.round
                } else {
                    team!!.short_name!! + " " + getString(R.string.away_initials) + " " +
                            getStringResource(activity!! as AppCompatActivity, R.string.minus) + " " +
                            getStringResource(activity!! as AppCompatActivity, R.string.gw) + " " + item.round
                }
                // toInt drops any fraction before display, and a missing total falls back to a
                // zero label, e.g. 7 becomes 7 followed by the pts_ text.
                if (item.total_points != null) {
                    pointsText = item.total_points!!.toInt().toString() + " " + getString(R.string.pts_)
                } else {
                    pointsText = "0 " + getString(R.string.pts_)
                }
                // Add the item
                currentHistory!!.add(PlayerHistoryTeamContainer(roundName, pointsText!!, detailsList))
            }
            /*
            * PAST HISTORY
            */
            pastHistory = mutableListOf()
            // Past seasons are reversed here, so the last season in the model is listed first; the
            // adapter receives this list unchanged.
            for (item in playerHistory!!.history_past!!.reversed()) {
                /*
                * SEASON HISTORY
                */
                val seasonHistory: MutableList<KeyValue> = mutableListOf()
                seasonHistory.add(KeyValue(getString(R.string.total_points), item!!.total_points.toString()))
                seasonHistory.add(KeyValue(getString(R.string.minutes_played), item.minutes.toString()))
                seasonHistory.add(KeyValue(getString(R.string.goals_scored), item.goals_scored.toString()))
                seasonHistory.add(KeyValue(getString(R.string.assists), item.assists.toString()))
                seasonHistory.add(KeyValue(getString(R.string.clean_sheets), item.clean_sheets.toString()))
                seasonHistory.add(KeyValue(getString(R.string.goals_conceded), item.goals_conceded.toString()))
                seasonHistory.add(KeyValue(getString(R.string.own_goals), item.own_goals.toString()))
                seasonHistory.add(KeyValue(getString(R.string.penalties_saved), item.penalties_saved.toString()))
                seasonHistory.add(KeyValue(getString(R.string.penalties_missed), item.penalties_missed.toString()))
                seasonHistory.add(KeyValue(getString(R.string.yellow_cards), item.yellow_cards.toString()))
                seasonHistory.add(KeyValue(getString(R.string.red_cards), item.red_cards.toString()))
                seasonHistory.add(KeyValue(getString(R.string.saves), item.saves.toString()))
                seasonHistory.add(KeyValue(getString(R.string.bonus), item.bonus.toString()))
                seasonHistory.add(KeyValue(getString(R.string.bps), item.bps.toString()))
                seasonHistory.add(KeyValue(getString(R.string.influence), item.influence.toString()))
                seasonHistory.add(KeyValue(getString(R.string.creativity), item.creativity.toString()))
                seasonHistory.add(KeyValue(getString(R.string.threat), item.threat.toString()))
                seasonHistory.add(KeyValue(getString(R.string.ict_index), item.ict_index.toString()))
                // Division binds tighter than +, so the stored cost is divided by ten before being
                // appended. A start cost of 55 shows as the pound text, a space and 5.5, and 100
                // shows as 10.0.
                seasonHistory.add(KeyValue(getString(R.string.start_cost), getString(R.string.british_pound) + " " + item.start_cost!!
                    .toInt() / 10.0))
                seasonHistory.add(KeyValue(getString(R.string.end_cost), getString(R.string.british_pound) + " " + item.end_cost!!
                    .toInt() / 10.0))
                // Add the item
                pastHistory!!.add(PlayerHistoryContainer(item.season_name, seasonHistory))
            }
        }
    }

    /**
     * This method sets the adapter for the expanded layout list
     */
    @Suppress("UNCHECKED_CAST")
    private fun setupCurrentAdapter() {
        // An empty list leaves the adapter unset and the card and list in their layout state.
        if (currentHistory!!.size > 0) {
            // The list is reversed for display, so the last entry of the model's history appears
            // at the top. The unchecked cast is needed because setData takes a MutableList of
            // Any?.
            currentAdapter.setData(AppConstants.currentHistoryViewType(), currentHistory!!.reversed() as MutableList<Any?>, this)
            (findViewCached(R.id.rv_player_current) as RecyclerView).adapter = currentAdapter

            // A freshly bound list starts expanded, matching the up chevron set next.
            currentExpanded = true
            viewHelper.setImageResourceId(findViewCached(R.id.iv_player_current) as ImageView?, R.drawable.ic_chevon_up)
            viewHelper.showView(findViewCached(R.id.rv_player_current))
            viewHelper.showView(findViewCached(R.id.cv_player_current))
        }
    }

    /**
     * This method sets the adapter for the historical numeric list
     */
    @Suppress("UNCHECKED_CAST")
    private fun setupPastAdapter() {
        // Unlike the current list, this one is not reversed here because buildHistoryLists already
        // reversed it.
        if (pastHistory!!.size > 0) {
            pastAdapter.setData(AppConstants.pastHistoryViewType(), pastHistory!! as MutableList<Any?>, this)
            (findViewCached(R.id.rv_player_past) as RecyclerView).adapter = pastAdapter

            viewHelper.showView(findViewCached(R.id.rv_player_past))
        }
    }

    /**
     * Loads the player history, from the repository when it has not been loaded yet, and shows it
     */
    private fun getData(): Job {
        // Each call launches on the main scope with its own new Job. View work stays on the main
        // thread, and the network call is sent to the background scope below.
        return (AppConstants.mainScope() + Job()).launch {
            try {
                loadActivityData()

                // During a swipe refresh the spinner is already showing, so the progress bar is
                // only shown for a first load or a retry.
                if (!viewHelper.isRefreshing(findViewCached(R.id.sr_player_history) as SwipeRefreshLayout)) {
                    viewHelper.showView(findViewCached(R.id.pb_player_history))
                }
                // Hiding the error view first lets a retry clear the previous failure before the
                // outcome is known.
                viewHelper.hideView(findViewCached(R.id.vw_error_view))

                // The presenter is only called while no history is held. A swipe refresh after a
                // successful load rebuilds the lists from the stored model instead of fetching
                // again.
                val result = if (playerHistory == null) {
                    AppConstants.backgroundScope().async {
                        playerPresenter.loadPlayer(player!!.id!!.toString())
                    }.await()
                } else {
                    playerHistory
                }

                // The presenter's result is typed by checking it: a PlayerHistory means success,
                // and a String carries one of the error codes compared below.
                if (result is PlayerHistory) {
                    playerHistory = result
                    buildHistoryLists()
                    viewHelper.hideView(findViewCached(R.id.pb_player_history))
                    /*
                    * IF NOTHING HAS BEEN LOADED
                    */
                    if (pastHistory!!.size <= 0) {
                        // Only when both lists are empty is the empty message shown. If either has
                        // entries both setup methods run, and each skips its own list when it is
                        // empty.
                        if (currentHistory!!.size <= 0) {
                            viewHelper.showView(findViewCached(R.id.tv_player_history_empty))
                        } else {
                            setupCurrentAdapter()
                            setupPastAdapter()
                        }
                    } else {
                        setupCurrentAdapter()
                        setupPastAdapter()
                    }
                    finishLoading(false)
                } else if (result is String) { /* ERROR */
                    // A general error shows the error view with its retry button, while a failed
                    // request goes to openGameweekUpdate instead.
                    if (result == AppConstants.errorResponse()) {
                        finishLoading(true)
                    } else if (result == AppConstants.requestFailedResponse()) {
                        openGameweekUpdate()
                    }
                }
            } catch (ex: Exception) { /* ERROR */
                // Also catches null and cast failures from loadActivityData and buildHistoryLists,
                // so they end in the error view.
                finishLoading(true)
            }
        }
    }

    /**
     * Called from onDestroyView so views from a destroyed hierarchy are never returned to a later
     * one.
     */
    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /** OVERRIDABLES **/

    override fun onViewReady() {
    }

    override fun onFirstVisible() {
    }

    override fun onHidden() {
    }

    /**
     * Runs on first view creation and again from the retry button, so everything here must
     * tolerate being repeated.
     */
    override fun onAfterViewCreated() {
        /*
		* UI HELPER
		*/
        viewHelper.setRefreshColor(findViewCached(R.id.sr_player_history) as SwipeRefreshLayout?, viewHelper.getThemeAttrValue((findViewCached(R.id.sr_player_history) as SwipeRefreshLayout).context, R.attr.colorAccentSecondary))
        // Both colour calls read theme attributes from the refresh layout's own context, so they
        // follow the current theme.
        viewHelper.setRefreshSchemeColors(findViewCached(R.id.sr_player_history) as SwipeRefreshLayout?, viewHelper.getThemeAttrValue((findViewCached(R.id.sr_player_history) as SwipeRefreshLayout).context, R.attr.colorPrimaryDark))

        viewHelper.setupRecyclerView(findViewCached(R.id.rv_player_current) as RecyclerView, true, true)
        // Nested scrolling is turned off on both lists.
        ViewCompat.setNestedScrollingEnabled(findViewCached(R.id.rv_player_current) as RecyclerView, false)
        viewHelper.setupRecyclerView(findViewCached(R.id.rv_player_past) as RecyclerView, true, true)
        ViewCompat.setNestedScrollingEnabled(findViewCached(R.id.rv_player_past) as RecyclerView, false)
        /*
		* LOAD THE INITIAL DATA TO BE DISPLAYED IN THE LIST
		*/
        getData()
    }

    /** INTERFACABLES **/

    override fun onError(data: Any) {
    }

    /** LIST CLICK LISTENERS **/

    override fun onResumeFragment() {
        /*
        * SETUP REFRESH
        */
        (findViewCached(R.id.sr_player_history) as SwipeRefreshLayout).setOnRefreshListener(this)
        (findViewCached(R.id.cv_player_current) as CardView).setOnClickListener(this)
        (findViewCached(R.id.bt_retry) as TextView).setOnClickListener(this)
    }

    /**
     * Mirrors onResumeFragment, so the same three views must exist whenever the fragment pauses.
     */
    override fun onPauseFragment() {
        (findViewCached(R.id.sr_player_history) as SwipeRefreshLayout).setOnRefreshListener(null)
        (findViewCached(R.id.cv_player_current) as CardView).setOnClickListener(null)
        (findViewCached(R.id.bt_retry) as TextView).setOnClickListener(null)
    }

    /**
     * The cache is cleared after the base class tears down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /** INTERFACES **/

    override fun onClick(view: View?) {
        // A null view throws here; only the retry button and the current-season card are handled,
        // other ids are ignored.
        when (view!!.id) {
            R.id.bt_retry -> {
                // Re-runs the full view setup and getData. After a failed load no history is held,
                // so the request is made again.
                onAfterViewCreated()
            }
            R.id.cv_player_current -> {
                // The chevron, list visibility and flag change together. Toggling before
                // setupCurrentAdapter has run still flips the flag and the views.
                if (currentExpanded) {
                    // Hide
                    viewHelper.setImageResourceId(findViewCached(R.id.iv_player_current) as ImageView?, R.drawable.ic_chevon_down)
                    viewHelper.hideView(findViewCached(R.id.rv_player_current))
                    currentExpanded = false
                } else {
                    // Show
                    viewHelper.setImageResourceId(findViewCached(R.id.iv_player_current) as ImageView?, R.drawable.ic_chevon_up)
                    viewHelper.showView(findViewCached(R.id.rv_player_current))
                    currentExpanded = true
                }
            }
        }
    }

    /**
     * The indicator is turned on before loading, and finishLoading turns it off again when the load
     * ends.
     */
    override fun onRefresh() {
        // Setting the spinner first makes getData's isRefreshing check skip the separate progress
        // bar.
        viewHelper.setRefreshing(findViewCached(R.id.sr_player_history) as SwipeRefreshLayout?, true)
        getData()
    }

}
