/*
 * Shows a manager's season history in three collapsible card sections: current-season gameweeks,
 * chips and past seasons. onAfterViewCreated launches a coroutine that asks the presenter for the
 * history on the IO dispatcher. The result either shows the error view, opens the
 * gameweek-updating screen, or is stored and passed through the three bind methods and then
 * updateEmptyState. Each binder sets its expanded flag to true and calls its toggle, so every
 * section ends a load collapsed. Listeners are attached in onResumeFragment and removed in
 * onPauseFragment, and retry and pull-to-refresh both rerun the load.
 */
package com.velsaro.fpm.view.manager

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.data.manager.ManagerHistory
import com.velsaro.fpm.data.manager.ManagerHistoryContainer
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.presenter.ManagerPresenter
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.activity.transfer.TransferHistoryActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManagerHistoryFragment : BaseAdFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    /**
     * Looks the progress view up on every access, so it works only while the fragment has a view;
     * otherwise requireView throws.
     */
    private val loadingView: View
        get() = requireView().findViewById(ViewIds.pb_manager_history)

    /**
     * Each section has its own adapter, so filling one section never replaces the rows of another.
     */
    private val currentAdapter: FeedAdapter =
        AppState.telemetry.feedAdapter()

    private val chipsAdapter: FeedAdapter =
        AppState.telemetry.feedAdapter()

    private val pastAdapter: FeedAdapter =
        AppState.telemetry.feedAdapter()

    /**
     * Holds the last successful load and stays null until one arrives; bindChips and
     * bindPastSeasons treat null as an empty, disabled section.
     */
    private var history: ManagerHistory? = null

    private val presenter: ManagerPresenter =
        AppState.appComponent.appComponent.managerPresenter()

    /**
     * Copied from ManagerActivity in onFirstVisible; the load sends it to the presenter as a
     * string, and the transfers tap puts it in the launch extras.
     */
    private var managerId: Int? = null
    private var leagueId: Int? = null
    private var team: EntryDetails? = null
    /**
     * Each flag records whether its section is shown; the toggles read and invert it, and the
     * binders set it to true first so that the toggle always collapses.
     */
    private var currentExpanded: Boolean = false
    private var chipsExpanded: Boolean = false
    private var pastExpanded: Boolean = false
    /**
     * Scratch value rebuilt for every gameweek in bindCurrentSeason and read right after being
     * set.
     */
    private var pointsText: String? = null
    private var managerName: Int? = null

    init {
        // layoutRes is a base-class property; it is set to this screen's layout before any view
        // exists.
        layoutRes = R.layout.fragment_manager_history
    }

    /**
     * Always stops the pull-to-refresh spinner and hides the loading view, but shows the error
     * view only when isError is true; the load hides the error view again at its start.
     * Exceptions, for example when no view exists, are logged and swallowed.
     */
    private fun showError(isError: Boolean) {
        try {
            if (isError) {
                UiHelper.showView(requireView().findViewById(ViewIds.vw_error_view))
            }
            UiHelper.setRefreshing(
                requireView().findViewById(ViewIds.sr_manager_history),
                false
            )
            UiHelper.hideViewGone(loadingView)
        } catch (e: Exception) {
            ConstantsHolder.logException(e)
        }
    }

    /**
     * Builds one container per gameweek: a title of the gw string plus the event number, a points
     * subtitle, and a label/value row only for each non-null field. A null history, current list,
     * entry or event throws, and the catch logs it and leaves the section unbound.
     */
    private fun bindCurrentSeason() {
        try {
            val items: MutableList<ManagerHistoryContainer> = mutableListOf()

            // Entries are turned into containers in list order, so the adapter shows them in the
            // order the history gives.
            for (current in history!!.current!!) {
                val rows: MutableList<KeyValue> = mutableListOf()
                current!!.rank?.let {
                    rows.add(
                        KeyValue(
                            getString(R.string.gameweek_rank),
                            StringUtils.formatNumber(it)
                        )
                    )
                }
                current.points?.let {
                    rows.add(KeyValue(getString(R.string.points), it.toString()))
                }
                current.points_on_bench?.let {
                    rows.add(KeyValue(getString(R.string.p_o_b), it.toString()))
                }
                current.event_transfers?.let {
                    rows.add(KeyValue(getString(R.string.transfers), it.toString()))
                }
                // A positive cost is shown as the minus resource string followed by the number;
                // for example, a cost of 4 gives that string then 4. Zero or any other value is
                // shown as the plain number.
                current.event_transfers_cost?.let {
                    rows.add(
                        if (it > 0) KeyValue(
                            getString(R.string.transfer_cost),
                            ViewUtils.getResourceString(
                                activity!! as AppCompatActivity,
                                R.string.minus
                            ) + current.event_transfers_cost
                        ) else KeyValue(
                            getString(R.string.transfer_cost),
                            it.toString()
                        )
                    )
                }
                current.overall_rank?.let {
                    rows.add(
                        KeyValue(
                            getString(R.string.overall_rank),
                            StringUtils.formatNumber(it)
                        )
                    )
                }
                current.total_points?.let {
                    rows.add(
                        KeyValue(
                            getString(R.string.total_points),
                            StringUtils.formatNumber(it)
                        )
                    )
                }
                // The raw value is divided by 10.0, so 1005 is shown as 100.5.
                current.value?.let {
                    rows.add(
                        KeyValue(
                            getString(R.string.team_value),
                            ((it / 10.0)).toString()
                        )
                    )
                }
                // A null points value still yields a subtitle of 0 plus the pts label, so every
                // gameweek card has one.
                current.points?.let {
                    pointsText = "$it ${getString(R.string.pts_)}"
                } ?: run {
                    pointsText = "0 ${getString(R.string.pts_)}"
                }

                items.add(
                    ManagerHistoryContainer(
                        "${
                            ViewUtils.getResourceString(
                                activity!! as AppCompatActivity,
                                R.string.gw
                            )
                        } ${current.event!!}",
                        pointsText,
                        rows
                    )
                )
            }

            // Setting the flag to true before toggleCurrentSeason makes the toggle hide the list
            // and show the down chevron, so the section starts collapsed after every load.
            currentExpanded = true
            // Re-enables the card first, so a card disabled by an earlier empty load becomes
            // tappable again once data exists.
            UiHelper.setViewEnabled(requireView().findViewById(ViewIds.cv_manager_current), true)
            // With rows, the adapter is filled and attached. Without rows, the chevron is cleared
            // with resource 0 and the card is disabled, so the empty section cannot be expanded.
            if (items.size > 0) {
                currentAdapter.setData(
                    AppConstants.managerCurrentViewType,
                    items.toMutableList() as MutableList<Any>,
                    this
                )
                requireView().findViewById<RecyclerView>(ViewIds.rv_manager_current)
                    .adapter = currentAdapter
                toggleCurrentSeason()
            } else {
                toggleCurrentSeason()
                UiHelper.setImageResourceId(
                    requireView().findViewById(ViewIds.iv_manager_current), 0
                )
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_current),
                    false
                )
            }
        } catch (e: Exception) {
            ConstantsHolder.logException(e)
        }
    }

    /**
     * This binder has no try of its own, so a null chips list throws up to the catch in
     * onAfterViewCreated, which logs it and shows the error view.
     */
    private fun bindChips() {
        history?.let {
            chipsExpanded = true
            UiHelper.setViewEnabled(requireView().findViewById(ViewIds.cv_manager_chips), true)
            if (it.chips!!.size > 0) {
                // The chip items go to the adapter unchanged; unlike the current season, no
                // containers are built.
                chipsAdapter.setData(
                    AppConstants.managerChipsViewType,
                    it.chips!!.toMutableList() as MutableList<Any>,
                    this
                )
                requireView().findViewById<RecyclerView>(ViewIds.rv_manager_chips)
                    .adapter = chipsAdapter
                toggleChips()
            } else {
                // Collapses the section directly, so it closes whether or not the card's click
                // listener is attached.
                toggleChips()
                UiHelper.setImageResourceId(requireView().findViewById(ViewIds.iv_manager_chips), 0)
                UiHelper.setViewEnabled(requireView().findViewById(ViewIds.cv_manager_chips), false)
            }
        } ?: run {
            UiHelper.setViewEnabled(requireView().findViewById(ViewIds.cv_manager_chips), true)
            chipsExpanded = true
            toggleChips()
            UiHelper.setImageResourceId(requireView().findViewById(ViewIds.iv_manager_chips), 0)
            UiHelper.setViewEnabled(requireView().findViewById(ViewIds.cv_manager_chips), false)
        }
    }

    /**
     * Follows the same pattern as bindChips: it passes the past-season list straight to its
     * adapter and collapses the section either way. A null past list throws up to the load's
     * catch.
     */
    private fun bindPastSeasons() {
        history?.let {
            pastExpanded = true
            UiHelper.setViewEnabled(
                requireView().findViewById(ViewIds.cv_manager_past_season),
                true
            )
            if (it.past!!.size > 0) {
                pastAdapter.setData(
                    AppConstants.managerPastViewType,
                    it.past!!.toMutableList() as MutableList<Any>,
                    this
                )
                requireView().findViewById<RecyclerView>(ViewIds.rv_manager_past_season)
                    .adapter = pastAdapter
                togglePastSeasons()
            } else {
                togglePastSeasons()
                UiHelper.setImageResourceId(
                    requireView().findViewById(ViewIds.iv_manager_past_season),
                    0
                )
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_past_season),
                    false
                )
            }
        }
            ?: run {
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_past_season),
                    true
                )
                pastExpanded = true
                togglePastSeasons()
                UiHelper.setImageResourceId(
                    requireView().findViewById(ViewIds.iv_manager_past_season),
                    0
                )
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_past_season),
                    false
                )
            }
    }

    /**
     * Runs after the three binders and acts only when all three lists are empty. It repeats their
     * collapse-and-disable for every section, so its state is the last one applied. Any null list
     * here throws up to the load's catch.
     */
    private fun updateEmptyState() {
        history?.let {
            if (it.past!!.size == 0 && it.current!!.size == 0 && it.chips!!.size == 0) {
                pastExpanded = true
                currentExpanded = true
                chipsExpanded = true
                toggleChips()
                toggleCurrentSeason()
                togglePastSeasons()
                UiHelper.setImageResourceId(
                    requireView().findViewById(ViewIds.iv_manager_past_season), 0
                )
                UiHelper.setImageResourceId(
                    requireView().findViewById(ViewIds.iv_manager_current), 0
                )
                UiHelper.setImageResourceId(
                    requireView().findViewById(ViewIds.iv_manager_chips), 0
                )
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_chips),
                    false
                )
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_current),
                    false
                )
                UiHelper.setViewEnabled(
                    requireView().findViewById(ViewIds.cv_manager_past_season),
                    false
                )
            }
        }
    }

    /**
     * Sets the refresh spinner's colours from theme attributes and lays out the three lists
     * vertically with decorations. The casts require the host to be a ManagerActivity; any other
     * host makes them throw.
     */
    override fun onFirstVisible() {
        UiHelper.setRefreshSchemeColors(
            requireView().findViewById(ViewIds.sr_manager_history),
            UiHelper.getThemeAttrValue(
                requireView().findViewById<SwipeRefreshLayout>(
                    ViewIds.sr_manager_history
                ).context,
                R.attr.colorAccentSecondary
            )
        )
        UiHelper.setRefreshColor(
            requireView().findViewById(ViewIds.sr_manager_history),
            UiHelper.getThemeAttrValue(
                requireView().findViewById<SwipeRefreshLayout>(
                    ViewIds.sr_manager_history
                ).context,
                R.attr.colorPrimaryDark
            )
        )
        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_manager_current),
            isVertical = true,
            useDecorations = true
        )
        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_manager_chips),
            isVertical = true,
            useDecorations = true
        )
        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_manager_past_season),
            isVertical = true,
            useDecorations = true
        )
        // These fields are read from the activity only here, so the load and the transfers tap
        // depend on this having run.
        managerId = (activity!! as ManagerActivity).managerId
        leagueId = (activity!! as ManagerActivity).leagueId
        team = (activity!! as ManagerActivity).team
        managerName = (activity!! as ManagerActivity).managerName
    }

    /**
     * Reloads the history. The same method serves the first load, retry and pull-to-refresh, and
     * its result drives every section.
     */
    override fun onAfterViewCreated() {
        AppConstants.mainScope.launch {
            try {
                // During a pull-to-refresh the swipe spinner is already visible, so the central
                // loading view is shown only for other loads.
                if (!UiHelper.isRefreshing(
                        requireView()
                            .findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history)
                    )
                ) {
                    UiHelper.showView(loadingView)
                }
                // Hides any error from an earlier attempt before the new request starts.
                UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_error_view))
                val managerHistory =
                    withContext(AppConstants.dispatcherProvider.io) {
                        presenter.history(
                            managerId.toString()
                        )
                    }
                // The presenter returns either a ManagerHistory or a string sentinel. Only the
                // error and gameweek-updating strings are handled, and any other string or type
                // reaches no branch.
                when (managerHistory) {
                    is String -> {
                        when (managerHistory) {
                            AppConstants.errorResponse -> {
                                showError(true)
                            }

                            AppConstants.gameweekUpdatingResponse -> {
                                openGameweekUpdate()
                            }
                        }
                    }
                    is ManagerHistory -> {
                        // The history is stored first because the binders read the field.
                        // updateEmptyState comes after them so its collapse wins, and
                        // showError(false) comes last to stop both spinners.
                        history = managerHistory
                        bindCurrentSeason()
                        bindChips()
                        bindPastSeasons()
                        updateEmptyState()
                        showError(false)
                    }
                }
            } catch (e: Exception) {
                ConstantsHolder.logException(e)
                showError(true)
            }
        }
    }

    /**
     * Collapsing hides both the chip header row and the list and shows the down chevron; expanding
     * shows them with the up chevron. The flag is inverted either way.
     */
    private fun toggleChips() {
        if (chipsExpanded) {
            UiHelper.setImageResourceId(
                requireView().findViewById(ViewIds.iv_manager_chips),
                R.drawable.ic_chevon_down
            )
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.ll_manager_chip_header))
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.rv_manager_chips))
            chipsExpanded = false
        } else {
            UiHelper.setImageResourceId(
                requireView().findViewById(ViewIds.iv_manager_chips),
                R.drawable.ic_chevon_up
            )
            UiHelper.showView(requireView().findViewById(ViewIds.ll_manager_chip_header))
            UiHelper.showView(requireView().findViewById(ViewIds.rv_manager_chips))
            chipsExpanded = true
        }
    }

    /**
     * Unlike the other two sections, the current season has no header row, so only its list is
     * hidden or shown.
     */
    private fun toggleCurrentSeason() {
        if (currentExpanded) {
            UiHelper.setImageResourceId(
                requireView().findViewById(ViewIds.iv_manager_current),
                R.drawable.ic_chevon_down
            )
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.rv_manager_current))
            currentExpanded = false
        } else {
            UiHelper.setImageResourceId(
                requireView().findViewById(ViewIds.iv_manager_current),
                R.drawable.ic_chevon_up
            )
            UiHelper.showView(requireView().findViewById(ViewIds.rv_manager_current))
            currentExpanded = true
        }
    }

    /**
     * Hides or shows the past-season header row and list together, keeping them in step with the
     * flag and chevron.
     */
    private fun togglePastSeasons() {
        if (pastExpanded) {
            UiHelper.setImageResourceId(
                requireView().findViewById(ViewIds.iv_manager_past_season),
                R.drawable.ic_chevon_down
            )
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.ll_past_season_header))
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.rv_manager_past_season))
            pastExpanded = false
        } else {
            UiHelper.setImageResourceId(
                requireView().findViewById(ViewIds.iv_manager_past_season),
                R.drawable.ic_chevon_up
            )
            UiHelper.showView(requireView().findViewById(ViewIds.ll_past_season_header))
            UiHelper.showView(requireView().findViewById(ViewIds.rv_manager_past_season))
            pastExpanded = true
        }
    }

    /**
     * Attaches this fragment as the listener for the three section cards, the transfers card, the
     * retry button and the swipe layout, and hides the host activity's gameweek TextView on each
     * resume.
     */
    override fun onResumeFragment() {
        requireView().findViewById<CardView>(ViewIds.cv_manager_current).setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.cv_manager_past_season)
            .setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.cv_manager_chips).setOnClickListener(this)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history)
            .setOnRefreshListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.cv_manager_transfers).setOnClickListener(this)
        UiHelper.hideViewGone(
            (activity as ManagerActivity)
                .findViewById<TextView>(ViewIds.tv_manager_gw)
        )
    }

    /**
     * Detaches the same six listeners, so taps and pull-to-refresh have no effect while the
     * fragment is paused.
     */
    override fun onPauseFragment() {
        requireView().findViewById<CardView>(ViewIds.cv_manager_current).setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.cv_manager_past_season)
            .setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.cv_manager_chips).setOnClickListener(null)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history)
            .setOnRefreshListener(null)
        requireView().findViewById<CardView>(ViewIds.cv_manager_transfers).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        // Dispatches on the tapped view's id; a null view throws here.
        when (v!!.id) {
            R.id.cv_manager_chips -> {
                toggleChips()
            }
            R.id.bt_retry -> {
                // Retry reruns the whole load, which hides the error view and shows the loading
                // view again.
                onAfterViewCreated()
            }
            R.id.cv_manager_current -> {
                toggleCurrentSeason()
            }
            R.id.cv_manager_past_season -> {
                togglePastSeasons()
            }
            R.id.cv_manager_transfers -> {
                // extras is shared base-class state; clearing it first keeps values from an
                // earlier launch out of this one. managerId must already be set by onFirstVisible,
                // or the non-null assertion throws.
                extras.clear()
                extras.putInt("BUNDLE_456278394", managerId!!)
                ViewUtils.startActivity(
                    activity as AppCompatActivity,
                    TransferHistoryActivity::class,
                    extras,
                    false
                )
            }
        }
    }

    override fun onHidden() {
        // nothing to do
    }

    override fun onViewReady() {
        // nothing to do
    }

    /**
     * The fragment is passed as the third argument to each adapter's setData; this ErrorListener
     * callback takes no action.
     */
    override fun onError(data: Any) {
        // nothing to do
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the swipe spinner explicitly before reloading, so the load sees a refresh in progress
     * and skips the central loading view.
     */
    override fun onRefresh() {
        UiHelper.setRefreshing(
            requireView()
                .findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history),
            true
        )
        onAfterViewCreated()
    }

}
