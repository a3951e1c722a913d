package com.velsaro.fpm.view.activity.league

import com.velsaro.fpm.ads.AdController

internal fun LeagueActivity.loadInterstitialAd(
    adListener: InterstitialAdListener
) {
    // Throws unless secondaryPlacers is non-empty and its first id is non-null. A null ad gets no
    // listener.
    interstitialAd = AdController.loadInterstitial(
        this,
        secondaryPlacers!![0].id!!
    )
    if (interstitialAd != null) {
        interstitialAd!!.adListener = adListener
    }
}
