package com.velsaro.fpm.view.activity.util

import com.google.android.play.core.f.a_2

class InstallStatusListener<ResultT>(private val appUpdateUtil: AppUpdateUtil): a_2<ResultT?>  {

    override fun a(`object`: ResultT?) {
        // A null result is ignored, but any other type throws here, outside the try.
        val appUpdateInfo = `object` as com.google.android.play.core.a.a_2?
        try {
            if (appUpdateInfo?.d() == 11) {
                appUpdateUtil.completeUpdate()
            }
        } catch (e: Exception) {
        }
    }

}
