/*
 * Fills one player row of a club list and reports taps on it. bind stores the element and
 * listener, then writes the position, name, price and a row number into four text views. Last, it
 * sets a click listener that hands the element to that listener.
 */
package com.velsaro.fpm.ui.club

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.util.UiHelper

import java.util.Locale

class PlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val viewHelper: UiHelper = AppState.getInstance().uiHelper()
    private val repository: EventUtils = AppState.getInstance().eventUtils()
    private var data: Element? = null
    private var rvCallback: ErrorListener? = null

    fun bind(data: Element, rvCallback: ErrorListener) {
        this.data = data
        this.rvCallback = rvCallback
        // The position label is the short singular name of the element type found by id,
        // upper-cased in the device's default locale.
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_club_position) as TextView,
            EventUtils.findElementTypeForId(data.element_type!!).singular_name_short!!.uppercase(Locale.getDefault())
        )
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_club_player) as TextView, data.web_name!!
        )
        // Cost is held in tenths, so a now_cost of 55 shows as 5.5 followed by the milli_inital
        // string.
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_club_price) as TextView,
            java.lang.Float.toString(data.now_cost!! / 10F) + itemView.context.getString(R.string.milli_inital)
        )
        // The row number shown is the adapter position stored in the tag, counted from 1
        UiHelper.setTextValue(
            itemView.findViewById<View>(R.id.tv_club_list) as TextView, ((itemView.tag as Int) + 1).toString()
        )
        // Each bind replaces the previous click listener; the list passed on holds
        // AppConstants.DEFAULT_ID first and the element second.
        itemView.setOnClickListener {
            rvCallback.onError(listOf(AppConstants.DEFAULT_ID, data))
        }
    }
}
