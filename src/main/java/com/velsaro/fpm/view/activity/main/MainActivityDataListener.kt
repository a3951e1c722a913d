/*
 * Updates MainActivity's header views when events arrive through the error-listener callback. The
 * payload must be a mutable list: its first item is an event code checked against the AppConstants
 * codes, and for the show events its second item holds the text to show. Payloads that are not
 * lists are ignored. The title view and the team block never show together: showing one sets the
 * other to GONE.
 */
package com.velsaro.fpm.view.activity.main

import android.widget.LinearLayout
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.UiHelper

class MainActivityDataListener(private val activity: MainActivity) : ErrorListener {

    override fun onError(data: Any) {

        if (data is MutableList<*>) {

            // Throws if the list is empty or its first element is not an Int.
            val which = data[0] as Int
            if (which == AppConstants.showGwEvent()) {
                // show gw

                UiHelper.setTextValue(activity.findViewById<TextView>(R.id.tv_main_gw), activity.getString(R.string.gw) + " " + data[1])
                UiHelper.showView(activity.findViewById<TextView>(R.id.tv_main_gw))

            } else if (which == AppConstants.hideGwEvent()) {
                // hide gw

                UiHelper.hideViewGone(activity.findViewById<TextView>(R.id.tv_main_gw))

            } else if (which == AppConstants.showTitleEvent()) {
                // hide team, show title

                if (AppState.initialized) {

                    // A title event replaces the team block only once AppState.initialized is set.
                    // Before that, the event is dropped.
                    UiHelper.hideViewGone(activity.findViewById<LinearLayout>(R.id.ll_team))
                    UiHelper.setTextValue(activity.findViewById<TextView>(R.id.tv_main_title), data[1] as String)
                    UiHelper.showView(activity.findViewById<TextView>(R.id.tv_main_title))

                }
            } else if (which == AppConstants.showTeamEvent()) {
                // hide title, show team

                UiHelper.hideViewGone(activity.findViewById<TextView>(R.id.tv_main_title))
                // Requires AppState.latestEntry and its name to be set, or the double-bang throws.
                UiHelper.setTextValue(activity.findViewById<TextView>(R.id.tv_player_team), AppState.latestEntry!!.name!!)
                UiHelper.setTextValue(activity.findViewById<TextView>(R.id.tv_player_name), AppState.latestEntry!!.player_first_name + " " + AppState.latestEntry!!.player_last_name)
                UiHelper.showView(activity.findViewById<LinearLayout>(R.id.ll_team))
            }
            else if (which == AppConstants.ignoredEvent()) {

            }
        }
    }
}
