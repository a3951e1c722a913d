/*
 * Shows a league table inside a club screen. onAfterViewCreated sets up the swipe-refresh layout
 * and list, reads the chosen club when hosted by ClubInformationActivity, and launches loadTable.
 * loadTable fetches the season list, then the first season's table, and passes each response
 * through handleTable and handleTeamList. Those store tableData and entries, or switch to the
 * error or empty views. markCurrentTeam flags the chosen club's row before showTable hands the
 * rows to the shared FeedAdapter, and retry and pull-to-refresh rerun the same setup.
 */
package com.velsaro.fpm.view.fragment.club

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.data.table.TableSeasonBody
import com.velsaro.fpm.data.table.model.Entry
import com.velsaro.fpm.data.table.model.SeasonBody
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.SeasonPresenter
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.fragment.main.TeamDetailFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Team table fragment class.
 *
 */
class ClubTeamTableFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    ErrorListener {

    private var dataSource: EventUtils
    /**
     * Supplies fetchTableSeason and fetchSeason, both run on the IO context from loadTable.
     */
    private var teamRepository: SeasonPresenter

    private var selectedTeam: Team? = null
    private var clubInfo: Element? = null
    private var adapter: FeedAdapter

    /**
     * Season list from the first fetch; loadTable requests the table of the content item at
     * selectedIndex.
     */
    private var tableData: TableSeasonBody? = null
    /**
     * Rows given to the adapter, replaced on each load and set to an empty list when the
     * empty-table error arrives.
     */
    private var entries: MutableList<Entry?>? = null

    private var teamCount: Int? = 0
    private var offset: Int? = 0
    private var selectedIndex: Int? = null

    init {
        setLayoutRes(R.layout.fragment_club_table)
        dataSource = AppState.localDb
        teamRepository = AppState.appComponent.presenterComponent().seasonPresenter()
        adapter = AppState.telemetry.createFeedAdapter()
    }

    /**
     * Ends any loading state by hiding the progress bar and stopping the refresh spinner, and
     * shows the error view only when showError is true. Exceptions are swallowed, such as
     * requireView throwing once the view is gone.
     */
    private fun updateLoadingViews(showError: Boolean) {
        try {
            if (showError) {
                UiHelper.showView(requireView().findViewById(ViewIds.vw_error_view))
            }
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.pb_table))
            UiHelper.setRefreshing(requireView().findViewById(ViewIds.sr_table), false)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only for a TableSeasonBody, after storing it, resetting selectedIndex and
     * offset to 0 and setting teamCount to the content size, for example 3 for three seasons. A
     * network-error string shows the error view and an empty-table string shows an empty table.
     * Any other value returns false, and a null content throws into the catch, which shows the
     * error view.
     */
    @Suppress("SameParameterValue")
    private fun handleTable(response: Any?): Boolean {
        try {
            if (response is TableSeasonBody) {
                tableData = response
                selectedIndex = 0
                offset = 0
                teamCount = tableData!!.content!!.size
                selectedIndex = 0

                return true
            } else if (response is String) {
                if (response == AppConstants.ERROR_NETWORK) {
                    updateLoadingViews(true)
                } else if (response == AppConstants.ERROR_EMPTY_TABLE) {
                    entries = mutableListOf()
                    showTable()
                    updateLoadingViews(false)
                }
            }
        } catch (e: Exception) {
            updateLoadingViews(true)
        }
        return false
    }

    /**
     * Follows the same contract as handleTable for the second response, but a SeasonBody yields a
     * mutable copy of the entries of its first table only.
     */
    private fun handleTeamList(response: Any?): Boolean {
        try {
            if (response is SeasonBody) {
                entries = response.tables!![0]!!.entries!!.toMutableList()
                return true
            } else if (response is String) {
                if (response == AppConstants.ERROR_NETWORK) {
                    updateLoadingViews(true)
                } else if (response == AppConstants.ERROR_EMPTY_TABLE) {
                    entries = mutableListOf()
                    showTable()
                    updateLoadingViews(false)
                }
            }
        } catch (e: Exception) {
            updateLoadingViews(true)
        }
        return false
    }

    /**
     * Sets current on the first row whose club abbr equals the chosen team's short_name; for
     * example, short_name "ABC" flags the row with abbr "ABC". Nothing is flagged when
     * selectedTeam is null. A null anywhere along a row's team chain throws, and loadTable's catch
     * turns that into the error view.
     */
    private fun markCurrentTeam() {
        if (selectedTeam != null) {
            val currentPos = entries!!.indexOfFirst { e -> e!!.team!!.club!!.abbr!! == selectedTeam!!.short_name!! }
            // The selected club may be missing from the table
            if (currentPos >= 0) {
                entries!![currentPos]!!.current = true
            }
        }
    }

    private fun showTable() {
        UiHelper.showView(requireView().findViewById(ViewIds.ll_table))
        UiHelper.showView(requireView().findViewById(ViewIds.vw_ll_club_table_header))

        // Rebinds the adapter on every call so a reload replaces the rows. Passing this routes row
        // actions back through onError.
        adapter.setData(AppConstants.TABLE_VIEW_TYPE, entries!! as MutableList<Any?>, this)
        requireView().findViewById<RecyclerView>(ViewIds.rv_table).adapter = adapter
        UiHelper.showView(requireView().findViewById(ViewIds.rv_table))
    }

    /**
     * Runs two fetches in order, each awaited back on the caller's main dispatcher. The second
     * fetch needs tableData, so it runs only after handleTable returns true.
     */
    private suspend fun loadTable() {
        try {
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_table)
            // During pull-to-refresh the spinner already shows progress, so the bar appears only
            // on first load and retry.
            if (!UiHelper.isRefreshing(swipeRefreshLayout)) {
                UiHelper.showView(requireView().findViewById(ViewIds.pb_table))
            }
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_error_view))

            var response = AppConstants.ioContext.async {
                teamRepository.fetchTableSeason()
            }.await()
            if (!handleTable(response)) return

            response = AppConstants.ioContext.async {
                // selectedIndex is 0 here, so this requests the first season in content, with its
                // id converted by toInt.
                teamRepository.fetchSeason(tableData!!.content!![selectedIndex!!].id!!.toInt())
            }.await()
            if (handleTeamList(response)) {
                markCurrentTeam()
                showTable()
                updateLoadingViews(false)
            }
        } catch (e: Exception) {
            updateLoadingViews(true)
        }
    }

    override fun onHidden() {
        // Not used
    }

    /**
     * Receives row actions from the adapter as a list of action code then club short_name. For
     * ACTION_OPEN_CLUB, it finds that short_name in the configured team list and opens
     * ClubInformationActivity with the team's id. The club must be in that list, because item!!
     * throws otherwise.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            when (data[0] as Int) {
                AppConstants.ACTION_OPEN_CLUB -> {
                    // Clears extras first so values from an earlier launch are not passed along.
                    extras.clear()
                    val value = data[1] as String
                    val item: Team? = AppState.adConfig!!.teams!!.find { t -> t!!.short_name == value }
                    extras.putInt("BUNDLE_456278394", item!!.id!!)

                    ViewUtils.startActivity(activity!! as AppCompatActivity, ClubInformationActivity::class, extras, false)
                    activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }

    override fun onViewReady() {
        // Not used
    }

    override fun onFirstVisible() {}

    override fun onAfterViewCreated() {
        UiHelper.setRefreshSchemeColors(requireView().findViewById(ViewIds.sr_table),
            UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_table).context, R.attr.colorAccentSecondary))
        UiHelper.setRefreshColor(requireView().findViewById(ViewIds.sr_table),
            UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_table).context, R.attr.colorPrimaryDark))

        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_table),
            true, true
        )
        // Retry and refresh also run this method, so old listeners are cleared first to avoid
        // adding one more per call.
        requireView().findViewById<RecyclerView>(ViewIds.rv_table).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(ViewIds.rv_table).addOnScrollListener(ScrollListener())

        // Team data from club information activity
        val activity = activity
        // Only ClubInformationActivity supplies a chosen club for markCurrentTeam; other hosts
        // leave selectedTeam unchanged.
        if (activity is MainActivity) {
            // Nothing to do here
        } else if (activity is ClubInformationActivity) {
            clubInfo = (this.activity as ClubInformationActivity).getSelectedElement()
            selectedTeam = (this.activity as ClubInformationActivity).getClubInfo()
        }

        UiHelper.setViewEnabled(requireView().findViewById(ViewIds.sr_table), true)
        UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_bt_create_team))
        (AppConstants.appContext + Dispatchers.Main).launch {
            loadTable()
        }
    }

    override fun onResumeFragment() {
        // These listeners are attached only while the fragment is resumed, and onPauseFragment
        // removes them.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_table).setOnRefreshListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.bt_create_team).setOnClickListener(this)
    }

    override fun onPauseFragment() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_table).setOnRefreshListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.bt_create_team).setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bt_retry -> onAfterViewCreated()
            R.id.bt_create_team -> {
                // Acts only when nested in TeamDetailFragment, and this button is hidden by
                // onAfterViewCreated.
                if (parentFragment is TeamDetailFragment) {
                    (parentFragment as TeamDetailFragment).selectTab()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        // Marking the refresh first makes loadTable skip the separate progress bar.
        UiHelper.setRefreshing(requireView().findViewById<View>(ViewIds.sr_table) as SwipeRefreshLayout, true)
        onAfterViewCreated()
    }

    /**
     * Lets pull-to-refresh work only while the list is at its top, so a downward drag lower in the
     * list scrolls instead of refreshing. isAdShown records that the layout was already enabled at
     * the top. As a result, enabling happens once per arrival at the top, while disabling repeats
     * on every scroll away from it.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            (AppConstants.appContext + Dispatchers.Main).async {
                when {
                    !recyclerView.canScrollVertically(-1) -> {
                        if (!isAdShown) {
                            UiHelper.setViewEnabled(
                                requireView().findViewById<View>(ViewIds.sr_table) as SwipeRefreshLayout,
                                true
                            )
                            isAdShown = true
                        }
                    }
                    else -> {
                        UiHelper.setViewEnabled(
                            requireView().findViewById<View>(ViewIds.sr_table) as SwipeRefreshLayout,
                            false
                        )
                        isAdShown = false
                    }
                }
            }
        }
    }

}
