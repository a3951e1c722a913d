/*
 * Fills one row of a price change list. It looks up the element named by a PriceChange and shows
 * its name, cost, team icon, an ownership marker and a rise or fall arrow, then shades the row by
 * position. bind needs the adapter to have set the row's tag to an Int position first. A row click
 * passes AppConstants.clickKey and the whole PriceChange to the ErrorListener's onError.
 */
package com.velsaro.fpm.s.pricechange

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.prices.PriceChange
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.util.UiHelper

class PriceChangeViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    private var viewUtils: UiHelper = AppState.appComponent.uiHelper
    private var dataSource: EventUtils = AppState.appComponent.eventUtils
    private var element: Element? = null
    private var iconName: String? = null

    fun bind(data: PriceChange, rvCallback: ErrorListener) {

        // Every later view reads from this looked-up element, so data.element must be non-null.
        element = EventUtils.findElementById(data.element!!)

        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_price_change_header), element!!.web_name!!)
        // now_cost is divided by 10.0 and followed by the milli_inital string, so a stored 55
        // shows as 5.5 followed by that string.
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_price_change_price),"${(element!!.now_cost!!/10.0)}${itemView.context.getString(R.string.milli_inital)}")
        applyRowColor()

        // Both branches set the marker, so a recycled row never keeps the visibility from its
        // previous bind.
        if (data.pick != null) { viewUtils.showView(itemView.findViewById<View>(ViewIds.vw_price_change_ownership)) } else { viewUtils.hideView(itemView.findViewById<View>(ViewIds.vw_price_change_ownership)) }

        // The icon name is built from the element type and team code, then resolved to a drawable
        // id by name.
        iconName = EventUtils.buildIconName(element!!.element_type!!, element!!.team_code!!)
        viewUtils.setImageResourceId(itemView.findViewById<ImageView>(ViewIds.iv_price_change), viewUtils.getDrawableResourceId(itemView.context, iconName!!))

        val rise = data.rise

        // Only a rise of exactly 0 shows ic_fall. A null rise or any other value, such as 1, shows
        // ic_rise.
        viewUtils.loadImage(itemView.findViewById<ImageView>(ViewIds.iv_price_change_status), if (rise != null && rise == 0) { R.drawable.ic_fall } else { R.drawable.ic_rise }, null)

        itemView.setOnClickListener(PriceChangeClickListener(rvCallback, data))

    }

    /**
     * Even positions get colorPrimary. Odd positions get colorPrimaryDarkNight or colorPrimaryDark
     * depending on ThemeManager.settings.dark, and a non-Int tag fails the cast.
     */
    private fun applyRowColor() {
        val position = itemView.tag as Int
        if (position%2 == 0) viewUtils.setViewBackgroundColor(itemView, viewUtils.getThemeAttrValueFromView(itemView, R.attr.colorPrimary)!!) else {
            if (ThemeManager.settings!!.dark) viewUtils.setViewBackgroundColor(itemView, viewUtils.getColorFromAttr(itemView, R.color.colorPrimaryDarkNight)!!) else viewUtils.setViewBackgroundColor(itemView, viewUtils.getColorFromAttr(itemView, R.color.colorPrimaryDark)!!)
        }
    }

    private class PriceChangeClickListener(private val callback: ErrorListener, private val data: PriceChange) : View.OnClickListener {
        override fun onClick(view: View?) {
            callback.onError(listOf(AppConstants.clickKey, data))
        }
    }


}
