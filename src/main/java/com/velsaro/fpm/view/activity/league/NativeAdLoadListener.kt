/*
 * Adds each native ad that loads to the activity's nativeAds list, in arrival order.
 */
package com.velsaro.fpm.view.activity.league

import com.google.android.gms.ads.formats.UnifiedNativeAd

internal class NativeAdLoadListener constructor(private val activity: LeagueActivity) :
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        activity.nativeAds.add(ad)
    }
}
