/*
 * Success callback that starts AppUpdateUtil's flexible update flow when the result reports an
 * available update allowing the flexible type.
 */
package com.velsaro.fpm.view.activity.util

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener

class UpdateAvailabilityListener<ResultT>(private val appUpdateUtil: AppUpdateUtil): OnSuccessListener<ResultT?> {

    override fun onSuccess(`object`: ResultT?) {
        // A null or non-AppUpdateInfo result throws here; startUpdateFlow repeats the same
        // availability check.
        val appUpdateInfo = `object` as AppUpdateInfo
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            appUpdateUtil.startUpdateFlow(appUpdateInfo)
        }
    }
}
