package com.velsaro.fpm.view.activity.util

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils

import androidx.appcompat.app.AppCompatActivity

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.play.core.b.c_2

class AppUpdateUtil: c_2 {

    private val config = AppState.makeInstance().viewUtils()
    private val viewHelper = AppState.makeInstance().uiHelper()
    internal val preferences = AppState.makeInstance().preferenceStore()


    var context: Context? = null
    var requestCode: Int? = null
    var lastUpdateCheckTime: Long = 0
    var appUpdateManager: com.google.android.play.core.a.b_2? = null
    var updateInfoTask: com.google.android.play.core.f.c_2<com.google.android.play.core.a.a_2>? = null



    /**
     * True when no check time is stored (0), the stored time is not today, or reading preferences
     * throws.
     */
    fun shouldCheckForUpdate(): Boolean {
        return try {
            lastUpdateCheckTime = (preferences.preferences).getLong(AppConstants
                    .lastCheckKey(), 0)
            return let {
                if (lastUpdateCheckTime != 0L && DateUtils.isToday(lastUpdateCheckTime)) return@let false else true
            }
        } catch (e: Exception) {
            true
        }
    }

    internal fun startUpdateFlow(appUpdateInfo: com.google.android.play.core.a.a_2): Boolean {
        try {
            if (appUpdateInfo.c() == 2
                    && appUpdateInfo.j()) {
                // An unset requestCode or a non-AppCompatActivity context throws here and the
                // catch swallows it; the result is always false.
                appUpdateManager?.a(appUpdateInfo, context as AppCompatActivity, requestCode!!)
            }
        } catch (e: Exception) {}

        return false
    }

    override fun a(instateUpdatedState: com.google.android.play.core.b.b_2?) {
        try {
            // Only status 11 finishes the update, and errors are ignored.
            if (instateUpdatedState?.a() == 11) {
                completeUpdate()
            }
        } catch (e: Exception) {}
    }

    internal fun completeUpdate() {
        try {
            AppState.register(appUpdateManager!!)
            // If context is unset this throws and the catch skips both the broadcast and b(this).
            ViewUtils.sendBroadcast(context!!, AppConstants.updateAction(), Bundle())
            appUpdateManager?.b(this)
        } catch (e: Exception) {}
    }
}
