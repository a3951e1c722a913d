/*
 * Drives a row that expands and collapses a nested list of a player's history.
 * PlayerHistoryToggleListener is the row's click handler and toggles between the two states.
 * Expanding does one-time list setup, loads the container's data and the team id into the holder's
 * adapter, attaches that adapter, and shows the up chevron. Collapsing detaches the adapter and
 * shows the down chevron. The companion's static accessors give the listener and Java callers
 * access to the holder's private state.
 */
package com.velsaro.fpm.playerhistory

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.fixtures.PlayerHistoryContainer
import com.velsaro.fpm.view.util.UiHelper

class PlayerHistoryViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    private val viewHelper = AppState.appComponent.getNotificationState()
    /**
     * One adapter per holder, taken from AppState at construction and reused on every expansion.
     */
    private val adapter: FeedAdapter = AppState.telemetry.historyAdapter()
    /**
     * Both flags start false: loaded records that the nested list has been set up, and expanded
     * tracks which chevron is shown.
     */
    private var loaded = false
    private var expanded = false

    private fun showList() {
        UiHelper.setupRecyclerView(itemView.findViewById(ViewIds.rv_player_history), true, false)
    }

    companion object {
        @JvmStatic
        fun showListFor(holder: PlayerHistoryViewHolder) {
            holder.showList()
        }

        @JvmStatic
        fun setExpanded(holder: PlayerHistoryViewHolder, expanded: Boolean) {
            holder.expanded = expanded
        }

        @JvmStatic
        fun isExpanded(holder: PlayerHistoryViewHolder): Boolean {
            return holder.expanded
        }

        @JvmStatic
        fun getViewHelper(holder: PlayerHistoryViewHolder): UiHelper {
            return holder.viewHelper
        }

        @JvmStatic
        fun isLoaded(holder: PlayerHistoryViewHolder): Boolean {
            return holder.loaded
        }

        @JvmStatic
        fun markLoaded(holder: PlayerHistoryViewHolder) {
            holder.loaded = true
        }

        /**
         * Does the same as showListFor; both call showList.
         */
        @JvmStatic
        fun showListAgain(holder: PlayerHistoryViewHolder) {
            holder.showList()
        }

        @JvmStatic
        fun getAdapter(holder: PlayerHistoryViewHolder): FeedAdapter {
            return holder.adapter
        }
    }

    class PlayerHistoryToggleListener(
        private val holder: PlayerHistoryViewHolder,
        private val container: PlayerHistoryContainer?,
        private val callback: ErrorListener
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Setting the adapter to null empties the nested list on screen, while the adapter
            // keeps its data until the next setData.
            if (isExpanded(holder)) { // hide list
                holder.itemView
                    .findViewById<RecyclerView>(ViewIds.rv_player_history)
                    .adapter = null
                getViewHelper(holder)
                    .setImageResourceId(holder.itemView
                        .findViewById<ImageView>(ViewIds.iv_player_history),
                        R.drawable.ic_chevon_down)
                setExpanded(holder, false)
            } else { // show list
                // Setup runs only on the first expansion, because loaded stays true after it.
                if (!isLoaded(holder)) {
                    showListAgain(holder)
                    markLoaded(holder)
                }
                // Data is reloaded on every expansion, so the list reflects the container's
                // current contents. The container must be non-null by the time the row is
                // expanded.
                FeedAdapter.setData(getAdapter(holder), AppConstants.teamId(), container!!.data as MutableList<Any?>, callback)
                holder.itemView
                    .findViewById<RecyclerView>(ViewIds.rv_player_history)
                    .adapter = getAdapter(holder)
                getViewHelper(holder)
                    .setImageResourceId(holder.itemView
                        .findViewById<ImageView>(ViewIds.iv_player_history),
                        R.drawable.ic_chevon_up)
                // The flag changes only after the views are updated, so the next click takes the
                // opposite branch.
                setExpanded(holder, true)
            }
        }
    }

}
