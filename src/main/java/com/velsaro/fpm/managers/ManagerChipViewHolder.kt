/*
 * Fills one manager chip row with the chip name from ChipLabels and, in the second text view, a
 * string resource joined to the chip's event. The row background alternates by the Int position
 * that the adapter keeps in the view tag.
 */
package com.velsaro.fpm.managers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.data.manager.ManagerChip
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ChipLabels
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.view.util.UiHelper

class ManagerChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * View helper
     */
    private val viewHelper: UiHelper =
            AppState.appComponent.getNotificationState()

    /**
     * Binds the chip data onto the views
     */
    fun bind(data: ManagerChip) {
        // data.name must be non-null here, or the !! throws before any view is set.
        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_manager_chip_first),
                ChipLabels.Companion.getChipName(itemView.context, data.name!!))
        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_manager_chip_second),
                itemView.context.getString(R.string.gw) + " " + data.event)
        // Alternate the row background by the position kept in the tag
        UiHelper.setViewBackgroundColor(itemView, if (itemView.tag as Int % 2 == 0) {
            // Tag 4 is even and takes colorPrimary, while tag 3 falls through to the dark colour
            // below.
            UiHelper.getThemeAttrValueFromView(itemView, R.attr.colorPrimary)!!
        } else {
            // Odd rows take the night variant when the theme settings say dark, and those settings
            // must be non-null.
            if (ThemeManager.getSettings()!!.dark) {
                UiHelper.getColorFromAttr(itemView, R.color.colorPrimaryDarkNight)!!
            } else {
                UiHelper.getColorFromAttr(itemView, R.color.colorPrimaryDark)!!
            }
        })
    }
}
