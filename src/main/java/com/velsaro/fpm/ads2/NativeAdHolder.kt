/*
 * Holds a unified native ad, its view and a border flag that defaults to false, all reassignable.
 */
package com.velsaro.fpm.ads2

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

data class NativeAdHolder(
    var ad: UnifiedNativeAd?,
    var adView: UnifiedNativeAdView?,
    var withBorder: Boolean = false
){
    /**
     * Prints the prefix "Und" in place of the class name that the data class would otherwise show.
     */
    override fun toString(): String {
        return "Und(ad=$ad, adView=$adView, withBorder=$withBorder)"
    }
}
