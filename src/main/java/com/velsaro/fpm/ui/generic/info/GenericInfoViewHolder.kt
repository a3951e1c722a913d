/*
 * Fills one row of a three-column info list from a Generic record, imported here as KeyValue. bind
 * writes the header and the value into the row's text views, then colours the ll_3C_footer layout
 * rather than the whole row by alternating position. The adapter must set the row view's tag to
 * its Int position before bind, or the cast fails.
 */
package com.velsaro.fpm.ui.generic.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.view.util.UiHelper

class GenericInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val viewHelper: UiHelper = AppState.getInstance().uiHelper()

    /**
     * A null header or value throws at its !! check, leaving earlier text views already set.
     */
    fun bind(data: KeyValue, callback: ErrorListener) {
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_generic_first) as TextView, data.header!!
        )
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_generic_second) as TextView, data.value!!
        )
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_generic_third) as TextView, data.value!!
        )
        // Even rows get the darker primary colour, depending on the night theme
        UiHelper.setViewBackgroundColor(
            itemView.findViewById<View>(R.id.ll_3C_footer) as LinearLayout,
            if (itemView.tag as Int % 2 == 0) {
                if (ThemeManager.settings!!.dark) UiHelper.getColorFromAttr(
                    itemView, R.color.colorPrimaryDarkNight
                )!! else UiHelper.getColorFromAttr(itemView, R.color.colorPrimaryDark)!!
            } else {
                UiHelper.getThemeAttrValueFromView(itemView, R.attr.colorPrimary)!!
            }
        )
    }
}
