package com.velsaro.fpm.view.activity.transfer

import com.velsaro.fpm.ads.AdController

/**
 * Throws if getAdPlacers() is null or empty, or its first entry has a null id.
 */
class InterstitialAdSetup (private val activity: TransferConfirmActivity, private val listener: InterstitialAdListener): Runnable {
    override fun run() {
        // id of the first entry
        val adUnitId = activity.getAdPlacers()!![0].id!!
        activity.interstitialAd = AdController.loadInterstitial(activity, adUnitId)
        activity.interstitialAd?.adListener = listener
    }
}
