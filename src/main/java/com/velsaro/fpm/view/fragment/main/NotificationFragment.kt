/*
 * Shows a paged list of notifications with pull-to-refresh, a delete-all button and loading of
 * further pages on scroll. getData asks the presenter for page currentPage on the network context,
 * stores the result in page, and updateList binds its rows to the adapter. When the list is
 * scrolled to its last row, ScrollListener raises currentPage and calls getMoreData, which appends
 * the next page's rows. showLoadError ends every load path by clearing the spinner, dialog and
 * refresh state. Presenter calls return a notification page, a Boolean or the NETWORK_ERROR
 * string, and each caller branches on that type.
 */
package com.velsaro.fpm.view.fragment.main

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.model.notification.Notification
import com.velsaro.fpm.model.notification.Notifications as NotificationPage
import com.velsaro.fpm.presenter.NotificationPresenter
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.activity.notification.NotificationMessageActivity
import com.velsaro.fpm.view.activity.price.PriceChangeActivity
import com.velsaro.fpm.view.base.BaseFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils

import kotlinx.android.synthetic.main.fragment_notification.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationFragment : BaseFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    private val presenter: NotificationPresenter = AppState.appComponent.insertLineupsUseCase().getPreferences()
    private val adapter: FeedAdapter = AppState.telemetry.createFeedAdapter()

    /**
     * Set by ScrollListener just before getMoreData starts and cleared once that page is appended
     * or abandoned, so only one load-more runs at a time.
     */
    private var isLoading: Boolean = false
    /**
     * Holds the latest page from getData; getMoreData appends later pages into its data list. Code
     * that reads it uses !!, so it must be loaded before scrolling can page further.
     */
    private var page: NotificationPage? = null
    /**
     * The page number last requested, starting at 1. Refresh and retry reset it to 1; load-more
     * raises it by one and lowers it again if that load fails.
     */
    private var currentPage: Int = 1

    init {
        layoutRes = R.layout.fragment_notification
    }

    private fun setupToolbar() {
        val mainActivity = activity as MainActivity
        mainActivity.showTeamTitle(ViewUtils.getResourceString(activity!!, R.string.notifications))
        (activity as MainActivity).hideGameweek()
    }

    /**
     * With at least one notification, binds the rows and shows the list and delete button; with an
     * empty list, hides both and shows the empty-state text instead.
     */
    private fun updateList() {
        if (page!!.data!!.size > 0) {
            adapter.setData(AppConstants.NOTIFICATION_SECTION_TYPE, page!!.data!! as MutableList<Any?>, this)
            rv_notification.adapter = adapter
            UiHelper.hideViewGone(tv_notification_empty)
            UiHelper.showView(rv_notification)
            UiHelper.showView(fab_notification_delete_all)
        } else {
            UiHelper.hideViewGone(fab_notification_delete_all)
            UiHelper.hideViewGone(rv_notification)
            UiHelper.showView(tv_notification_empty)
        }
    }

    /**
     * Ends a load whether it failed or not: hides the spinner and progress dialog, stops the
     * refresh animation and re-enables swipe, which onViewReady disabled. Only a failed load
     * passes true to show the error view. Exceptions from the views are swallowed.
     */
    private fun showLoadError(showErrorView: Boolean) {
        try {
            if (showErrorView) UiHelper.showView(vw_error_view)
            UiHelper.hideViewGone(pb_notification)
            uiHelper.dismissProgressDialog()
            UiHelper.setRefreshing(sr_notification, false)
            UiHelper.setViewEnabled(sr_notification, true)
        } catch (ignore: Exception) {
        }
    }

    /**
     * After a progress dialog, runs presenter.delete off the main path. A Boolean result closes
     * the loaders, and true also reloads from page 1 via onRefresh. The NETWORK_ERROR string or an
     * exception shows the error view.
     */
    private fun deleteAll() = AppConstants.scope.launch {
        try {
            uiHelper.showProgressDialog(activity!! as AppCompatActivity, getString(R.string.deleting))
            val result: Any = withContext(AppConstants.network.coroutineContext) {
                presenter.delete()
            }
            if (result is Boolean) {
                if (result) onRefresh()
                showLoadError(false)
            } else if (result is String && result == AppConstants.NETWORK_ERROR) {
                showLoadError(true)
            }
        } catch (exception: Exception) {
            showLoadError(true)
        }
    }

    private fun getMoreData() = AppConstants.scope.launch {
        try {
            (page!!.data!! as MutableList<Notification?>).add(null)
            adapter.notifyItemInserted(page!!.data!!.size - 1)
            val result: Any = withContext(AppConstants.network.coroutineContext) {
                presenter.loadAll(currentPage)
            }
            if (result is NotificationPage) {
                (page!!.data!! as MutableList<Notification?>).removeAt(page!!.data!!.size - 1)
                adapter.notifyItemRemoved(page!!.data!!.size)
                (page!!.data!! as MutableList<Notification?>).addAll(result.data!!)
                adapter.notifyDataSetChanged()
                // Cleared only once the page is appended, so no second load starts meanwhile.
                isLoading = false
            } else if (result is String && result == AppConstants.NETWORK_ERROR) {
                showLoadError(true)
            }
        } catch (exception: Exception) {
            showLoadError(true)
        } finally {
            // A page that did not arrive takes its placeholder row with it, and the next scroll to
            // the end asks for it again.
            if (isLoading) {
                (page!!.data!! as MutableList<Notification?>).removeAt(page!!.data!!.size - 1)
                adapter.notifyItemRemoved(page!!.data!!.size)
                currentPage -= 1
                isLoading = false
            }
        }
    }

    /**
     * Only for non-premium, initialized state with a positive notification count: zeroes the local
     * count, refreshes the badges and tells the presenter the notifications were read. That
     * network call's errors are ignored.
     */
    override fun onHidden() {
        setupToolbar()
        if (!AppState.isPremium()) {
            if (AppState.isInitialized()) {
                if (AppState.getNotificationCount() != null) {
                    if (AppState.getNotificationCount()!! > 0) {
                        AppState.getNotificationState().notification_count = 0
                        val mainActivity = activity as MainActivity
                        if (!AppState.isPremium()) {
                            if (AppState.isInitialized()) {
                                mainActivity.updateBadges()
                            }
                        }
                        AppConstants.network.async {
                            try {
                                presenter.read()
                            } catch (ignore: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewReady() {
        // Swipe stays disabled until the first load ends in showLoadError.
        UiHelper.setViewEnabled(sr_notification, false)
        UiHelper.setRefreshSchemeColors(sr_notification, UiHelper.getThemeAttrValue(sr_notification.context, R.attr.colorAccentSecondary))
        UiHelper.setRefreshColor(sr_notification, UiHelper.getThemeAttrValue(sr_notification.context, R.attr.colorPrimaryDark))
        UiHelper.setupRecyclerView(rv_notification, isVertical = true, useDecorations = false)
        rv_notification.addOnScrollListener(ScrollListener())
        setupToolbar()
    }

    /**
     * Receives a list whose first element is a type constant and whose second is the Notification.
     * Price-change items pass the item id, when present, to PriceChangeActivity. Message items
     * pass the Notification as JSON to NotificationMessageActivity. Both open with a fade
     * transition.
     */
    override fun onError(data: Any) {
        try {
            if (data is MutableList<*>) {
                when (data[0] as Int) {
                    AppConstants.PRICE_CHANGE_TYPE -> {
                        if ((data[1] as Notification).item_id != null) {
                            // The same extras key carries an Int here and a JSON string for
                            // messages, so each target activity reads its own type.
                            extras.putInt("BUNDLE_456278394", (data[1] as Notification).item_id!!)
                        }
                        ViewUtils.startActivity(activity!! as AppCompatActivity, PriceChangeActivity::class, extras, false)
                        activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                    AppConstants.MESSAGE_TYPE -> {
                        extras.putString("BUNDLE_456278394", serializer.toJson(data[1]))
                        ViewUtils.startActivity(activity!! as AppCompatActivity, NotificationMessageActivity::class, extras, false)
                        activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onFirstVisible() = getData()

    /**
     * Loads page currentPage and replaces page with it, so callers reset currentPage to 1 first to
     * reload from the top. The spinner shows only when no pull-to-refresh animation is already
     * running.
     */
    private fun getData() {
        AppConstants.scope.launch {
            try {
                if (!UiHelper.isRefreshing(sr_notification)) UiHelper.showView(pb_notification)
                UiHelper.hideViewGone(vw_error_view)
                val result: Any = withContext(AppConstants.network.coroutineContext) {
                    presenter.loadAll(currentPage)
                }
                if (result is NotificationPage) {
                    page = result
                    updateList()
                    showLoadError(false)
                } else if (result is String && result == AppConstants.NETWORK_ERROR) {
                    showLoadError(true)
                }
            } catch (exception: Exception) {
                showLoadError(true)
            }
        }
    }

    /**
     * The delete button asks for confirmation first; only the positive button calls deleteAll, and
     * the negative one just dismisses the dialog.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.fab_notification_delete_all -> {
                positiveListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface!!.dismiss()
                    deleteAll()
                }
                negativeListener = DismissClickListener()
                uiHelper.showAlertDialog(activity!! as AppCompatActivity, ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.notifications), ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.notification_explain), ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.yes), positiveListener!!, ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.no), negativeListener, true)
            }
            R.id.bt_retry -> {
                // Retry restarts from page 1, discarding any pages appended by scrolling.
                currentPage = 1
                getData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        UiHelper.setRefreshing(sr_notification, true)
        currentPage = 1
        getData()
    }

    override fun onResumeFragment() {
        // Listeners are attached only while the fragment is resumed and removed in
        // onPauseFragment, so taps and swipes do nothing in between.
        sr_notification.setOnRefreshListener(this)
        fab_notification_delete_all.setOnClickListener(this)
        bt_retry.setOnClickListener(this)
    }

    override fun onPauseFragment() {
        fab_notification_delete_all.setOnClickListener(null)
        sr_notification.setOnRefreshListener(null)
        bt_retry.setOnClickListener(null)
    }

    /**
     * Dismisses the dialog it is attached to and does nothing else.
     */
    class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            dialogInterface!!.dismiss()
        }
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            try {
                val scrollVertically = 1
                // Direction 1 asks whether the list can still move down; false means it is at the
                // bottom.
                if (!recyclerView.canScrollVertically(scrollVertically)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!isLoading) {
                            // Loads more only while pages remain. With last_page 3 and currentPage
                            // 1, the next page is 2; at currentPage 3 no load starts. The last
                            // fully visible row must also be the final data row.
                            if (currentPage < page!!.last_page!!) {
                                val linearLayoutManager = rv_notification.layoutManager as LinearLayoutManager
                                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == page!!.data!!.size - 1) {
                                    if (!isLoading) {
                                        currentPage += 1
                                        isLoading = true
                                        getMoreData()
                                    }
                                }
                            }
                        }
                    }
                }
                // Pull-to-refresh and the delete button are only available while the list is at the top
                AppConstants.scope.async {
                    // Direction -1 asks whether the list can still move up. If it can, swipe and
                    // the delete button are turned off and the flag is cleared. At the top, the
                    // flag ensures they are turned back on only once per return.
                    val scrollUp = -1
                    if (recyclerView.canScrollVertically(scrollUp)) {
                        UiHelper.setViewEnabled(sr_notification, false)
                        UiHelper.hideViewGone(fab_notification_delete_all)
                        isActive = false
                    } else {
                        if (!isActive) {
                            UiHelper.setViewEnabled(sr_notification, true)
                            UiHelper.showView(fab_notification_delete_all)
                            isActive = true
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

}
