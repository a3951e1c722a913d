package com.velsaro.fpm.view.activity.league

class WaitForLoadingCoroutine(
    private val activity: LeagueActivity
) {
    /**
     * Returns only after isAdLoadDone() is true. The loop has no suspension point.
     */
    suspend fun run() {
        // Busy-waits until the activity's flag becomes true
        do {
        } while (!activity.isAdLoadDone())
    }
}
