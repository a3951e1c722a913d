/*
 * Stores the current time as the last update check, both on AppUpdateUtil and in preferences,
 * where shouldCheckForUpdate later compares it with today.
 */
package com.velsaro.fpm.view.activity.util

import com.velsaro.fpm.constants.AppConstants
import java.util.Calendar

class UpdateCheckTimeSaver (private val appUpdateUtil: AppUpdateUtil): Runnable {

    override fun run() {
        try {
            appUpdateUtil.lastUpdateCheckTime = Calendar.getInstance().timeInMillis
            appUpdateUtil.preferences.preferences
                    .edit()
                    .putLong(AppConstants.lastCheckKey(), appUpdateUtil.lastUpdateCheckTime).commit()

        }catch (e: Exception){}
    }
}
