package com.velsaro.fpm.view.activity.main

import android.widget.LinearLayout
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState

/**
 * Used as an event channel. onError gets a list whose first item is an Int event code and whose
 * second item, when the event needs one, is its value.
 */
class MainActivityDataListener(private val activity: MainActivity) : ErrorListener {

    override fun onError(data: Any) {

        if (data is MutableList<*>) {

            // Anything other than a list is ignored. A list whose first item is not an Int throws
            // here.
            val which = data[0] as Int
            if (which == AppConstants.showGwEvent()) {
                // show gw

                activity.uiHelper.setTextValue(activity.findViewById<TextView>(ViewIds.Id.tv_main_gw), activity.getString(R.string.gw) + " " + data[1])
                activity.uiHelper.showView(activity.findViewById<TextView>(ViewIds.Id.tv_main_gw))

            } else if (which == AppConstants.hideGwEvent()) {
                // hide gw

                activity.uiHelper.hideViewGone(activity.findViewById<TextView>(ViewIds.Id.tv_main_gw))

            } else if (which == AppConstants.showTitleEvent()) {
                // hide team, show title

                if (AppState.initialized) {

                    // The title and the team block share the same place, so each event hides the
                    // other before showing its own.
                    activity.uiHelper.hideViewGone(activity.findViewById<LinearLayout>(ViewIds.Id.ll_team))
                    // The value must be a String here. Title events are dropped until
                    // AppState.initialized is set.
                    activity.uiHelper.setTextValue(activity.findViewById<TextView>(ViewIds.Id.tv_main_title), data[1] as String)
                    activity.uiHelper.showView(activity.findViewById<TextView>(ViewIds.Id.tv_main_title))

                }
            } else if (which == AppConstants.showTeamEvent()) {
                // hide title, show team

                activity.uiHelper.hideViewGone(activity.findViewById<TextView>(ViewIds.Id.tv_main_title))
                // latestEntry must already be set and must have a name when this event arrives.
                activity.uiHelper.setTextValue(activity.findViewById<TextView>(ViewIds.Id.tv_player_team), AppState.latestEntry!!.name!!)
                activity.uiHelper.setTextValue(activity.findViewById<TextView>(ViewIds.Id.tv_player_name), AppState.latestEntry!!.player_first_name + " " + AppState.latestEntry!!.player_last_name)
                activity.uiHelper.showView(activity.findViewById<LinearLayout>(ViewIds.Id.ll_team))
            }
            else if (which == AppConstants.ignoredEvent()) {

            }
        }
    }
}
