/*
 * Puts the email of the first entry in AppState.entries into the navigation drawer header, once
 * per data load. It does nothing while the activity reports its data as loaded, and it marks the
 * data loaded after filling the header.
 */
package com.velsaro.fpm.view.activity.main

import android.view.View
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.UiHelper
import com.google.android.material.navigation.NavigationView

class SetCurrentUserSideNav(private val activity: MainActivity) {

    operator fun invoke() {

        if (!activity.isDataLoaded()) {

            val navigationView = activity.findViewById<NavigationView>(R.id.nv_drawer)
            val headerLayout = navigationView.getHeaderView(0)

            val tvLoggedUser = headerLayout.findViewById<View>(R.id.tv_logged_user) as TextView

            // Assumes entries is non-null and non-empty and that its first entry has a non-null
            // email. Otherwise this line or the next throws.
            val fpmUser = AppState.entries!![0]
            UiHelper.setTextValue(tvLoggedUser, fpmUser.email!!)

            activity.markDataLoaded()
        }
    }
}
