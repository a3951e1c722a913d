/*
 * Fills one row of paired match stats: each side shows the element's second_name with its value in
 * brackets, and a tap on it passes the callback a two-item list of the event id and that element
 * id. Callers set firstStat and secondStat before bind; a null side is blanked and its click
 * listener is removed. The itemView tag then decides whether vw_h is shown or hidden.
 */
package com.velsaro.fpm.matchstats

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.j.stats.MatchStatValue
import com.velsaro.fpm.presenter.EventUtils

/**
 * View holder for a pair of match stat values
 */
class MatchStatValueViewHolder(view: View?): RecyclerView.ViewHolder(view!!) {
    /**
     * Both helpers are read from AppState once, when the holder is built, and kept for all later
     * binds.
     */
    private val statViewHelper = AppState.appComponent.getNotificationState()
    private val statLookup = AppState.localDb

    /**
     * Exposed as a plain field so Java callers can set it directly before bind; null means the
     * left side is empty.
     */
    @JvmField
    var firstStat: MatchStatValue? = null

    @JvmField
    var secondStat: MatchStatValue? = null

    fun bind(callback: ErrorListener) {
        // Example: second_name "Smith" and value 3 give the text "Smith (3)"; both element and
        // value must be non-null here, or the !! throws.
        if (firstStat != null) {
            statViewHelper.setTextValue(
                itemView.findViewById<View>(ViewIds.tv_match_stat_value_a) as TextView?,
                EventUtils.findElementById(firstStat!!.element!!).second_name + " (" + firstStat!!.value!! + ")"
            )
            // The lambda reads firstStat when the tap happens, not at bind time, so changing the
            // field after binding changes the id that is reported.
            itemView.findViewById<View>(ViewIds.tv_match_stat_value_a).setOnClickListener {
                callback.onError(
                    listOf(
                        AppConstants.eventId(),
                        firstStat!!.element!!
                    )
                )
            }
        } else {
            // RecyclerView reuses holders, so without this reset a recycled row would keep the
            // previous stat's text and click target.
            statViewHelper.setTextValue(
                itemView.findViewById<View>(ViewIds.tv_match_stat_value_a) as TextView?,
                ""
            )
            itemView.findViewById<View>(ViewIds.tv_match_stat_value_a)
                .setOnClickListener(null)
        }
        if (secondStat != null) {
            statViewHelper.setTextValue(
                itemView.findViewById<View>(ViewIds.tv_match_stat_value_b) as TextView?,
                EventUtils.findElementById(secondStat!!.element!!).second_name + " (" + secondStat!!.value!! + ")"
            )
            itemView.findViewById<View>(ViewIds.tv_match_stat_value_b).setOnClickListener {
                callback.onError(
                    listOf(
                        AppConstants.eventId(),
                        secondStat!!.element!!
                    )
                )
            }
        } else {
            statViewHelper.setTextValue(
                itemView.findViewById<View>(ViewIds.tv_match_stat_value_b) as TextView?,
                ""
            )
            itemView.findViewById<View>(ViewIds.tv_match_stat_value_b)
                .setOnClickListener(null)
        }
        // The tag must be a Boolean put on the view before bind; true hides vw_h with gone, and
        // false shows it.
        if (itemView.tag as Boolean) {
            statViewHelper.hideViewGone(itemView.findViewById<View>(ViewIds.vw_h))
        } else {
            statViewHelper.showView(itemView.findViewById<View>(ViewIds.vw_h))
        }
    }
}
