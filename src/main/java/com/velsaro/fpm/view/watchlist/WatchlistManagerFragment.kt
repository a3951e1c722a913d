/*
 * Shows the user's starred managers as a paged list with swipe-to-refresh, a retry button and an
 * error view. onAfterViewCreated is the one reload entry point, reached from retry, refresh and an
 * OK return from the manager screens; it either shows the empty text or runs launchGetData, which
 * fetches page 1 on an IO dispatcher and hands the PagedResponse to updateList. ScrollListener
 * fetches later pages through launchGetMoreData when the last row is fully shown. The two share
 * the page and isLoading fields, so the listener starts no second page request while one is
 * pending. List-shaped callbacks arriving in onError carry an action code plus payload and open
 * ManagerAliasActivity or ManagerActivity for a result.
 */
package com.velsaro.fpm.view.watchlist

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.log.ConstantsHolder as Logger
import com.velsaro.fpm.data.manager.PagedResponse
import com.velsaro.fpm.data.manager.StarredManager
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.ManagerPresenter
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.activity.manger.ManagerAliasActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.android.synthetic.main.fragment_watchlist_manger.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class WatchlistManagerFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    /**
     * Last loaded response; its data list is extended in place by each later page, so it holds
     * every row shown. Null until the first load succeeds, and the !! reads below expect that load
     * to have happened.
     */
    private var watchlistResponse: PagedResponse? = null
    private var selectedIndex = -1
    /**
     * True while a next-page request is pending; set by ScrollListener before launchGetMoreData
     * and cleared on every outcome of that request.
     */
    private var isLoading = false
    /**
     * Number of the last page requested; ScrollListener raises it before a load, and
     * launchGetMoreData lowers it again on failure.
     */
    private var page = 1
    private lateinit var eventUtils: EventUtils
    private lateinit var service: ManagerPresenter
    private lateinit var adapter: FeedAdapter
    private var errorClickListener: DialogInterface.OnClickListener? = null

    /**
     * Dependencies are fetched from AppState at construction, before any view exists; layoutRes is
     * set here for the base class.
     */
    init {
        eventUtils = AppState.getLocalDb()
        service = AppState.getAppComponent().presenterModule().managerPresenter()
        adapter = AppState.getTelemetry().feedAdapter()
        layoutRes = R.layout.fragment_watchlist_manger
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying the manager request code reloads the list; that code is used
        // for both activities started in onError, and any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                AppConstants.managerRequestCode() -> onAfterViewCreated()
            }
        }
    }

    override fun onAfterViewCreated() {
        // Premium users get the empty text and no request at all; everyone else gets a full
        // reload.
        if (AppState.isPremium()) {
            UiHelper.showView(tv_watchlist_manager_empty)
        } else {
            launchGetData()
        }
    }

    private fun updateList() {
        // Needs a loaded response with non-null data. An empty page hides the list and the hint
        // and shows the empty text instead.
        if (watchlistResponse!!.data!!.size > 0 ) {

            // The fragment passes itself in, as it implements ErrorListener.
            adapter.setData(AppConstants.watchlistViewType(), watchlistResponse!!.data!! as MutableList<Any?>, this@WatchlistManagerFragment)

            rv_watchlist_manager.adapter = adapter
            UiHelper.hideViewGone(tv_watchlist_manager_empty)
            UiHelper.showView(tv_watchlist_manager_click)
            UiHelper.showView(rv_watchlist_manager)

        } else {
            UiHelper.hideViewGone(tv_watchlist_manager_click)
            UiHelper.hideViewGone(rv_watchlist_manager)
            UiHelper.showView(tv_watchlist_manager_empty)
        }
    }

    /**
     * Always stops the refresh spinner and hides the progress bar; the error view is shown only
     * when show is true. Exceptions here are logged, not thrown.
     */
    private fun showError(show: Boolean) {
        try {
            if (show) {
                UiHelper.showView(vw_error_view)
            }
            UiHelper.setRefreshing(sr_watchlist_manager, false)
            UiHelper.hideViewGone(pb_watchlist_manager)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    private fun showErrorDialog() {
        try {
            errorClickListener = DismissClickListener()
            // The dialog carries the error title and message and one OK button wired to
            // errorClickListener.
            uiHelper.showAlertDialog(activity as AppCompatActivity,
                    ViewUtils.getResourceString(activity!!, R.string.error),
                    ViewUtils.getResourceString(activity!!, R.string.an_error_occured),
                    getString(R.string.ok), errorClickListener!!, null, null, false)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    private fun launchGetData() = (AppConstants.appScope()+Dispatchers.Main).launch {
        // A full load always starts again from the first page.
        page = 1
        try {
            // The progress bar is shown only for loads not started by a pull-to-refresh, so a
            // refresh does not also show the progress bar.
            if (!uiHelper.isRefreshing(sr_watchlist_manager)) {
                uiHelper.showView(pb_watchlist_manager)
            }
            uiHelper.hideViewGone(vw_error_view)
            // The service result is either a PagedResponse on success or a String; only the error
            // result string shows the error view.
            when (val response = withContext(AppConstants.dispatchers().io()) { service.starredManagers(page) }) {
                is PagedResponse -> {
                    watchlistResponse = response
                    updateList()
                    showError(false)
                }
                is String -> {
                    if (response == AppConstants.errorResult()) {
                        showError(true)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
            showError(true)
        }
    }

    /**
     * Loads the page number already set by ScrollListener and appends its rows to
     * watchlistResponse.data. Every path clears isLoading, and every failure path lowers page
     * again.
     */
    private fun launchGetMoreData() = AppConstants.appScope().launch {
        try {
            // A null entry is appended as the loading row; both outcomes below drop it again.
            (watchlistResponse!!.data!! as MutableList<StarredManager?>).add(null)
            adapter.notifyItemInserted(watchlistResponse!!.data!!.size - 1)
            when (val response = withContext(AppConstants.dispatchers().io()) { service.starredManagers(page) }) {
                is PagedResponse -> {
                    // Drops the loading row before appending the next page. After removeAt the size
                    // equals the removed index: with 20 items and the row, index 20 goes and
                    // position 20 is notified.
                    (watchlistResponse!!.data!! as MutableList<StarredManager?>).removeAt(watchlistResponse!!.data!!.size - 1)
                    adapter.notifyItemRemoved(watchlistResponse!!.data!!.size)

                    (watchlistResponse!!.data!! as MutableList<StarredManager?>).addAll(response.data!!)
                    adapter.notifyDataSetChanged()
                    isLoading = false
                }
                is String -> {
                    // The loading row goes, and the page is asked for again on the next scroll.
                    (watchlistResponse!!.data!! as MutableList<StarredManager?>).removeAt(watchlistResponse!!.data!!.size - 1)
                    adapter.notifyItemRemoved(watchlistResponse!!.data!!.size)
                    page--
                    isLoading = false
                    // Only the error result string opens the dialog; any other string just ends
                    // the request.
                    if (response == AppConstants.errorResult()) {
                        showErrorDialog()
                    }
                }
            }
        } catch (e: Exception) {
            // A failed load drops the loading row as the success path does.
            (watchlistResponse!!.data!! as MutableList<StarredManager?>).removeAt(watchlistResponse!!.data!!.size - 1)
            adapter.notifyItemRemoved(watchlistResponse!!.data!!.size)
            // Same rollback as the String branch: a failed page 2 sets page back to 1, keeping
            // page in step with what has been loaded.
            page--
            isLoading = false
            showErrorDialog()
        }
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reaches the paging check only when the list cannot scroll further down, has come to
            // rest, and no page request is pending.
            if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                // With page 1 and last_page 3 another page may be fetched; once page equals
                // last_page, no further requests start.
                if (page < watchlistResponse!!.last_page!!) {
                    val layoutManager: LinearLayoutManager = rv_watchlist_manager.layoutManager as LinearLayoutManager
                    val position = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Also requires the last row to be fully visible, for example position 19 with
                    // 20 rows. isLoading is tested again before page++ and launchGetMoreData.
                    if (position == watchlistResponse!!.data!!.size - 1 && !isLoading) {
                        page++

                        isLoading = true
                        launchGetMoreData()
                    }
                }
            }

            // Swipe-to-refresh is only enabled while the list is scrolled to the top
            AppConstants.appScope().async {
                // isAdShown serves here as the flag that enables the refresh layout once when the
                // top is reached; it is reset whenever the list leaves the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!isAdShown) {
                        uiHelper.setViewEnabled(sr_watchlist_manager, true)
                        isAdShown = true
                    }

                } else {
                    uiHelper.setViewEnabled(sr_watchlist_manager, false)
                    isAdShown = false
                }
            }
        }
    }

    override fun onResumeFragment() {
        // Listeners are attached on resume and removed on pause, so refresh and retry do nothing
        // while the fragment is paused.
        sr_watchlist_manager.setOnRefreshListener(this@WatchlistManagerFragment)
        bt_retry.setOnClickListener(this@WatchlistManagerFragment)
        viewUtils.setActivity(activity as AppCompatActivity)
    }

    override fun onPauseFragment() {
        sr_watchlist_manager.setOnRefreshListener(null)
        bt_retry.setOnClickListener(null)
    }

    override fun onHidden() {
    }

    override fun onFirstVisible() {
        // Refresh starts disabled until ScrollListener first sees the list at its top.
        UiHelper.setViewEnabled(sr_watchlist_manager, false)
        UiHelper.setRefreshColor(sr_watchlist_manager, UiHelper.getThemeAttrValue(sr_watchlist_manager.context, R.attr.colorAccentSecondary))
        UiHelper.setRefreshBackgroundColor(sr_watchlist_manager, UiHelper.getThemeAttrValue(sr_watchlist_manager.context, R.attr.colorPrimaryDark))
        UiHelper.setupRecyclerView(rv_watchlist_manager, true, true)
        rv_watchlist_manager.addOnScrollListener(ScrollListener())
    }

    override fun onViewReady() {
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            // Retry runs the same reload as swipe-to-refresh and an OK activity result.
            R.id.bt_retry -> onAfterViewCreated()
        }
    }

    /**
     * Expects a list whose element 0 is an Int action code and element 1 is the payload; anything
     * else is ignored. Both actions start an activity with the manager request code, whose OK
     * result reloads the list in onActivityResult.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            if (data[0] is Int) {
                when (data[0]) {
                    AppConstants.aliasAction() -> {
                        extras.clear()
                        // The alias action passes its payload serialized to JSON, under this key
                        // as it stands.
                        extras.putString("BUNDLE_456278394", serializer.toJson(data[1]))
                        ViewUtils.startActivityForResult(activity as AppCompatActivity,
                                ManagerAliasActivity::class,
                                extras,
                                AppConstants.managerRequestCode())
                    }
                    AppConstants.managerAction() -> {
                        extras.clear()
                        // The manager action needs a StarredManager payload with a non-null entry,
                        // sent along with the current event id.
                        extras.putInt(AppConstants.entryKey(), (data[1] as StarredManager).entry!!)
                        extras.putInt(AppConstants.eventIdKey(), eventUtils.getCurrentEventId())
                        ViewUtils.startActivityForResult(activity as AppCompatActivity,
                                ManagerActivity::class,
                                extras,
                                AppConstants.managerRequestCode())
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        // Refreshing is set first so that launchGetData skips the progress bar; showError turns it
        // off again once the load ends.
        UiHelper.setRefreshing(sr_watchlist_manager, true)
        onAfterViewCreated()
    }
}
