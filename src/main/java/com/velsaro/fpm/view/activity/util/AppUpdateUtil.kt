/*
 * Drives an in-app flexible update with the Play Core AppUpdateManager and records whether a check
 * already happened today, using a timestamp kept in preferences. shouldCheckForUpdate reads that
 * timestamp and saveUpdateCheckTime writes it through UpdateCheckTimeSaver. startUpdateFlow
 * launches the flexible flow on the activity held in context. When the download finishes,
 * onStateUpdate or InstallStatusListener calls completeUpdate. context, requestCode and
 * appUpdateManager must be set before the flow starts, and most failures are swallowed silently.
 */
package com.velsaro.fpm.view.activity.util

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils

import androidx.appcompat.app.AppCompatActivity

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class AppUpdateUtil: InstallStateUpdatedListener {

    private val config = AppState.getComponent().viewUtils
    private val viewHelper = AppState.getComponent().uiHelper
    internal val preferences = AppState.getComponent().preferenceStore


    var context: Context? = null
    var requestCode: Int? = null
    var lastUpdateCheckTime: Long = 0
    var appUpdateManager: AppUpdateManager? = null
    var updateInfoTask: Task<AppUpdateInfo>? = null



    fun shouldCheckForUpdate(): Boolean {
        return try {
            lastUpdateCheckTime = (preferences.preferences).getLong(AppConstants
                    .lastCheckKey(), 0)
            // Returns false only for a nonzero time stored today; an unset key reads 0 and gives
            // true.
            return let {
                if (lastUpdateCheckTime != 0L && DateUtils.isToday(lastUpdateCheckTime)) return@let false else true
            }
        } catch (e: Exception) {
            // A failed preferences read also allows a check.
            true
        }
    }

    internal fun startUpdateFlow(appUpdateInfo: AppUpdateInfo): Boolean {
        try {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Throws if context is not an AppCompatActivity or requestCode is null, and the
                // catch ignores it.
                appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, context as AppCompatActivity, requestCode!!)
            }
        } catch (e: Exception) {}

        // Always false, whether or not the flow was started.
        return false
    }

    override fun onStateUpdate(state: InstallState) {
        try {
            // Only DOWNLOADED finishes the update, and errors are ignored.
            if (state?.installStatus() == InstallStatus.DOWNLOADED) {
                completeUpdate()
            }
        } catch (e: Exception) {}
    }

    fun saveUpdateCheckTime() = UpdateCheckTimeSaver(this).run()

    internal fun completeUpdate() {
        try {
            // Throws if appUpdateManager is null, which skips the broadcast.
            AppState.setUpdateManager(appUpdateManager!!)
            // If context is unset this throws and the catch skips both the broadcast and unregisterListener(this).
            ViewUtils.sendBroadcast(context!!, AppConstants.updateAction(), Bundle())
            appUpdateManager?.unregisterListener(this)
        } catch (e: Exception) {}
    }
}
