/*
 * Shows a manager's history in three collapsible cards: current-season gameweeks, chips used, and
 * past seasons. getData runs presenter.history on the IO dispatcher from the UI scope, then stores
 * the result in history and builds each card. After loading, every card starts collapsed: each
 * populate method sets its expanded flag to true and then calls its toggle, which flips it to
 * false. Cards with no rows lose their chevron and are disabled. Click and refresh listeners are
 * registered in onResumeFragment and removed in onPauseFragment.
 */
package com.velsaro.fpm.view.fragment.team

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.data.manager.ManagerHistory
import com.velsaro.fpm.data.manager.ManagerHistoryContainer
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.log.ConstantsHolder as Logger
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.presenter.ManagerPresenter
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.activity.transfer.TransferHistoryActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.fragment.main.TeamDetailFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorListener {
    init {
        // The base class inflates this layout, so the view lookups below need it set before the
        // view is created.
        layoutRes = R.layout.fragment_manager_history
    }

    /**
     * Holds the last successful response; it stays null until getData receives a ManagerHistory,
     * and the populate methods read it.
     */
    private var history: ManagerHistory? = null
    /**
     * Each flag records whether its card's list is showing; each toggle method reads its flag,
     * then inverts it.
     */
    private var currentExpanded = false
    private var chipsExpanded = false
    private var pastExpanded = false
    /**
     * Each card gets its own adapter instance; setData is given a constant naming the row type, so
     * one feed provider serves all three lists.
     */
    private var currentAdapter = AppState.feedProvider.newAdapter()
    private var chipsAdapter = AppState.feedProvider.newAdapter()
    private var pastAdapter = AppState.feedProvider.newAdapter()
    private var presenter: ManagerPresenter = AppState.appComponent.presenterComponent().managerPresenter()
    /**
     * Kept as a field, so after populateCurrent it holds the summary of the last gameweek in the
     * list.
     */
    private var pointsSummary: String? = null

    /**
     * Turns each current-season entry into a container: a gameweek title, a points summary and
     * key/value rows, with a row only for each non-null field.
     */
    private fun populateCurrent() {
        // Any exception here, such as a null history or current list reaching a !!, is logged and
        // leaves the current card as it was.
        try {
            val containers = ArrayList<ManagerHistoryContainer>()
            for (current in (history!!.current!!)) {
                val items = ArrayList<KeyValue>()
                if (current!!.rank != null) {
                    val key = getString(R.string.gameweek_rank)
                    val value = StringUtils.formatNumber(current.rank!!)
                    items.add(KeyValue(key, value))
                }
                if (current.points != null) {
                    val key = getString(R.string.points)
                    val value = current.points.toString()
                    items.add(KeyValue(key, value))
                }
                if (current.points_on_bench != null) {
                    val key = getString(R.string.p_o_b)
                    val value = current.points_on_bench.toString()
                    items.add(KeyValue(key, value))
                }
                if (current.event_transfers != null) {
                    val key = getString(R.string.transfers)
                    val value = current.event_transfers.toString()
                    items.add(KeyValue(key, value))
                }
                if (current.event_transfers_cost != null) {
                    // A positive cost gets the minus string resource in front, so a cost of 4
                    // reads as that prefix followed by 4. A zero cost is shown as plain 0.
                    items.add(if (current.event_transfers_cost!! > 0) {
                        val key = getString(R.string.transfer_cost)
                        val value = ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.minus) + current.event_transfers_cost
                        KeyValue(key, value)
                    } else {
                        val key = getString(R.string.transfer_cost)
                        val value = current.event_transfers_cost.toString()
                        KeyValue(key, value)
                    })
                }
                if (current.overall_rank != null) {
                    val key = getString(R.string.overall_rank)
                    val value = StringUtils.formatNumber(current.overall_rank!!)
                    items.add(KeyValue(key, value))
                }
                if (current.total_points != null) {
                    val key = getString(R.string.total_points)
                    val value = StringUtils.formatNumber(current.total_points!!)
                    items.add(KeyValue(key, value))
                }
                if (current.value != null) {
                    val key = getString(R.string.team_value)
                    // Team value is divided by 10 for display, so 1003 becomes "100.3".
                    val value = (current.value!! / 10.0).toString()
                    items.add(KeyValue(key, value))
                }
                // A null points value still gives a summary, "0" followed by the pts string, so
                // the card header is never blank.
                pointsSummary = if (current.points != null) "${current.points!!} ${getString(R.string.pts_)}" else "0 ${getString(R.string.pts_)}"
                containers.add(ManagerHistoryContainer("${ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.gw)} ${current.event!!}", pointsSummary!!, items))
            }

            // Set to true so that the toggleCurrent call below collapses the list and shows the
            // down chevron.
            currentExpanded = true
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_current), true)

            // With no entries, the card is still collapsed but loses its chevron and is disabled,
            // so it cannot be opened empty.
            if (containers.size > 0) {
                currentAdapter.setData(AppConstants.bCurrentHistory, containers.toMutableList(), this)
                (requireView().findViewById<View>(ViewIds.rv_manager_current) as RecyclerView).adapter = currentAdapter
                toggleCurrent()
            } else {
                toggleCurrent()
                UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_current) as ImageView?, 0)
                UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_current), false)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Same flow as populatePast, except that an empty chip list collapses the card through
     * callOnClick. That routes through onClick to toggleChips only while onResumeFragment's
     * listener is attached.
     */
    private fun populateChips() {
        if (history != null) {
            chipsExpanded = true
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_chips), true)
            // A null chips list throws here; nothing in this method catches it, so it reaches
            // getData's catch, which shows the large error.
            if (history!!.chips!!.size > 0) {
                chipsAdapter.setData(AppConstants.bChips, history!!.chips!!.toMutableList(), this)
                (requireView().findViewById<View>(ViewIds.rv_manager_chips) as RecyclerView).adapter = chipsAdapter
                toggleChips()
            } else {
                requireView().findViewById<View>(ViewIds.cv_manager_chips).callOnClick()
                UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_chips) as ImageView?, 0)
                UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_chips), false)
            }
        } else {
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_chips), true)
            chipsExpanded = true
            toggleChips()
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_chips) as ImageView?, 0)
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_chips), false)
        }
    }

    /**
     * Binds past seasons to their list and leaves the card collapsed. An empty or missing history
     * also disables the card and clears its chevron.
     */
    private fun populatePast() {
        if (history != null) {
            pastExpanded = true
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_past_season), true)
            if (history!!.past!!.size > 0) {
                pastAdapter.setData(AppConstants.bPastHistory, history!!.past!!.toMutableList(), this)
                (requireView().findViewById<View>(ViewIds.rv_manager_past_season) as RecyclerView).adapter = pastAdapter
                togglePast()
            } else {
                togglePast()
                UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_past_season) as ImageView?, 0)
                UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_past_season), false)
            }
        } else {
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_past_season), true)
            pastExpanded = true
            togglePast()
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_past_season) as ImageView?, 0)
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_past_season), false)
        }
    }

    /**
     * Runs after all three populate calls. When every list is empty, it collapses and disables all
     * cards together; a null list inside a non-null history throws a NullPointerException.
     */
    private fun updateEmptyState() {
        if (history != null && history!!.past!!.size == 0 && history!!.current!!.size == 0 && history!!.chips!!.size == 0) {
            // The chained assignment sets all three flags to true, so each toggle below collapses
            // its card.
            chipsExpanded = true
            pastExpanded = chipsExpanded
            currentExpanded = pastExpanded
            toggleChips()
            toggleCurrent()
            togglePast()
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_past_season) as ImageView?, 0)
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_current) as ImageView?, 0)
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_chips) as ImageView?, 0)
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_chips), false)
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_current), false)
            UiHelper.setViewEnabled(requireView().findViewById<View>(ViewIds.cv_manager_past_season), false)
        }
    }

    /**
     * Flips the chips card. Collapsing shows the down chevron and hides both the header row and
     * the list; expanding shows the up chevron and both views.
     */
    private fun toggleChips() {
        if (chipsExpanded) {
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_chips) as ImageView?, R.drawable.ic_chevon_down)
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.ll_manager_chip_header))
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.rv_manager_chips))
            chipsExpanded = false
        } else {
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_chips) as ImageView?, R.drawable.ic_chevon_up)
            UiHelper.showView(requireView().findViewById<View>(ViewIds.ll_manager_chip_header))
            UiHelper.showView(requireView().findViewById<View>(ViewIds.rv_manager_chips))
            chipsExpanded = true
        }
    }

    /**
     * Unlike the other two cards, the current card has no separate header row, so only the list is
     * hidden or shown.
     */
    private fun toggleCurrent() {
        if (currentExpanded) {
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_current) as ImageView?, R.drawable.ic_chevon_down)
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.rv_manager_current))
            currentExpanded = false
        } else {
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_current) as ImageView?, R.drawable.ic_chevon_up)
            UiHelper.showView(requireView().findViewById<View>(ViewIds.rv_manager_current))
            currentExpanded = true
        }
    }

    private fun togglePast() {
        if (pastExpanded) {
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_past_season) as ImageView?, R.drawable.ic_chevon_down)
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.ll_past_season_header))
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.rv_manager_past_season))
            pastExpanded = false
        } else {
            UiHelper.setImageResourceId(requireView().findViewById<View>(ViewIds.iv_manager_past_season) as ImageView?, R.drawable.ic_chevon_up)
            UiHelper.showView(requireView().findViewById<View>(ViewIds.ll_past_season_header))
            UiHelper.showView(requireView().findViewById<View>(ViewIds.rv_manager_past_season))
            pastExpanded = true
        }
    }

    /**
     * Casts the host to MainActivity, so this throws if the fragment is hosted elsewhere.
     */
    override fun onHidden() {
        (activity as MainActivity).hideGameweek()
    }

    override fun onViewReady() {}

    /**
     * The error view appears only when isLarge is true. The refresh spinner and progress bar are
     * always stopped, so the success path also calls this, with false.
     */
    private fun showError(isLarge: Boolean) {
        try {
            if (isLarge) {
                UiHelper.showView(requireView().findViewById<View>(ViewIds.vw_error_view))
            }
            UiHelper.setRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history), false)
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.pb_manager_history))
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Sets the refresh colours from theme attributes and prepares the three lists once, before any
     * adapter is attached.
     */
    override fun onFirstVisible() {
        UiHelper.setRefreshSchemeColors(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history), UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history).context, R.attr.colorAccentSecondary))
        UiHelper.setRefreshColor(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history), UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history).context, R.attr.colorPrimaryDark))
        UiHelper.setupRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.rv_manager_current), true, true)
        UiHelper.setupRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.rv_manager_chips), true, true)
        UiHelper.setupRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.rv_manager_past_season), true, true)
    }

    /**
     * Loading starts as soon as the view exists, so requireView calls in getData have a view to
     * find.
     */
    override fun onAfterViewCreated() = getData()

    /**
     * When AppState.isPremium() is true, no request is made: the create-team view is shown and
     * swipe refresh is disabled. Otherwise it loads the history in a coroutine.
     */
    private fun getData() {
        if (AppState.isPremium()) {
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.pb_manager_history))
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.vw_error_view))
            UiHelper.showView(requireView().findViewById<View>(ViewIds.vw_bt_create_team))
            UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history), false)
        } else {
            UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history), true)
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.vw_bt_create_team))
            AppConstants.uiScope().launch {
                try {
                    // The progress bar is skipped during a swipe refresh, so only one loading
                    // indicator shows; onRefresh sets refreshing before calling here.
                    if (!UiHelper.isRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history))) {
                        UiHelper.showView(requireView().findViewById<View>(ViewIds.pb_manager_history))
                    }
                    UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.vw_error_view))
                    // The presenter call runs on the IO dispatcher, and the view updates below
                    // resume on the UI scope. A null player or entry throws inside, and the catch
                    // shows the large error.
                    val response = withContext(AppConstants.dispatchers().io()) {
                        presenter.history(AppState.settings.player!!.entry!!.toString())
                    }
                    // The presenter returns either a ManagerHistory or a String code, so the type
                    // decides the branch.
                    if (response is ManagerHistory) {
                        history = response
                        populateCurrent()
                        populateChips()
                        populatePast()
                        // updateEmptyState must follow the populate calls, because it overrides
                        // their per-card state when all three lists are empty.
                        updateEmptyState()
                        showError(false)
                    } else if (response is String) {
                        // A string response is one of the error codes
                        if (response == AppConstants.responseError()) {
                            showError(true)
                        } else if (response == AppConstants.responseUpdating()) {
                            // A String equal to neither code leaves the progress indicators as
                            // they were.
                            openGameweekUpdate()
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException(e)
                    showError(true)
                }
            }
        }
    }

    /**
     * Listeners are attached on every resume and removed on pause, so clicks and refreshes are
     * handled only while the fragment is resumed.
     */
    override fun onResumeFragment() {
        requireView().findViewById<View>(ViewIds.cv_manager_current).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.cv_manager_past_season).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.cv_manager_chips).setOnClickListener(this)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history).setOnRefreshListener(this)
        requireView().findViewById<View>(ViewIds.bt_create_team).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.bt_retry).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.cv_manager_transfers).setOnClickListener(this)
        // Calls onHidden on each resume, so the MainActivity.hideGameweek() call is repeated every
        // time the fragment comes back.
        onHidden()
    }

    /**
     * Clears every listener set in onResumeFragment, using the same seven views.
     */
    override fun onPauseFragment() {
        requireView().findViewById<CardView>(ViewIds.cv_manager_current).setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.cv_manager_past_season).setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.cv_manager_chips).setOnClickListener(null)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history).setOnRefreshListener(null)
        requireView().findViewById<CardView>(ViewIds.bt_create_team).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.cv_manager_transfers).setOnClickListener(null)
    }

    /**
     * Dispatches on the clicked view's id. A null view fails at the !!, and ids not listed are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cv_manager_current -> toggleCurrent()
            R.id.cv_manager_past_season -> togglePast()
            R.id.cv_manager_chips -> toggleChips()
            R.id.cv_manager_transfers -> {
                // extras is shared state, so it is cleared first to stop keys from an earlier
                // launch reaching TransferHistoryActivity.
                extras.clear()
                extras.putInt("BUNDLE_456278394", AppState.settings.player!!.entry!!)
                ViewUtils.startActivity(activity as AppCompatActivity, TransferHistoryActivity::class, extras, false)
            }
            R.id.bt_create_team -> {
                val parent = parentFragment
                // The button acts only when this fragment sits inside a TeamDetailFragment; under
                // any other parent the click does nothing.
                if (parent is TeamDetailFragment) {
                    parent.selectTab()
                }
            }
            // Retry runs the whole load again, and its first step hides the error view.
            R.id.bt_retry -> getData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Errors delivered through ErrorListener are ignored; load failures are shown through
     * showError from getData instead.
     */
    override fun onError(data: Any) {}

    override fun onRefresh() {
        // Refreshing is set before loading, so getData keeps the progress bar hidden while the
        // swipe spinner is visible.
        UiHelper.setRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_manager_history), true)
        getData()
    }
}
