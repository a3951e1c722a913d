/*
 * Handles interstitial ad events for TransferConfirmActivity; load success and failure only call
 * the base listener.
 */
package com.velsaro.fpm.view.activity.transfer

import com.google.android.gms.ads.AdListener

@Suppress("DEPRECATION")
class InterstitialAdListener (private val activity: TransferConfirmActivity): AdListener() {

    override fun onAdClosed() {
        super.onAdClosed()
        // Closing drops the activity's ad reference before leaving through onBackPressed.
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
