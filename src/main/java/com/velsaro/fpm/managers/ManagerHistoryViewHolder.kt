/*
 * Shows one manager history row with points, a header and a nested list that opens and closes on
 * tap. bind resets the row to collapsed. The click listener flips expanded, either attaching the
 * FeedAdapter filled with this row's data or detaching it. loaded survives rebinds, so the nested
 * RecyclerView is set up only once per holder, before its first expand.
 */
package com.velsaro.fpm.managers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.data.manager.ManagerHistoryContainer
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.view.util.UiHelper

class ManagerHistoryViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

    /**
     * Determines if the history list has been set up
     */
    private var loaded = false

    /**
     * Determines if the team history is expanded
     */
    private var expanded = false

    /**
     * Adapter displaying the history items
     */
    private val adapter: FeedAdapter = AppState.adapterComponent.getFeedAdapter()

    /**
     * View helper
     */
    private val viewHelper: UiHelper =
            AppState.appComponent.getNotificationState()

    /**
     * Binds the history data onto the views and toggles the list on click
     */
    fun bind(data: ManagerHistoryContainer, callback: ErrorListener) {
        // Both points and header must be non-null, or the !! throws here.
        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_player_history_points), data.points!!.toString())
        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_player_history_team), data.header!!.toString())
        UiHelper.setImageResourceId(itemView.findViewById(ViewIds.iv_player_history_team), R.drawable.ic_chevon_down)
        // A recycled holder starts collapsed, like the chevron set above.
        expanded = false
        // Detaching the adapter keeps a recycled holder from showing the previous row's items.
        itemView.findViewById<RecyclerView>(ViewIds.rv_player_history_team).adapter = null
        itemView.setOnClickListener {
            // Each if-branch ends in false or true, and that value becomes the new expanded state.
            expanded = if (expanded) {
                itemView.findViewById<RecyclerView>(ViewIds.rv_player_history_team).adapter = null
                viewHelper.let {
                    UiHelper.setImageResourceId(itemView.findViewById(ViewIds.iv_player_history_team), R.drawable.ic_chevon_down)
                    false
                }
            } else {
                // loaded is never reset in bind, so setup runs only on the first expand of this
                // holder.
                if (!loaded) {
                    showHistory()
                    loaded = true
                }
                // The data is set again on every expand, so the list shows the row bound last.
                // data.data must be a list for this cast to pass.
                adapter.setData(AppConstants.getRequestId(), data.data as MutableList<Any?>, callback)
                itemView.findViewById<RecyclerView>(ViewIds.rv_player_history_team).adapter = adapter
                viewHelper.let {
                    UiHelper.setImageResourceId(itemView.findViewById(ViewIds.iv_player_history_team), R.drawable.ic_chevon_up)
                    true
                }
            }
        }
    }

    /**
     * Sets up the team history list
     */
    private fun showHistory() {
        val squadRecycler = itemView.findViewById<RecyclerView>(ViewIds.rv_player_history_team)
        UiHelper.setupRecyclerView(squadRecycler, true, false)
    }
}
