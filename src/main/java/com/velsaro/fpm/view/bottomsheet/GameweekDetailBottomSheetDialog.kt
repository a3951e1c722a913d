/*
 * Shows one gameweek's summary as a bottom sheet list. The caller must call setEntryHistory before
 * the view is created, because setupViews and loadData both read entryHistory. After the base
 * class calls setupViews and then loadData, loadData runs on the main dispatcher. It shows the
 * progress bar, builds six label/value rows, gives them to the shared FeedAdapter and hides the
 * progress bar. On failure it logs the error and shows the error view. The retry button runs
 * loadData again, and the back button dismisses the dialog.
 */
package com.velsaro.fpm.view.bottomsheet

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.points.EntryHistory
import com.velsaro.fpm.view.util.UiHelper.Companion.hideGone
import com.velsaro.fpm.view.util.ViewUtils.setTextValue
import com.velsaro.fpm.view.util.ViewUtils.setupRecyclerView
import com.velsaro.fpm.view.util.UiHelper.Companion.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class GameweekDetailBottomSheetDialog :
    ResponseDialogFragment(), View.OnClickListener, ErrorListener {

    /**
     * Supplied by the caller and shown in the points row in place of the value in
     * entryHistory.points.
     */
    private var points: Int = 0
    private var adapter: FeedAdapter
    private var summaryItems = mutableListOf<KeyValue>()
    /**
     * Reading this before setEntryHistory throws UninitializedPropertyAccessException, so the
     * caller must set it before the fragment's view is created.
     */
    private lateinit var entryHistory: EntryHistory

    /**
     * Runs at construction, before onCreateView, which needs layoutRes to be non-null when it
     * inflates the layout.
     */
    init {
        setLayoutRes(R.layout.bs_gameweek_detail)
        adapter = AppState.adapterComponent.getFeedAdapter()
        dismissible = true
    }

    /**
     * Builds six rows in a fixed order. A null field gives a row with an empty value rather than
     * dropping the row. The points row shows the points argument, but only when
     * entryHistory.points is non-null.
     */
    private fun buildSummaryItems() {
        // Rows from an earlier load are replaced, not repeated.
        summaryItems.clear()
        summaryItems.add(
            KeyValue(
                getString(R.string.points),
                if (entryHistory.points != null) StringUtils.formatNumber(points) else ""
            )
        )
        summaryItems.add(
            KeyValue(
                getString(R.string.rank),
                if (entryHistory.rank != null) StringUtils.formatNumber(entryHistory.rank!!) else ""
            )
        )
        summaryItems.add(
            KeyValue(
                getString(R.string.transfers),
                if (entryHistory.event_transfers != null) entryHistory.event_transfers.toString() else ""
            )
        )
        // A positive cost is prefixed with a minus, so a cost of 4 gives " - 4". A cost of 0 gives
        // "0", and a negative cost is printed as it is.
        summaryItems.add(
            KeyValue(
                getString(R.string.transfer_cost),
                if (entryHistory.event_transfers_cost != null) (if (entryHistory.event_transfers_cost!! > 0) " - ${entryHistory.event_transfers_cost}" else entryHistory.event_transfers_cost.toString()) else ""
            )
        )
        summaryItems.add(
            KeyValue(
                getString(R.string.total_points),
                if (entryHistory.total_points != null) StringUtils.formatNumber(entryHistory.total_points!!) else ""
            )
        )
        summaryItems.add(
            KeyValue(
                getString(R.string.overall_rank),
                if (entryHistory.overall_rank != null) StringUtils.formatNumber(entryHistory.overall_rank!!) else ""
            )
        )
    }

    /**
     * Passing true shows the error view, while false leaves it as loadData set it. In both cases
     * the progress bar is hidden. Any exception, such as a missing view, is only logged.
     */
    private fun setErrorVisible(visible: Boolean) {
        try {
            if (visible) {
                requireView().findViewById<View>(ViewIds.vw_error_view).show()
            }
            requireView().findViewById<View>(ViewIds.pb_gameweek_detail).hideGone()
        } catch (e: Exception) {
            ConstantsHolder.logError(e)
        }
    }

    private fun refreshList() {
        // buildSummaryItems always adds six rows before this runs in loadData, so the empty-state
        // branch is not reached from that path.
        if (summaryItems.isNotEmpty()) {
            // The fragment is passed as the ErrorListener, and its onError does nothing.
            adapter.setData(
                AppConstants.sectionType(),
                summaryItems as MutableList<Any?>, this
            )
            val rv = requireView().findViewById<RecyclerView>(ViewIds.rv_gameweek_detail)
            rv.adapter = adapter
            rv.show()
            requireView().findViewById<TextView>(ViewIds.tv_gameweek_detail_empty).hideGone()
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.rv_gameweek_detail).hideGone()
            requireView().findViewById<TextView>(ViewIds.tv_gameweek_detail_empty).show()
        }
    }

    fun setEntryHistory(points: Int, entryHistory: EntryHistory) {
        this.points = points
        this.entryHistory = entryHistory
    }

    override fun setupViews() {
        // For event 5 this gives the gameweek string, a space, then "5".
        val title = "${getString(R.string.gameweek)} ${entryHistory.event}"
        requireView().findViewById<TextView>(ViewIds.tv_gameweek_event)
            .setTextValue(title)
        requireView().findViewById<RecyclerView>(ViewIds.rv_gameweek_detail)
            .setupRecyclerView(true, false)
    }

    override fun loadData() {
        (AppConstants.getCoroutineContext() + Dispatchers.Main).launch {
            try {
                // Resetting to the loading state here means a retry after an error starts with the
                // error view hidden.
                requireView().findViewById<View>(ViewIds.pb_gameweek_detail).show()
                requireView().findViewById<View>(ViewIds.vw_error_view).hideGone()
                buildSummaryItems()
                refreshList()
                // On success this only hides the progress bar.
                setErrorVisible(false)
            } catch (e: Exception) {
                ConstantsHolder.logError(e)
                // Shows the error view with its retry button and hides the progress bar.
                setErrorVisible(true)
            }
        }
    }

    override fun onError(data: Any) {
    }

    override fun bindListeners() {
        // The base class calls this from onResume, and unbindListeners undoes it from onPause.
        requireView().findViewById<ImageButton>(ViewIds.ib_back_gameweek_detail).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        requireView().findViewById<ImageButton>(ViewIds.ib_back_gameweek_detail).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ib_back_gameweek_detail -> dialog!!.dismiss()
            // Rebuilds the rows from the same entryHistory and refreshes the list.
            R.id.bt_retry -> loadData()
        }
    }
}
