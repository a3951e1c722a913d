/*
 * Closing the interstitial clears the activity's reference to it and then runs its back
 * navigation; load success and failure only call the base class.
 */
package com.velsaro.fpm.view.activity.league

import com.google.android.gms.ads.AdListener

internal class InterstitialAdListener constructor(private val activity: LeagueActivity) :
    AdListener() {
    override fun onAdClosed() {
        super.onAdClosed()
        activity.interstitialAd = null
        activity.onBackPressed()
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }
}
