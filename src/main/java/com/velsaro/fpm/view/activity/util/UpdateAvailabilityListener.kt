package com.velsaro.fpm.view.activity.util

import com.google.android.play.core.f.a_2

class UpdateAvailabilityListener<ResultT>(private val appUpdateUtil: AppUpdateUtil): a_2<ResultT?> {

    override fun a(`object`: ResultT?) {
        // A null or other-typed result throws here, since nothing catches it.
        val appUpdateInfo = `object` as com.google.android.play.core.a.a_2
        if (appUpdateInfo.c() == 2
                && appUpdateInfo.j()) {
            appUpdateUtil.startUpdateFlow(appUpdateInfo)
        }
    }
}
