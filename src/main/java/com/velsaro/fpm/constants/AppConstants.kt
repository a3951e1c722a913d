/*
 * Keeps two coroutine scopes and one dispatcher holder, created once with the companion. Every
 * other member returns a literal or another member, so the many names for one value all give the
 * same object or text. Markers are plain strings compared by value, so a receiver cannot tell
 * apart two names that return the same text. Integer codes fall into blocks: list types 1 to 30,
 * tabs 101 to 119, drawer items 201 to 210, events mostly 301 to 334, and sheet results 401 to
 * 403. A few members read their values from StatusCodes, RequestCodes or ApiUrls.
 */
package com.velsaro.fpm.constants

import com.velsaro.fpm.presenter.ApiUrls
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * App-wide constants: coroutine scopes and dispatchers, preference and extra keys, list types,
 * event codes and the result markers that presenters return and views compare. Where several
 * names stand for one value, the other names return the first.
 */
class AppConstants private constructor() {

    /**
     * Hands out the IO dispatcher under the names its callers use. Used as a context itself, it
     * is the IO dispatcher too.
     */
    class DispatcherProvider : CoroutineContext by Dispatchers.IO {
        /**
         * A field, so Java reads it directly. Each other name in this class returns this one
         * object, and the class also delegates its CoroutineContext to Dispatchers.IO, so using
         * the provider itself as a context also runs on IO.
         */
        @JvmField val io: CoroutineDispatcher = Dispatchers.IO
        /**
         * Kotlin lets a property and a function share a name, so background and background() are
         * both kept, and both return io.
         */
        val background: CoroutineDispatcher get() = io
        val ioDispatcher: CoroutineDispatcher get() = io
        fun io(): CoroutineDispatcher = io
        fun getIo(): CoroutineDispatcher = io
        fun background(): CoroutineDispatcher = io
        fun backgroundContext(): CoroutineDispatcher = io
        fun getContext(): CoroutineDispatcher = io
    }

    /**
     * Created once, when AppConstants is first used. The scopes below then live for the whole
     * process, and no member here cancels them.
     */
    companion object {
        @JvmField val INSTANCE: Companion = this
        @JvmField val instance: Companion = this

        // Coroutine scopes. The main scope runs on the main thread, and a coroutine started from the
        // main thread runs at once until it suspends, so App.onCreate's wait sees its result.
        @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        /**
         * Like scope, this uses a SupervisorJob, so one failing child coroutine cancels neither
         * its siblings nor the scope. Its work runs on the IO pool, off the main thread.
         */
        val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        fun scope() = scope
        fun getScope() = scope
        val appScope get() = scope
        /**
         * appContext returns the main CoroutineScope, the same object as scope.
         */
        val appContext get() = scope
        fun appScope() = scope
        val uiScope get() = scope
        fun uiScope() = scope
        val mainScope get() = scope
        fun mainScope() = scope
        val coroutineScope get() = scope
        fun coroutineScope() = scope
        /**
         * This holds the scope object itself, not the scope's CoroutineContext.
         */
        @JvmField val coroutineContext: CoroutineScope = scope
        fun getCoroutineContext() = scope
        @JvmField val scopeContext: CoroutineScope = scope
        fun scopeContext() = scope
        fun getScopeContext() = scope
        fun getLaunchContext() = scope
        fun getMainContext() = scope
        /**
         * dispatcher() returns the main scope, while the dispatcher property below returns the
         * DispatcherProvider. The two forms of this one name differ in type.
         */
        fun dispatcher() = scope
        fun ioScope() = ioScope
        fun backgroundScope() = ioScope
        /**
         * Java reads this as a static field that holds the same object as ioScope.
         */
        @JvmField val ioContext: CoroutineScope = ioScope
        fun getIoContext() = ioScope
        val dataScope get() = ioScope
        val network get() = ioScope
        val workScope get() = ioScope

        // Dispatchers
        @JvmField val dispatchers = DispatcherProvider()
        /**
         * dispatchers is built once with the companion, so every accessor below returns the same
         * DispatcherProvider.
         */
        fun dispatchers() = dispatchers
        fun getDispatchers() = dispatchers
        val dispatcher get() = dispatchers
        val dispatcherProvider get() = dispatchers
        fun dispatcherProvider() = dispatchers
        fun contextProvider() = dispatchers
        /**
         * Reads the provider's io field, so this is Dispatchers.IO as well.
         */
        fun ioDispatcher(): CoroutineDispatcher = dispatchers.io
        /**
         * The only member here that hands out Dispatchers.Default rather than IO.
         */
        fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

        // Result markers returned by the presenters in place of a body
        const val GENERIC_ERROR = "error"
        /**
         * Views compare markers as text, so any member returning "service_unavailable" is taken
         * for this result. unauthorizedError() and notFoundError() each return a text of their
         * own.
         */
        const val SERVICE_UNAVAILABLE_ERROR = "service_unavailable"
        fun unauthorizedError() = "unauthorized"
        fun notFoundError() = "not_found"
        fun defaultError() = GENERIC_ERROR
        fun genericError() = GENERIC_ERROR
        val genericError get() = GENERIC_ERROR
        fun errorResult() = GENERIC_ERROR
        fun defaultResult() = GENERIC_ERROR
        fun serviceUnavailableError() = SERVICE_UNAVAILABLE_ERROR
        fun serviceUnavailableResult() = SERVICE_UNAVAILABLE_ERROR
        fun maintenanceError() = SERVICE_UNAVAILABLE_ERROR

        // The same markers under the names the views compare them with. A view that shows its error
        // view compares with GENERIC_ERROR; one that opens the gameweek-update screen, with
        // SERVICE_UNAVAILABLE_ERROR (a league reloads through it); one that handles a 401, with
        // unauthorizedError().
        val errorResponse get() = GENERIC_ERROR
        fun errorResponse() = GENERIC_ERROR
        val responseError get() = GENERIC_ERROR
        fun responseError() = GENERIC_ERROR
        val errorMessage get() = GENERIC_ERROR
        val failureResponse get() = GENERIC_ERROR
        fun failureResponse() = GENERIC_ERROR
        fun failedResponse() = GENERIC_ERROR
        fun rejectedResponse() = GENERIC_ERROR
        fun failureMessage() = GENERIC_ERROR
        fun unavailableError() = GENERIC_ERROR
        fun getErrorNetwork() = GENERIC_ERROR
        fun getConnectionError() = GENERIC_ERROR
        fun getStatusError() = GENERIC_ERROR
        /**
         * As const vals these can stand in Java switch cases and annotation arguments, which need
         * constant expressions; the getters and functions around them cannot.
         */
        const val NETWORK_ERROR = GENERIC_ERROR
        const val ERROR_NETWORK = GENERIC_ERROR
        const val NETWORK = GENERIC_ERROR
        const val LOGIN_ERROR = GENERIC_ERROR
        val networkError get() = GENERIC_ERROR
        val networkErrorToken get() = GENERIC_ERROR
        val invalidCode get() = GENERIC_ERROR
        val sessionExpiredCode get() = GENERIC_ERROR
        fun loadingState() = GENERIC_ERROR
        fun errorStateResponse() = GENERIC_ERROR
        fun successResult() = GENERIC_ERROR
        fun getUpdateAction() = SERVICE_UNAVAILABLE_ERROR
        fun getNotFoundError() = unauthorizedError()
        fun getStatusRetry() = SERVICE_UNAVAILABLE_ERROR
        fun requestFailedResponse() = SERVICE_UNAVAILABLE_ERROR
        fun errorDialogResponse() = SERVICE_UNAVAILABLE_ERROR
        fun failureResult() = SERVICE_UNAVAILABLE_ERROR
        fun updatingResponse() = SERVICE_UNAVAILABLE_ERROR
        fun responseUpdating() = SERVICE_UNAVAILABLE_ERROR
        val gameweekUpdatingResponse get() = SERVICE_UNAVAILABLE_ERROR
        fun gameweekUpdatingResponse() = SERVICE_UNAVAILABLE_ERROR
        fun gameweekUpdatingResult() = SERVICE_UNAVAILABLE_ERROR
        val gameweekUpdate get() = SERVICE_UNAVAILABLE_ERROR
        val updateRequired get() = SERVICE_UNAVAILABLE_ERROR
        val updateResponse get() = SERVICE_UNAVAILABLE_ERROR
        val responseExpired get() = SERVICE_UNAVAILABLE_ERROR
        val retryMessage get() = SERVICE_UNAVAILABLE_ERROR
        val retryRequired get() = SERVICE_UNAVAILABLE_ERROR
        val refreshToken get() = SERVICE_UNAVAILABLE_ERROR
        const val sessionExpired = SERVICE_UNAVAILABLE_ERROR
        fun sessionExpired() = SERVICE_UNAVAILABLE_ERROR
        val connectionErrorCode get() = SERVICE_UNAVAILABLE_ERROR
        const val TOKEN_EXPIRED = SERVICE_UNAVAILABLE_ERROR
        const val GAME_UPDATING = SERVICE_UNAVAILABLE_ERROR
        fun getSessionExpired() = SERVICE_UNAVAILABLE_ERROR
        fun retryResponse() = SERVICE_UNAVAILABLE_ERROR
        /**
         * PRIVATE returns the same "unauthorized" text as unauthorizedError().
         */
        val PRIVATE get() = unauthorizedError()
        /**
         * These three texts have no aliases; each is compared only under its own name.
         */
        const val INVALID_CREDENTIALS = "invalid_credentials"
        const val EMAIL_NOT_CONFIRMED = "email_not_confirmed"
        const val ERROR_EMPTY_TABLE = "empty_table"

        // HTTP status codes
        fun successCode() = 200
        /**
         * 204 is returned by both deleteWatchCode() and emptySuccessCode().
         */
        fun addWatchCode() = 201
        fun deleteWatchCode() = 204
        fun emptySuccessCode() = 204
        const val NO_CHANGE_CODE = 304
        fun joinErrorCode() = 400
        @JvmStatic fun getErrorCode() = "401"

        // Value sent when joining a public league
        fun publicLeagueType() = "c"

        // URLs ManagerPresenter calls; the paths are kept with the others in presenter.ApiUrls
        fun historyUrl() = ApiUrls.historyUrl()
        /**
         * Each URL is read from ApiUrls on every call, so this class holds no URL text.
         * idPlaceholder() and transferIdPlaceholder() return the same entry placeholder.
         */
        fun managerUrl() = ApiUrls.entryUrl()
        fun teamUrl() = ApiUrls.teamUrl()
        fun idPlaceholder() = ApiUrls.entryPlaceholder()
        fun transferOwnerHistoryUrl() = ApiUrls.transferOwnerHistoryUrl()
        fun transferHistoryUrl() = ApiUrls.transfersUrl()
        fun transferIdPlaceholder() = ApiUrls.entryPlaceholder()
        fun userServiceUrl() = ApiUrls.userServiceUrl()
        fun priceChangesUrl() = ApiUrls.priceChangesUrl()

        // Preference keys
        const val themeKey = "theme_settings"
        @JvmStatic fun getSettingsKey() = themeKey
        @JvmStatic fun getThemeKey() = themeKey
        fun accountsKey() = "accounts"
        val credentialsKey get() = accountsKey()
        /**
         * sessionCodeKey(), credentialsKey and accountsKey() name one preference, "accounts", so a
         * write under any one of them replaces the value the others read.
         */
        fun sessionCodeKey() = accountsKey()
        fun aesPropKey() = "aes_prop"
        fun lastVersionKey() = "last_version"
        /**
         * The same "last_version" preference as lastVersionKey(): both names read and write one
         * stored value.
         */
        fun changeLogVersionKey() = lastVersionKey()
        fun nativePlacementsKey() = "native_placements"
        /**
         * sessionKey() names the "native_placements" preference, so it shares its stored value
         * with nativePlacementsKey().
         */
        fun sessionKey() = nativePlacementsKey()
        fun lastCheckKey() = "last_update_check"

        // Extra keys
        fun entryIdKey() = "entry_id"
        val entryIdKey get() = entryIdKey()
        fun extraEntryId() = entryIdKey()
        fun entryKey() = entryIdKey()
        fun keyEntry() = entryIdKey()
        fun managerIdKey() = entryIdKey()
        fun eventIdKey() = "event_id"
        val eventIdKey get() = eventIdKey()
        fun keyEvent() = eventIdKey()
        fun gameweekKey() = eventIdKey()
        /**
         * extraManagerId() is the "event_id" key, not "entry_id". An extra put under it is read
         * back by eventIdKey() and the other event names.
         */
        fun extraManagerId() = eventIdKey()
        fun teamNameKey() = "team_name"
        val entryNameKey get() = teamNameKey()
        fun extraEntryName() = teamNameKey()
        fun playerNameKey() = "player_name"
        val playerNameKey get() = playerNameKey()
        fun extraPlayerName() = playerNameKey()
        fun fromInviteKey() = "league_flag"
        fun keyLeagueFlag() = fromInviteKey()
        val leagueFlagKey get() = fromInviteKey()
        fun consentExtraKey() = "show_consent"
        @JvmStatic fun getUserAgreementKey() = consentExtraKey()
        val pickKey get() = "pick"
        fun getExtraKey() = pickKey
        const val KEY_IS_REFRESH = "is_refresh"
        /**
         * Refers to KEY_IS_GUEST, which is declared on the next line. A const is available
         * regardless of order, so this returns "is_guest".
         */
        fun newAccountKey() = KEY_IS_GUEST
        const val KEY_IS_GUEST = "is_guest"
        /**
         * sessionExpiredKey is the "is_refresh" key, shared with KEY_IS_REFRESH.
         */
        val sessionExpiredKey get() = KEY_IS_REFRESH
        const val KEY_EMAIL_VALID = "email_valid"
        const val KEY_PASSWORD_VALID = "password_valid"
        const val KEY_TERMS_ACCEPTED = "terms_accepted"
        val restoreStateKey get() = "restore_state"
        /**
         * getSearchIdKey() is the "event_id" key and getSearchTypeKey() is the "entry_id" key, so
         * search extras share their keys with the event and entry extras.
         */
        @JvmStatic fun getSearchIdKey() = eventIdKey()
        @JvmStatic fun getSearchTypeKey() = entryIdKey()

        // Broadcast actions
        val sessionExpiredAction get() = "com.velsaro.fpm.SESSION_EXPIRED"
        /**
         * All three names give the one SESSION_EXPIRED action, so a receiver registered for one of
         * them gets broadcasts sent under any of them.
         */
        fun forbiddenAction() = sessionExpiredAction
        fun unauthorizedAction() = sessionExpiredAction
        val appUpdateDueAction get() = "com.velsaro.fpm.APP_UPDATE_DUE"
        /**
         * updateAction() and appUpdateDueAction give the same APP_UPDATE_DUE action.
         */
        fun updateAction() = appUpdateDueAction

        // Request codes
        fun managerRequestCode() = RequestCodes.getCode1009()

        // Ad placement position, one of the StatusCodes codes like the other ad positions
        val defaultPlacement get() = StatusCodes.getCode3600()

        // List types handed to FeedAdapter.setData
        fun accountSectionType() = 1
        fun agreementSectionType() = 2
        fun getFeedCount() = 3
        fun getFeedChipPlacement() = 4
        fun entrySectionType() = 5
        fun standingsSectionType() = 6
        fun leaguePhaseViewType() = 7
        fun typeLeague() = 8
        val leagueSectionType get() = typeLeague()
        fun typeCupMatch() = 9
        val cupSectionType get() = typeCupMatch()
        /**
         * The property and the function of one name hold different values: fixtureListType is 10
         * while fixtureListType() is 11, and sectionType is 12 while sectionType() is 13.
         */
        val fixtureListType get() = 10
        fun fixtureListType() = 11
        val sectionType get() = 12
        fun sectionType() = 13
        /**
         * The b-named properties and their view-type aliases use 14 to 16.
         * currentHistoryViewType() and pastHistoryViewType() are 17 and 18, a separate pair.
         */
        val bCurrentHistory get() = 14
        val managerCurrentViewType get() = bCurrentHistory
        val bChips get() = 15
        val managerChipsViewType get() = bChips
        val bPastHistory get() = 16
        val managerPastViewType get() = bPastHistory
        fun currentHistoryViewType() = 17
        fun pastHistoryViewType() = 18
        fun summaryListType() = 19
        const val TABLE_VIEW_TYPE = 20
        val playerSectionType get() = 21
        const val NOTIFICATION_SECTION_TYPE = 22
        fun watchlistViewType() = 23
        val typeMatchStats get() = 24
        @JvmStatic fun getMatchStatEvent() = 25
        val listType get() = 26
        val seasonId get() = 27
        fun statisticViewType() = 28
        fun teamId() = 29
        /**
         * Each number from 1 to 30 is returned by one member or by its aliases, so no two list
         * types share a value.
         */
        fun getRequestId() = 30

        // Tab ids, mapped to fragments by TabPagerAdapter
        fun entryCellTab() = 101
        fun entryListTab() = 102
        fun entryRowTab() = 103
        fun entryHeaderTab() = 104
        fun menuIconTab() = 105
        fun entryBadgeTab() = 106
        fun chartLegendTab() = 107
        fun chartAxisTab() = 108
        fun chartViewTab() = 109
        fun dialogTextTab() = 110
        fun dialogButtonTab() = 111
        fun dialogFrameTab() = 112
        fun menuSeparatorTab() = 113
        fun secondaryMenuIconTab() = 114
        fun menuHeaderTab() = 115
        fun menuGroupTab() = 116
        fun menuItemTab() = 117
        fun titleBarTab() = 118
        fun titleLabelTab() = 119
        /**
         * The named tab ids below map onto the numbers above. The three fixture names give three
         * numbers: fixturesTabId is 101, getFixturesTab() is 111 and getTabFixturesId() is 117.
         */
        val pointsTabId get() = chartLegendTab()
        val teamTabId get() = entryHeaderTab()
        val transfersTabId get() = entryRowTab()
        val fixturesTabId get() = entryCellTab()
        val tableTabId get() = menuHeaderTab()
        val historyTabId get() = entryBadgeTab()
        fun pointsTabType() = entryListTab()
        fun leaguesTabType() = chartAxisTab()
        fun historyTabType() = chartViewTab()
        fun getSummaryTab() = dialogTextTab()
        fun getHistoryTab() = dialogFrameTab()
        fun getFixturesTab() = dialogButtonTab()
        @JvmStatic fun getTabSummaryId() = menuSeparatorTab()
        @JvmStatic fun getTabTableId() = menuIconTab()
        @JvmStatic fun getTabPlayersId() = menuGroupTab()
        @JvmStatic fun getTabFixturesId() = menuItemTab()

        // Drawer items of the main screen
        fun getIdThemeSwitch() = 201
        /**
         * Ids 201 to 210, one for each drawer item; no other name here returns them.
         */
        fun getIdAccounts() = 202
        fun getIdWatchlist() = 203
        fun getIdSettings() = 204
        fun getIdCustomise() = 205
        fun getIdAbout() = 206
        fun getIdDeveloper() = 207
        fun getIdShare() = 208
        fun getIdLogOut() = 209
        fun getIdFindBy() = 210

        // Tags of the main screen's fragments
        fun getTitleHome() = "home"
        fun getTitleTeam() = "team"
        fun getTitleLeagues() = "leagues"
        fun getTitleNotification() = "notification"

        // Events sent through ErrorListener.onError as the first item of the list
        fun showGwEvent() = 301
        /**
         * managerLeaguesId below returns 302, the same value as hideGwEvent().
         */
        fun hideGwEvent() = 302
        val managerLeaguesId get() = hideGwEvent()
        fun showTitleEvent() = 303
        val managerTag get() = showTitleEvent()
        fun showTeamEvent() = 304
        fun ignoredEvent() = 305
        fun showAccountInfoEvent() = 306
        val defaultId get() = showAccountInfoEvent()
        fun refreshEvent() = 307
        fun refreshArgCode() = refreshEvent()
        /**
         * A const, so it can serve as a Java switch case. getClubClickKey() returns the same 308,
         * while openClubAction(), openClubCode and clubClickType() are 309.
         */
        const val ACTION_OPEN_CLUB = 308
        @JvmStatic fun getClubClickKey() = ACTION_OPEN_CLUB
        @JvmStatic fun getTeamSelectionType() = 309
        fun openClubAction() = getTeamSelectionType()
        val openClubCode get() = getTeamSelectionType()
        fun clubClickType() = getTeamSelectionType()
        /**
         * playerUpdateCode returns this same 310.
         */
        const val DEFAULT_ID = 310
        val playerUpdateCode get() = DEFAULT_ID
        @JvmStatic fun getPhaseListClickEvent() = 311
        fun actionManager() = getPhaseListClickEvent()
        @JvmStatic fun getPhaseClickEvent() = 312
        fun leaguePhaseSelected() = getPhaseClickEvent()
        fun actionPhase() = getPhaseClickEvent()
        const val leagueClickEvent = 313
        @JvmStatic fun getLeagueClickEvent() = leagueClickEvent
        fun clickLeague() = leagueClickEvent
        @JvmStatic fun getCupClickAction() = 314
        fun clickCupMatch() = getCupClickAction()
        val cupMatchEvent get() = getCupClickAction()
        @JvmStatic fun getFixtureClickAction() = 315
        val actionOpenMatch get() = getFixtureClickAction()
        fun eventId() = 316
        val actionOpenPlayer get() = eventId()
        @JvmStatic fun getSeasonClickEvent() = 317
        fun managerAction() = getSeasonClickEvent()
        @JvmStatic fun getSeasonLongClickEvent() = 318
        fun aliasAction() = getSeasonLongClickEvent()
        /**
         * clickKey is read from StatusCodes rather than set in the 3xx block, and priceChangeCode
         * returns it. PRICE_CHANGE_TYPE below is 321, a separate value.
         */
        val clickKey get() = StatusCodes.getCode2100()
        val priceChangeCode get() = clickKey
        /**
         * getNotificationClickEvent() returns this 320, and getPriceChangeClickEvent() returns
         * PRICE_CHANGE_TYPE.
         */
        const val MESSAGE_TYPE = 320
        @JvmStatic fun getNotificationClickEvent() = MESSAGE_TYPE
        const val PRICE_CHANGE_TYPE = 321
        @JvmStatic fun getPriceChangeClickEvent() = PRICE_CHANGE_TYPE
        @JvmStatic fun getPlayerSelectedAction() = 322
        @JvmStatic fun getPlayerAction() = 323
        @JvmStatic fun getFixtureAction() = 324
        val transferTag get() = 325
        fun dismissCode() = 326
        fun transferInCode() = 327
        fun transferAction() = 328
        fun restoreAction() = 329
        fun restoreLockedAction() = 330
        fun playerTransferAction() = 331
        fun closeAction() = 332
        fun closePremiumAction() = 333
        fun dismissEvent() = 334

        // Results of the account sheet
        fun mainCode() = 401
        /**
         * 401 to 403, outside the 3xx block of events.
         */
        fun loginCode() = 402
        fun refreshCode() = 403

        // Markers in deadline notification messages
        fun deadlineGreenMarker() = "\uD83D\uDFE2"
        /**
         * Each escape pair is a UTF-16 surrogate pair, so each marker is one character above
         * U+FFFF with a String length of 2.
         */
        fun deadlineOrangeMarker() = "\uD83D\uDFE0"
    }
}
