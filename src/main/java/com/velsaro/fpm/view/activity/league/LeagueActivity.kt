package com.velsaro.fpm.view.activity.league

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import kotlinx.coroutines.launch

/**
 * Pages the visible list when a scroll settles at the bottom, and allows pull-to-refresh only
 * while the list is at its top.
 */
internal inner class ScrollPagingListener : RecyclerView.OnScrollListener() {

		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
		}

		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			when (newState) {
				RecyclerView.SCROLL_STATE_IDLE     -> {
					if (isEntriesVisible()) {
						if (!recyclerView.canScrollVertically(1)) {
							// Notified when IDLE and scrolled to the bottom
							if (!isLoading() && isEntriesLoaded()) {
								val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_league).layoutManager as LinearLayoutManager
								val lastCompletelyVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
								// Page only when the last loaded row is fully on screen, not
								// merely partly visible.
								if (lastCompletelyVisibleItem == entries!!.size - 1) {
									if (!isLoading()) {
										entryPage += 1
										active = true
										loadEntriesAsync()
									}
								}
							}
						}
					}
					else if (isStandingsVisible()) {
						if (!recyclerView.canScrollVertically(1)) {
							// Notified when IDLE and scrolled to the bottom
							if (!isRefreshing() && isPlacementsLoaded()) {
								val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_league).layoutManager as LinearLayoutManager
								val lastCompletelyVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
								if (lastCompletelyVisibleItem == standingsList!!.size - 1) {
									if (!isRefreshing()) {
										standingsPage += 1
										refreshing = true
										// Standings paging calls the same loader as entries; only
										// standingsPage and the refreshing flag differ.
										loadEntriesAsync()
									}
								}
							}
						}
					}
					// Runs after either paging branch, whichever list is showing.
					AppConstants.scope.launch {
						// swipeRefreshLayout only drops down when at the top of the list
						if (!recyclerView.canScrollVertically(-1)) {
							collapsed = false
							// At the top, pull-to-refresh is re-enabled only when not subscribed;
							// anywhere else it is always disabled.
							if (!isSubscribed()) {
								progressHelper.setViewEnabled(findViewById<SwipeRefreshLayout>(R.id.sr_league), true)
								setFlag(true)
							}
						}
						else {
							progressHelper.setViewEnabled(findViewById<SwipeRefreshLayout>(R.id.sr_league), false)
							setFlag(false)
						}
					}
				}
				RecyclerView.SCROLL_STATE_DRAGGING -> {
					AppConstants.scope.launch {
						// Dragging marks the header collapsed; an idle stop at the top clears it
						// again.
						collapsed = true
					}
				}
			}
		}
	}
