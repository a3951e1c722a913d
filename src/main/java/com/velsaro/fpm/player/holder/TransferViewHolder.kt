/*
 * Fills one transfer row with a player's position, name and club, followed by a transfer count
 * chosen by the Boolean view tag. Position and club come from EventUtils lookups by id and are
 * upper-cased in the default locale. Tapping the row hands the callback a list holding
 * AppConstants.transferTag and the element.
 */
package com.velsaro.fpm.player.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.util.UiHelper
import java.util.Locale

class TransferViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * View helper
     */
    private val viewHelper: UiHelper =
            AppState.appComponent.getNotificationState()

    /**
     * Lookup helper for element types and teams
     */
    private val repository: EventUtils =
            AppState.appComponent.getEventUtils()

    /**
     * Binds the transfer data onto the views
     */
    fun bind(data: Element, rvCallback: ErrorListener) {
        // element_type and the short name of the type found must both be non-null, or the !!
        // throws.
        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_transfer_pos),
                EventUtils.findElementTypeForId(data.element_type!!).singular_name_short!!.uppercase(Locale.getDefault()))

        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_transfer_player), data.web_name!!)

        UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_transfer_club),
                EventUtils.findTeamById(data.team!!).short_name!!.uppercase(Locale.getDefault()))

        // The tag tells whether transfers in or transfers out are shown
        if (itemView.tag as Boolean) {
            // A true tag shows this event's transfers in, and false shows transfers out. The tag
            // must already be a Boolean when bind runs.
            UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_transfer_value),
                    StringUtils.Companion.formatNumber(data.transfers_in_event!!))
        } else {
            UiHelper.setTextValue(itemView.findViewById(ViewIds.tv_transfer_value),
                    StringUtils.Companion.formatNumber(data.transfers_out_event!!))
        }

        // Each bind sets a new listener that replaces the old one, so a tap reports the element
        // bound last.
        itemView.setOnClickListener(TransferClickListener(rvCallback, data))
    }

    private class TransferClickListener internal constructor(private val callback: ErrorListener,
                                                             private val data: Element) : View.OnClickListener {
        override fun onClick(view: View) {
            callback.onError(listOf(AppConstants.transferTag, data))
        }
    }
}
