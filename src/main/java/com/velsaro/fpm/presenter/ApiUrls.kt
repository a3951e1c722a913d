package com.velsaro.fpm.presenter

import com.velsaro.fpm.di2.AppState

/**
 * Every request path the presenters call, in one place. ApiUrls gives whole URLs on the game
 * API (NativeSecurity.getBaseUrl) or on the app's backend (NativeSecurity.getLiveBaseUrl);
 * ApiPaths gives paths that Retrofit resolves against the base URL of the provider in use.
 * Placeholders in a template are swapped for ids by the callers.
 */
object ApiUrls {

    private fun gameApi(path: String) = AppState.getComponent().nativeSecurity.getBaseUrl() + path

    private fun backend(path: String) = AppState.getComponent().nativeSecurity.getLiveBaseUrl() + path

    // Game API
    fun bootstrapStaticUrl() = gameApi("bootstrap-static/")

    fun allFixturesUrl() = gameApi("fixtures/")

    /** The event id is appended to this URL. */
    fun fixturesUrl() = gameApi("fixtures/?event=")

    fun eventStatusUrl() = gameApi("event-status/")

    fun meUrl() = gameApi("me/")

    fun updateNameUrl() = gameApi("me/name/")

    fun entryUrl() = gameApi("entry/{entry_id}/")

    fun entryPlaceholder() = "{entry_id}"

    fun dreamTeamUrl() = gameApi("dream-team/{event_id}/")

    fun dreamTeamPlaceholder() = eventPlaceholder()

    fun pointsUrl() = gameApi("entry/{entry_id}/event/{event_id}/picks/")

    fun pointsPlayerPlaceholder() = entryPlaceholder()

    fun eventPlaceholder() = "{event_id}"

    fun liveUrl() = gameApi("event/{event_id}/live/")

    fun transfersUrl() = gameApi("entry/{entry_id}/transfers/")

    fun teamPlaceholder() = entryPlaceholder()

    fun transferOwnerHistoryUrl() = gameApi("entry/{entry_id}/transfers-latest/")

    fun historyUrl() = gameApi("entry/{entry_id}/history/")

    fun teamUrl() = gameApi(ApiPaths.teamPath())

    fun playerUrl() = gameApi("element-summary/{element_id}/")

    fun playerPlaceholder() = "{element_id}"

    fun watchUrl() = gameApi("watchlist/{element_code}/")

    fun watchPlaceholder() = "{element_code}"

    fun loginUrl() = gameApi("login/")

    // Backend
    fun initUrl() = backend("init/")

    fun tokenUrl() = backend("token/")

    fun fcmUrl() = backend("fcm/")

    fun mutedSettingsUrl() = backend("notifications/muted/")

    /** Starred managers: GET a page, PATCH an alias (NativeSecurity.managerUrl must be the same). */
    fun userServiceUrl() = backend("managers/")

    fun priceChangesUrl() = backend("price-changes/")
}

object ApiPaths {

    // Game API
    fun teamPath() = "my-team/{entry_id}/"

    fun teamIdPlaceholder() = ApiUrls.teamPlaceholder()

    fun transferPath() = "transfers/"

    fun newEntryPath() = "entry/create/"

    // Backend
    fun notificationsPath() = "notifications/"

    fun readNotificationsPath() = "notifications/read/"

    fun deleteNotificationsPath() = "notifications/delete/"
}
