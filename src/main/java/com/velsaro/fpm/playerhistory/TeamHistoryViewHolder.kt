/*
 * Uses the same expand-and-collapse pattern as the player history row, but for a team's player
 * history. TeamToggleListener switches between the two states on each click. On the first
 * expansion, setupTeamList installs a vertical layout manager and runs the shared RecyclerView
 * setup. Each expansion refreshes the holder's adapter from the container and attaches it, and
 * each collapse detaches it. Here adapter and loaded are internal, so the listener reads and
 * writes them directly, while expanded and the helper are reached through companion accessors.
 */
package com.velsaro.fpm.playerhistory

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.fixtures.PlayerHistoryTeamContainer
import com.velsaro.fpm.view.util.UiHelper

class TeamHistoryViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    private val viewHelper = AppState.appComponent.getNotificationState()
    /**
     * Taken from AppState once per holder; internal var lets code in the same module read or swap
     * it.
     */
    internal var adapter: FeedAdapter = AppState.telemetry.historyAdapter()
    internal var loaded = false
    private var expanded = false

    companion object {
        @JvmStatic
        fun setExpanded(holder: TeamHistoryViewHolder, expanded: Boolean) {
            holder.expanded = expanded
        }

        @JvmStatic
        fun isExpanded(holder: TeamHistoryViewHolder): Boolean {
            return holder.expanded
        }

        @JvmStatic
        fun getViewHelper(holder: TeamHistoryViewHolder): UiHelper {
            return holder.viewHelper
        }

        @JvmStatic
        fun setupTeamList(holder: TeamHistoryViewHolder) {
            // The list gets a vertical, non-reversed linear layout, which is set before
            // UiHelper.setupRecyclerView runs on the same RecyclerView.
            val manager = LinearLayoutManager(
                holder.itemView.context,
                RecyclerView.VERTICAL, false
            )
            holder.itemView.findViewById<RecyclerView>(
                ViewIds.rv_player_history_team
            ).layoutManager = manager
            UiHelper.setupRecyclerView(
                holder.itemView
                    .findViewById(ViewIds.rv_player_history_team), true,
                false
            )
        }
    }

    class TeamToggleListener(
        private val holder: TeamHistoryViewHolder,
        private val container: PlayerHistoryTeamContainer,
        private val callback: ErrorListener
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Collapse: detaching the adapter clears the visible rows, and the chevron is switched
            // to point down.
            if (isExpanded(holder)) {
                // hide
                holder.itemView
                    .findViewById<RecyclerView>(ViewIds.rv_player_history_team)
                    .adapter = null
                getViewHelper(holder)
                    .setImageResourceId(
                        holder.itemView
                            .findViewById<ImageView>(ViewIds.iv_player_history_team),
                        R.drawable.ic_chevon_down
                    )
                setExpanded(holder, false)
            } else { // load player history for team
                // The layout manager and list setup happen only once per holder, because loaded
                // stays true afterwards.
                if (!holder.loaded) {
                    setupTeamList(holder)
                    holder.loaded = true
                }
                // The adapter is reloaded from container.data with the current team id on each
                // expansion, so reopening the row shows fresh contents.
                FeedAdapter.setData(
                    holder.adapter,
                    AppConstants.teamId(),
                    container.data as MutableList<Any?>, callback
                )
                // The adapter is attached only after setData, so the list is drawn with the new
                // data.
                holder.itemView
                    .findViewById<RecyclerView>(ViewIds.rv_player_history_team)
                    .adapter = holder.adapter

                getViewHelper(holder)
                    .setImageResourceId(
                        holder.itemView
                            .findViewById<ImageView>(ViewIds.iv_player_history_team),
                        R.drawable.ic_chevon_up
                    )
                // Records the expanded state last, so the next tap takes the collapse branch.
                setExpanded(holder, true)
            }
        }
    }
}
