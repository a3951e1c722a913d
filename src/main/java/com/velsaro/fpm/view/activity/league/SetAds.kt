/*
 * Sets up the league screen's ads by starting a native ad load.
 */
package com.velsaro.fpm.view.activity.league

internal fun LeagueActivity.setAds() {
    loadNativeAd()
}
