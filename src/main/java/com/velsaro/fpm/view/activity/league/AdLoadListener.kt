package com.velsaro.fpm.view.activity.league

import com.google.android.gms.ads.AdListener

internal class AdLoadListener constructor(
    private val activity: LeagueActivity
) :
    AdListener() {
    /**
     * Load failure and success both call markAdLoadDone, so both outcomes are handled alike.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        activity.markAdLoadDone()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        activity.markAdLoadDone()
    }
}
