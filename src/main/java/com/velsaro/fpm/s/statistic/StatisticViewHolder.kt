/*
 * Fills one row of a statistics list with a Stat's name, value and points, and shades the row by
 * the Int position held in its tag.
 */
package com.velsaro.fpm.s.statistic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.live.Stat
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.di2.AppState

class StatisticViewHolder (view: View?) : RecyclerView.ViewHolder(view!!) {
    private var viewUtils: UiHelper = AppState.appComponent.uiHelper
    fun bind(data: Stat) {

        // The identifier is trimmed and its underscores become spaces, so " goals_scored" shows as
        // "goals scored". A null identifier throws.
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_statistic), data.identifier!!.trim().replace("_"," "))
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_value), data.value.toString())
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_points), data.points.toString())
        // Even positions get colorPrimary. Odd positions get the night or day dark colour
        // depending on ThemeManager.settings.dark, which must then be non-null.
        val position = itemView.tag as Int
        if (position%2 == 0) viewUtils.setViewBackgroundColor(itemView, viewUtils.getThemeAttrValueFromView(itemView, R.attr.colorPrimary)!!) else {
            if (ThemeManager.settings!!.dark) viewUtils.setViewBackgroundColor(itemView, viewUtils.getColorFromAttr(itemView, R.color.colorPrimaryDarkNight)!!) else viewUtils.setViewBackgroundColor(itemView, viewUtils.getColorFromAttr(itemView, R.color.colorPrimaryDark)!!)
        }
    }
}
