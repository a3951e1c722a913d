/*
 * Success callback for an AppUpdateInfo task that asks AppUpdateUtil to complete an already
 * downloaded update. A result of another type throws at the cast, outside the try.
 */
package com.velsaro.fpm.view.activity.util

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.tasks.OnSuccessListener

class InstallStatusListener<ResultT>(private val appUpdateUtil: AppUpdateUtil): OnSuccessListener<ResultT?>  {

    override fun onSuccess(`object`: ResultT?) {
        val appUpdateInfo = `object` as AppUpdateInfo?
        try {
            if (appUpdateInfo?.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateUtil.completeUpdate()
            }
        } catch (e: Exception) {
        }
    }

}
