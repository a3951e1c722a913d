/*
 * Fills one RecyclerView row from a Chip: its display name, an explanation, a status label with a
 * theme colour, the gameweek it was played in, and its click behaviour. Chip names and statuses
 * are matched against string resources, so they must equal the current resource values to be
 * recognised. bind stores the chip and listener, then runs the five steps in a fixed order. Clicks
 * report a two-item list of an action from ChipActions and the chip through ErrorListener.onError,
 * and ChipActivity.isEditMode() decides which rows get a listener.
 */
package com.velsaro.fpm.chip.holder

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.ChipActions
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.placer.Chip
import com.velsaro.fpm.view.activity.chip.ChipActivity
import com.velsaro.fpm.view.util.UiHelper
import java.util.Locale

/**
 * The view is force-unwrapped, so constructing the holder with null throws NullPointerException.
 */
class ChipViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    private var activityHelper = AppState.appComponent.getAppUpdateUtil()
    private var viewHelper = AppState.appComponent.getUiHelper()

    /**
     * Both lateinit fields are assigned only in bind, so every private bind step relies on bind
     * having set them first.
     */
    private lateinit var data: Chip
    private lateinit var callback: ErrorListener

    private fun bindName(){
        // Known aliases map to their display labels, and any other name is shown as it is. A null
        // name matches no alias and then throws at the !! in the last branch.
        UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_name), if(data.name == itemView.context.getString(R.string.wildcard_alias)){
            itemView.context.getString(R.string.wildcard)
        }else if(data.name == itemView.context.getString(R.string.freehit_alias)){
            itemView.context.getString(R.string.free_hit)
        }else if(data.name == itemView.context.getString(R.string.bboost_alias)){
            itemView.context.getString(R.string.bboost)
        }else if(data.name == itemView.context.getString(R.string.triple_captain_alias)){
            itemView.context.getString(R.string.triple_captain)
        }else{
            data.name!!
        })
    }

    private fun bindDetail(){
        when(data.name){
            itemView.context.getString(R.string.wildcard_alias) -> {
                // The wildcard and free hit explanations go through setHtmlText, while the bench
                // boost and triple captain texts are set as plain text.
                UiHelper.setHtmlText(itemView.findViewById(R.id.tv_chip_detail), itemView.context.getString(R.string.wildcard_explain))
            }
            itemView.context.getString(R.string.freehit_alias) -> {
                UiHelper.setHtmlText(itemView.findViewById(R.id.tv_chip_detail), itemView.context.getString(R.string.freehit_explain))
            }
            itemView.context.getString(R.string.bboost_alias) -> {
                UiHelper.setTextValue(itemView.findViewById(R.id.tv_chip_detail), itemView.context.getString(R.string.bboost_explain))
            }
            itemView.context.getString(R.string.triple_captain_alias) -> {
                UiHelper.setTextValue(itemView.findViewById(R.id.tv_chip_detail), itemView.context.getString(R.string.triple_captain_explain))
            }
            else -> {
                // Every branch writes the detail view because rows are recycled, and a skipped
                // write would leave the previous chip's text showing.
                UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_detail), " ")
            }
        }

    }

    private fun bindStatus(){
        // A null status matches no branch and falls to else, so the !! calls below only run on a
        // matched, non-null status. Each match shows the status uppercased in the default locale:
        // active uses colorAccent, unavailable uses textColorSecondary, available uses
        // textColorPrimary, and anything else is blanked with textColorTertiary.
        when(data.status_for_entry){
            itemView.context.getString(R.string.active_) -> {
                UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_status), data.status_for_entry!!.uppercase(Locale.getDefault()))
                UiHelper.setTextColorRes(itemView.findViewById<TextView>(R.id.tv_chip_status), UiHelper.getThemeAttrValue(itemView.context, R.attr.colorAccent))
            }
            itemView.context.getString(R.string.unavilable) -> {
                UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_status), data.status_for_entry!!.uppercase(Locale.getDefault()))
                UiHelper.setTextColorRes(itemView.findViewById<TextView>(R.id.tv_chip_status), UiHelper.getThemeAttrValue(itemView.context, android.R.attr.textColorSecondary))
            }
            itemView.context.getString(R.string.available) -> {
                UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_status), data.status_for_entry!!.uppercase(Locale.getDefault()))
                UiHelper.setTextColorRes(itemView.findViewById<TextView>(R.id.tv_chip_status), UiHelper.getThemeAttrValue(itemView.context, android.R.attr.textColorPrimary))
            }
            else -> {
                UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_status), "")
                UiHelper.setTextColorRes(itemView.findViewById<TextView>(R.id.tv_chip_status), UiHelper.getThemeAttrValue(itemView.context, android.R.attr.textColorTertiary))
            }
        }
    }

    private fun bindPlayedBy(){
        // played_by_entry must be non-null, and only its first element is shown. An empty list
        // leaves bindStatus's label unchanged.
        val playedBy = data.played_by_entry!!
        if(playedBy.isNotEmpty()){
            // This runs after bindStatus, so it replaces the status text but keeps the colour
            // chosen there. For example, an available chip played in gameweek 12 shows the played
            // string, the gw string and 12, separated by spaces. Active chips keep their status
            // label.
            if(data.status_for_entry != itemView.context.getString(R.string.active_)){
                UiHelper.setTextValue(itemView.findViewById<TextView>(R.id.tv_chip_status), itemView.context.getString(R.string.played)+" "+itemView.context.getString(R.string.gw)+" "+playedBy[0])
            }
        }
    }

    // Makes the item clickable only for chips that can be activated or cancelled in the current mode.
    private fun bindClickAction(){

        // In edit mode the only clickable rows are available transfer-type chips, which send the
        // activate action. Every other row is disabled, its listener is cleared and its cancel
        // button is hidden.
        if(ChipActivity.isEditMode()){
            when(data.status_for_entry){
                itemView.context.getString(R.string.active_) -> {
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                    UiHelper.setViewEnabled(itemView, false)
                }
                itemView.context.getString(R.string.unavilable) -> {
                    UiHelper.setViewEnabled(itemView, false)
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                }
                itemView.context.getString(R.string.available) -> {
                    if(data.chip_type == itemView.context.getString(R.string.chip_type_transfer)) {
                        UiHelper.setViewEnabled(itemView, true)
                        itemView.setOnClickListener {
                            // The listener captures the data field and reads it when clicked, and
                            // bind replaces that field, so a click reports the chip most recently
                            // bound to this holder.
                            callback.onError(listOf(ChipActions.getActivateChipAction(), data))
                        }
                    } else {
                        UiHelper.setViewEnabled(itemView, false)
                        itemView.setOnClickListener(null)
                        UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                    }
                }
                else -> {
                    UiHelper.setViewEnabled(itemView, false)
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                }
            }
        }else{
            // Outside edit mode this is inverted: only non-transfer chips react, either cancelling
            // an active chip or activating an available one.
            when(data.status_for_entry){
                itemView.context.getString(R.string.active_) -> {
                    if(data.chip_type != itemView.context.getString(R.string.chip_type_transfer)) {
                        // This is the only place the cancel button is made visible, and only for
                        // an active non-transfer chip outside edit mode.
                        UiHelper.showView(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                        UiHelper.setViewEnabled(itemView, true)
                        itemView.setOnClickListener {
                            callback.onError(listOf(ChipActions.getCancelChipAction(), data))
                        }
                    } else {
                        itemView.setOnClickListener(null)
                        UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                        UiHelper.setViewEnabled(itemView, false)
                    }
                }
                itemView.context.getString(R.string.unavilable) -> {
                    UiHelper.setViewEnabled(itemView, false)
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                }
                itemView.context.getString(R.string.available) -> {
                    if(data.chip_type != itemView.context.getString(R.string.chip_type_transfer)) {
                        UiHelper.setViewEnabled(itemView, true)
                        itemView.setOnClickListener {
                            callback.onError(listOf(ChipActions.getActivateChipAction(), data))
                        }
                    }
                }
                else -> {
                    UiHelper.setViewEnabled(itemView, false)
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                }
            }
        }

        // This pass runs after the status pass and overrides it, so wildcard and free hit rows end
        // up disabled outside edit mode whatever their status. For example, an active non-transfer
        // wildcard first gets the cancel listener and button, then loses both here.
        if(!ChipActivity.isEditMode()){
            when(data.name){
                itemView.context.getString(R.string.wildcard_alias) -> {
                    UiHelper.setViewEnabled(itemView, false)
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                }
                itemView.context.getString(R.string.freehit_alias) -> {
                    UiHelper.setViewEnabled(itemView, false)
                    itemView.setOnClickListener(null)
                    UiHelper.hideViewGone(itemView.findViewById<ImageButton>(R.id.ib_cancel_chip))
                }
            }
        }
    }


    /**
     * The fields are assigned before the steps run because each step reads them. bindPlayedBy must
     * follow bindStatus, and bindClickAction runs last so its two passes set the final click
     * state.
     */
    fun bind(data: Chip, callback: ErrorListener){
        this.callback = callback
        this.data = data

        bindName()
        bindDetail()
        bindStatus()
        bindPlayedBy()
        bindClickAction()
    }
}
