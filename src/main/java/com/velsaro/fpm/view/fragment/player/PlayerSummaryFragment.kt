/*
 * Builds a season summary for the player held by the hosting PlayerInformationActivity.
 * onAfterViewCreated sets up the RecyclerView and calls showData, which reads playerInfo, turns
 * each stat into a label/value row and hands the rows to the FeedAdapter before revealing the
 * card. The retry button is wired only between onResumeFragment and onPauseFragment, and a press
 * reruns the whole setup. Any exception while building the rows switches the screen to the error
 * view instead.
 */
package com.velsaro.fpm.view.fragment.player

import android.view.View
import com.velsaro.fpm.R
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import kotlinx.android.synthetic.main.fragment_player_summary.*

/**
 * Summary tab of PlayerInformationActivity: the season figures of the shown player as
 * header/value rows, in the layout ClubSummaryFragment also uses.
 */
class PlayerSummaryFragment : BaseAdFragment(), View.OnClickListener, ErrorListener {

    init {
        setLayout(R.layout.fragment_player_summary)
    }

    // Obtained when the fragment is constructed, so a null animationComponent throws before any
    // view exists.
    private var adapter: FeedAdapter = AppState.animationComponent!!.provideAnimationFrame()

    override fun onViewReady() {}

    override fun onFirstVisible() {
        UiHelper.hideViewGone(cv_player_summary_nv_ad_1)
    }

    override fun onAfterViewCreated() {
        UiHelper.setupRecyclerView(rv_player_summary, true, false)
        showData()
    }

    override fun onResumeFragment() {
        bt_retry.setOnClickListener(this)
    }

    override fun onPauseFragment() {
        bt_retry.setOnClickListener(null)
    }

    override fun onHidden() {}

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Retry repeats setupRecyclerView as well as showData, rather than only reloading the
            // rows.
            R.id.bt_retry -> onAfterViewCreated()
        }
    }

    override fun onError(obj: Any) {}

    private fun showData() {
        try {
            UiHelper.hideViewGone(vw_error_view)
            // A different host activity fails the cast, and a null playerInfo throws; both end in
            // the catch below, which shows the error view.
            val player: Element = (activity as PlayerInformationActivity).playerInfo!!
            // The injury card shows only when there is news about the player.
            if (player.news.isNullOrEmpty()) UiHelper.hideViewGone(cv_player_summary_injury)
            else UiHelper.showView(cv_player_summary_injury)
            val rows: MutableList<KeyValue?> = ArrayList()
            // The news row leads the list only when there is news, so the list holds 11 rows
            // without news and 12 with it.
            if (!player.news.isNullOrEmpty()) rows.add(KeyValue(getString(R.string.label_injury_news), player.news))
            rows.add(KeyValue(getString(R.string.total_points), player.total_points.toString()))
            rows.add(KeyValue(getString(R.string.minutes_played), player.minutes.toString()))
            rows.add(KeyValue(getString(R.string.goals_scored), player.goals_scored.toString()))
            rows.add(KeyValue(getString(R.string.assists), player.assists.toString()))
            rows.add(KeyValue(getString(R.string.clean_sheets), player.clean_sheets.toString()))
            rows.add(KeyValue(getString(R.string.bonus), player.bonus.toString()))
            rows.add(KeyValue(getString(R.string.bps), player.bps.toString()))
            rows.add(KeyValue(getString(R.string.influence), player.influence.toString()))
            rows.add(KeyValue(getString(R.string.creativity), player.creativity.toString()))
            rows.add(KeyValue(getString(R.string.threat), player.threat.toString()))
            rows.add(KeyValue(getString(R.string.ict_index), player.ict_index.toString()))
            adapter.setData(AppConstants.summaryListType(), rows as MutableList<Any?>, this)
            rv_player_summary.adapter = adapter
            UiHelper.showView(cv_player_summary)
            UiHelper.hideViewGone(pb_player_summary)
        } catch (e: Exception) {
            // The summary card is left as it was; only the error view and the progress bar change
            // here.
            UiHelper.showView(vw_error_view)
            UiHelper.hideViewGone(pb_player_summary)
        }
    }
}
