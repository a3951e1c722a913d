/*
 * Fills one row of a transfer history list from a TransferHistory record. It shows the player
 * names for the incoming and outgoing elements, their costs, the event number, and a date and time
 * taken from the record's timestamp. The caller must set the row's tag to an Int position before
 * bind, because that position picks the background shade. Clicks on a name or on its price both
 * end in the ErrorListener passed to bind, which receives AppConstants.clickKey and the element
 * id.
 */
package com.velsaro.fpm.confirm

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.log.TimeUnits
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.transfer.TransferHistory
import com.velsaro.fpm.view.util.UiHelper

/**
 * The nullable view is forced with !!, so a null view throws before the ViewHolder is built. The
 * helpers are taken from AppState once, when the holder is created.
 */
class TransferHistoryViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    private var viewUtils: UiHelper = AppState.appComponent.uiHelper
    private var dataSource: EventUtils = AppState.eventUtils
    /**
     * Holds only the trimmed timestamp, and bind overwrites it each time before it is read.
     */
    private var transferTime: String? = null
    fun bind(data: TransferHistory, callback: ErrorListener) {

        val position = itemView.tag as Int
        // Rows alternate by position. Even rows use the theme's colorPrimary. Odd rows use
        // colorPrimaryDarkNight when ThemeManager.settings.dark is set and colorPrimaryDark
        // otherwise, so settings must be non-null whenever an odd row is bound.
        if (position%2 == 0) viewUtils.setViewBackgroundColor(itemView, viewUtils.getThemeAttrValueFromView(itemView, R.attr.colorPrimary)!!) else {
            if (ThemeManager.settings!!.dark) viewUtils.setViewBackgroundColor(itemView, viewUtils.getColorFromAttr(itemView, R.color.colorPrimaryDarkNight)!!) else viewUtils.setViewBackgroundColor(itemView, viewUtils.getColorFromAttr(itemView, R.color.colorPrimaryDark)!!)
        }

        // The name is looked up with EventUtils.findElementById from element_in, and a null
        // element_in or web_name throws here.
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_in), EventUtils.findElementById(data.element_in!!).web_name!!)
        // The cost is divided by 10.0 and placed between the british_pound and milli_inital
        // strings, so a stored 75 shows as the british_pound string, then 7.5, then the
        // milli_inital string.
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_in_price), "${itemView.context.getString(R.string.british_pound)}${(data.element_in_cost!!.toDouble()/10.0)}${itemView.context.getString(R.string.milli_inital)}")

        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_out), EventUtils.findElementById(data.element_out!!).web_name!!)
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_out_price), "${itemView.context.getString(R.string.british_pound)}${(data.element_out_cost!!.toDouble()/10.0)}${itemView.context.getString(R.string.milli_inital)}")

        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_gw), data.event.toString())

        // Drops the fractional seconds and keeps the UTC marker
        transferTime = "${data.time!!.substring(0, data.time!!.indexOf('.'))}Z"

        // transferTime is cut at the first '.', so "2021-09-04T11:02:33.512Z" becomes
        // "2021-09-04T11:02:33Z". A time with no '.' gives indexOf -1, and substring throws before
        // this line is reached. The date and the time of day are both formatted from that string,
        // and the time uses the utc_tz string as its zone.
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_date), TimeUnits.formatShortDate(transferTime!!))
        viewUtils.setTextValue(itemView.findViewById<TextView>(ViewIds.tv_transfer_history_time), TimeUnits.formatTimeOfDay(transferTime!!, itemView.context.getString(R.string.utc_tz)))

        // Price labels forward their clicks to the matching player name
        itemView.findViewById<TextView>(ViewIds.tv_transfer_history_in).setOnClickListener(TransferInClickListener(callback, data))
        itemView.findViewById<TextView>(ViewIds.tv_transfer_history_in_price).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // performClick runs whatever listener the name view holds at click time, so a tap
                // on the price sends the same list as a tap on the name.
                itemView.findViewById<TextView>(ViewIds.tv_transfer_history_in).performClick()
            }

        })
        itemView.findViewById<TextView>(ViewIds.tv_transfer_history_out).setOnClickListener(TransferOutClickListener(callback, data))
        itemView.findViewById<TextView>(ViewIds.tv_transfer_history_out_price).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                itemView.findViewById<TextView>(ViewIds.tv_transfer_history_out).performClick()
            }

        })
    }

    /**
     * Sends a two-item list, AppConstants.clickKey and then element_in, through the callback's
     * onError. The record is captured when the listener is made, and each bind replaces the
     * listener with one for the new record.
     */
    private class TransferInClickListener(private val callback: ErrorListener, private val data: TransferHistory) : View.OnClickListener {
        override fun onClick(view: View?) {
            callback.onError(listOf(AppConstants.clickKey, data.element_in))
        }
    }
    /**
     * Works like the incoming listener but sends element_out instead.
     */
    private class TransferOutClickListener(private val callback: ErrorListener, private val data: TransferHistory) : View.OnClickListener {
        override fun onClick(view: View?) {
            callback.onError(listOf(AppConstants.clickKey, data.element_out))
        }
    }
}
