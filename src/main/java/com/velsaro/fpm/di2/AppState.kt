/*
 * Keeps process-wide app state in one companion object: flags, loaded data and
 * dependency-injection component references, all held in mutable static fields. Many members are
 * only other names for the same backing fields, so a write through one name shows up through all
 * of them. initAppData starts five independent jobs on AppConstants.scope (theme, stored accounts,
 * the rootDetector check, ad setup and the version check), waits for all of them, and then sets
 * loaded. appComponent must be assigned before initAppData or any accessor that uses it runs, and
 * most getters use !!, so they throw while their field is still null.
 */
package com.velsaro.fpm.di2

import android.content.pm.PackageManager
import android.text.format.DateUtils
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.ThemeConstants
import com.velsaro.fpm.crypto.AesCipher
import com.velsaro.fpm.di.component.AnimationComponent
import com.velsaro.fpm.di.component.AppComponent
import com.velsaro.fpm.di.component.BannerComponent
import com.velsaro.fpm.di.component.CompetitionComponent
import com.velsaro.fpm.di.component.DetailComponent
import com.velsaro.fpm.di.component.DrawerComponent
import com.velsaro.fpm.di.component.FixtureComponent
import com.velsaro.fpm.di.component.LeagueComponent
import com.velsaro.fpm.di.component.NoticeComponent
import com.velsaro.fpm.di.component.RoundComponent
import com.velsaro.fpm.di.component.SquadComponent
import com.velsaro.fpm.di.component.StandingComponent
import com.velsaro.fpm.di.component.StatsComponent
import com.velsaro.fpm.di.component.SubComponent
import com.velsaro.fpm.di.component.TableComponent
import com.velsaro.fpm.di.component.TeamComponent
import com.velsaro.fpm.di.component.ToolbarComponent
import com.velsaro.fpm.di.component.ViewComponent
import com.velsaro.fpm.di.AppModule
import com.velsaro.fpm.di.AppModule as ContextModule
import com.velsaro.fpm.log.ConstantsHolder as Logger
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.placer.ParentPlacer as Placement
import com.velsaro.fpm.model.BootstrapStatic
import com.velsaro.fpm.model.Event as EventData
import com.velsaro.fpm.model.EventStatus
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.fixture.GroupFixture
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.profile.FpmProfile
import com.velsaro.fpm.theme.ThemeSetting
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.personal.Personal
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.callback.EventMarker
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The class has no members of its own; all state sits in the companion, so nothing needs an
 * instance.
 */
class AppState {
    companion object {
        var started: Boolean = false
        var ready: Boolean = false
        /**
         * Volatile so that the write made by the coroutine finishing initAppData is seen by other
         * threads that poll getIsLoaded.
         */
        @Volatile var loaded: Boolean = false
        /**
         * Holds the Boolean returned by rootDetector.ckr in initAppData; isDismissed reads this
         * same field.
         */
        var hasHuawei: Boolean = false
        /**
         * Set in initAppData from accountManager.isVersionChanged, given the current versionName.
         */
        var changedTags: Boolean = false
        @JvmStatic var isFirstLaunch: Boolean = false
        var consented: Boolean = false
        var appUpdateManager: AppUpdateManager? = null
        /**
         * screenWidth also backs startedEvent and getStartedEvent; screenHeight backs lastReadId,
         * getLastReadId and getScaledHeight.
         */
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var appPreferences: FpmProfile? = null
        /**
         * Narrowed in place by updateUpcomingFixtures; a null element makes that filter throw, and
         * the list is then left as it was.
         */
        var fixtures: List<Fixture?>? = null
        var appModule: AppModule? = null
        /**
         * Filled by initAppData, and set to an empty ArrayList when nothing is stored; the JvmName
         * keeps the getter apart from the explicit getEntries.
         */
        @get:JvmName("entriesRef") var entries: List<FpmUser>? = null
        var contextModule: ContextModule? = null
        var remoteConfig: BootstrapStatic? = null
        var currentEvent: EventStatus? = null
        var eventData: EventData? = null
        var groupFixtures: List<GroupFixture>? = null
        var seenProfileEntities: List<Int>? = null
        /**
         * Both accessors are renamed on the JVM so they do not clash with the explicit
         * getEntryDetails and setEntryDetails.
         */
        @get:JvmName("entryDetailsRef") @set:JvmName("entryDetailsRef") var entryDetails: EntryDetails? = null
        var placement: Placement? = null
        /**
         * lateinit, so reading it before assignment throws UninitializedPropertyAccessException;
         * the later !! on it adds no further check.
         */
        @get:JvmName("appComponentRef") lateinit var appComponent: AppComponent
        var animationComponent: AnimationComponent? = null
        var bannerComponent: BannerComponent? = null
        var competitionComponent: CompetitionComponent? = null
        var detailComponent: DetailComponent? = null
        var drawerComponent: DrawerComponent? = null
        var fixtureComponent: FixtureComponent? = null
        var leagueComponent: LeagueComponent? = null
        var noticeComponent: NoticeComponent? = null
        var roundComponent: RoundComponent? = null
        var squadComponent: SquadComponent? = null
        var standingComponent: StandingComponent? = null
        var statsComponent: StatsComponent? = null
        var subComponent: SubComponent? = null
        var tableComponent: TableComponent? = null
        var teamComponent: TeamComponent? = null
        var toolbarComponent: ToolbarComponent? = null
        var viewComponent: ViewComponent? = null

        // The names the rest of the app reads the values above under.
        @JvmField val INSTANCE = this
        @JvmField val companion = this
        /**
         * This method and the next four members all return the same appComponent.
         */
        @JvmStatic fun getAppComponent(): AppComponent = appComponent
        fun appComponent(): AppComponent = appComponent
        fun getInstance(): AppComponent = appComponent
        fun getHttpClient(): AppComponent = appComponent
        val application: AppComponent get() = appComponent
        fun getIsLoaded(): Boolean = loaded
        /**
         * Reads hasHuawei, the result of the ckr call.
         */
        val isDismissed: Boolean get() = hasHuawei
        val isReady: Boolean get() = ready
        fun isConsented(): Boolean = consented
        @JvmStatic fun getEntries(): List<FpmUser>? = entries

        /**
         * Private, so it is read and written only through the members below; the property getter
         * is renamed so it does not clash with isPremium().
         */
        private var premium: Boolean = false
        val isPremium: Boolean @JvmName("isPremiumRef") get() = premium
        fun isPremium(): Boolean = premium
        fun setPremium(premium: Boolean) { this.premium = premium }

        /**
         * The setter is renamed so that the explicit setInitialized keeps its JVM name.
         */
        @set:JvmName("initializedRef") var initialized: Boolean = false
        fun isInitialized(): Boolean = initialized
        fun setInitialized(initialized: Boolean) { this.initialized = initialized }

        @get:JvmName("personalRef") @set:JvmName("personalRef") var personal: Personal? = null
        /**
         * Every Personal accessor here dereferences personal with !!, so each one throws
         * NullPointerException until personal is set to a non-null value.
         */
        fun getPersonal(): Personal = personal!!
        fun setPersonal(personal: Personal?) { this.personal = personal }
        val settings: Personal @JvmName("settingsRef") get() = personal!!
        fun getSettings(): Personal = personal!!
        fun settings(): Personal = personal!!
        val preferences: Personal get() = personal!!
        fun getUserSession(): Personal = personal!!

        /**
         * These read appPreferences through getProfile, which throws when it is null; adManager
         * alone returns null instead.
         */
        val notificationState: FpmProfile @JvmName("notificationStateRef") get() = getProfile()
        fun getNotificationState(): FpmProfile = getProfile()
        fun notificationState(): FpmProfile = getProfile()
        val adManager: FpmProfile? @JvmName("adManagerRef") get() = appPreferences
        fun getAdManager(): FpmProfile = getProfile()
        fun setFpmProfile(profile: FpmProfile?) { appPreferences = profile }
        fun getNotificationCount(): Int? = getHasNotif()

        /**
         * bootstrapStatic, adConfig, getAdConfig, generalInfo and setBootstrap all share
         * remoteConfig; only getBootstrapStatic throws when it is null.
         */
        var bootstrapStatic: BootstrapStatic?
            @JvmName("bootstrapStaticRef") get() = remoteConfig
            set(value) { remoteConfig = value }
        val adConfig: BootstrapStatic? @JvmName("adConfigRef") get() = remoteConfig
        @JvmStatic fun getAdConfig(): BootstrapStatic? = remoteConfig
        val generalInfo: BootstrapStatic? get() = remoteConfig
        fun setBootstrap(bootstrap: BootstrapStatic?) { remoteConfig = bootstrap }
        var eventStatus: EventStatus?
            get() = currentEvent
            set(value) { currentEvent = value }

        val changeLogs: List<GroupFixture>? get() = groupFixtures
        @Suppress("UNCHECKED_CAST")
        fun setChangeLogs(changeLogs: List<GroupFixture?>?) { groupFixtures = changeLogs as List<GroupFixture>? }

        fun getEntryDetails(): EntryDetails? = entryDetails
        fun setEntryDetails(entryDetails: EntryDetails?) { this.entryDetails = entryDetails }
        val latestEntry: EntryDetails? @JvmName("latestEntryRef") get() = entryDetails
        fun getLatestEntry(): EntryDetails? = entryDetails

        /**
         * startedEvent and lastReadId are other names for screenWidth and screenHeight, so writing
         * either one changes the screen size fields.
         */
        var startedEvent: Int?
            @JvmName("startedEventRef") get() = screenWidth
            set(value) { screenWidth = value }
        var lastReadId: Int?
            @JvmName("lastReadIdRef") get() = screenHeight
            set(value) { screenHeight = value }
        @JvmStatic fun getStartedEvent(): Int? = screenWidth
        @JvmStatic fun getLastReadId(): Int? = screenHeight
        val scaledLastReadId: Int get() = getScaledHeight()

        /**
         * Reads ThemeManager.settings, which the theme job in initAppData sets; before that, the
         * !! in isDarkTheme throws.
         */
        val isDarkMode: Boolean @JvmName("isDarkModeRef") get() = isDarkTheme()
        @JvmStatic fun isDarkMode(): Boolean = isDarkTheme()
        fun toggleDarkMode() = toggleTheme()

        /**
         * All five names return appComponent.mediaHelper.
         */
        val localDb: EventUtils @JvmName("localDbRef") get() = getEventUtils()
        @JvmStatic fun getLocalDb(): EventUtils = getEventUtils()
        val teamLookup: EventUtils get() = getEventUtils()
        val elementRepository: EventUtils get() = getEventUtils()
        val eventUtils: EventUtils @JvmName("eventUtilsRef") get() = getEventUtils()

        /**
         * The animationComponent accessors throw until that field is set.
         */
        val telemetry: AnimationComponent @JvmName("telemetryRef") get() = animationComponent!!
        @JvmStatic fun getTelemetry(): AnimationComponent = animationComponent!!
        fun telemetry(): AnimationComponent = animationComponent!!
        val adapterComponent: AnimationComponent get() = animationComponent!!
        val feedProvider: AnimationComponent get() = animationComponent!!
        /**
         * Returns viewComponent as it is, possibly null, while dialogComponent throws when
         * tableComponent is null.
         */
        fun getNetworkClient(): ViewComponent? = viewComponent
        fun dialogComponent(): TableComponent = tableComponent!!

        @set:JvmName("databaseRef") var database: ErrorListener? = null
        fun setDatabase(database: ErrorListener?) { this.database = database }
        private var selectedUser: FpmUser? = null
        fun setSelectedUser(user: FpmUser?) { selectedUser = user }
        private var callback: EventMarker? = null
        fun registerCallback(callback: EventMarker) { this.callback = callback }
        /**
         * Drops the whole seenProfileEntities list, leaving it null rather than empty.
         */
        fun clearPendingIds() { seenProfileEntities = null }
        fun filterRecentEvents() = updateUpcomingFixtures()


        fun getToolbar(): ToolbarComponent = toolbarComponent!!

        fun setUpdateManager(appUpdateManager: AppUpdateManager) {
            // Qualified with AppState because the parameter shadows the field.
            AppState.appUpdateManager = appUpdateManager
        }

        @JvmStatic fun getBootstrapStatic(): BootstrapStatic = remoteConfig!!

        fun getLeague(): LeagueComponent = leagueComponent!!

        fun getSquad(): SquadComponent = squadComponent!!

        fun getComponent(): AppComponent = appComponent!!

        @JvmStatic fun getEventUtils(): EventUtils = appComponent!!.mediaHelper

        /**
         * 31% of screenHeight, truncated: 2000 gives 620, and 1001 gives 310.31, which becomes
         * 310; throws when screenHeight is null.
         */
        fun getScaledHeight(): Int = (screenHeight!! * 0.31).toInt()

        /**
         * The jobs are launched on AppConstants.scope, not as children of this coroutineScope, so
         * only the awaits below make this function wait for them.
         */
        suspend fun initAppData() {
            coroutineScope {
                val setTheme = AppConstants.scope.async {
                    // Reads the stored theme JSON; when none exists, it stores a light default
                    // (dark false) so that the next launch finds a value.
                    val themeManager = appComponent!!.themeManager
                    val raw = themeManager.prefs.getString(AppConstants.themeKey)

                    if (raw != null) {
                        ThemeManager.settings = themeManager.gson.fromJson(raw, ThemeSetting::class.java)
                    } else {
                        ThemeManager.settings = ThemeSetting(false, ThemeConstants.defaultColor)
                        themeManager.prefs.putString(
                            AppConstants.themeKey,
                            themeManager.gson.toJson(ThemeManager.settings)
                        )
                    }

                    // Runs in both branches, after ThemeManager.settings is assigned.
                    themeManager.persistSettings()
                }

                // ensureCredentials runs first because the account key and iv read below come from
                // accountManager.account.
                val credentials = AppConstants.scope.async {
                    appComponent!!.accountManager.ensureCredentials()
                    val raw = appComponent!!.accountManager.prefs.getString(AppConstants.credentialsKey)

                    // The stored value is encrypted with the account key and iv; after decryption
                    // it is parsed with listType.
                    if (raw != null) {
                        AppState.entries = appComponent!!.accountManager.gson.fromJson(
                            AesCipher.decrypt(
                                appComponent!!.accountManager.account!!.key,
                                appComponent!!.accountManager.account!!.iv,
                                raw
                            ),
                            appComponent!!.accountManager.listType
                        )

                        // Each entry's cookies field arrives as a JSON string and is replaced in
                        // place with a map parsed with mapType; the cast throws if it is not a
                        // String.
                        AppState.entries!!.forEach {
                                    it.cookies = appComponent!!.accountManager.gson.fromJson(
                                        it.cookies as String, appComponent!!.accountManager.mapType
                                    )
                        }
                    } else {
                        AppState.entries = ArrayList()
                    }

                    // Loaded whether or not stored entries existed.
                    AppState.appPreferences = appComponent!!.accountManager.loadProfile()
                }

                val rootResult = AppConstants.scope.async {
                    AppState.hasHuawei = appComponent!!.rootDetector.ckr(
                        appComponent!!.getContext(), false
                    )
                }

                val initExtra = AppConstants.scope.async {
                    val adController = appComponent!!.adController
                    val context = appComponent!!.getContext()

                    try {
                        // The completion callback is empty, so the ad SDK's initialization is not
                        // waited for; ad sound is then set to zero volume and muted.
                        MobileAds.initialize(context) { }
                        MobileAds.setAppVolume(0f)
                        MobileAds.setAppMuted(true)

                        // The inner catch logs placement failures only; the outer one logs
                        // failures of the MobileAds calls, and in that case the placement step is
                        // skipped.
                        try {
                            adController.placement = adController.credentialIdentity.loadSession()

                            // placements are fetched again once a day
                            if (adController.placement != null) {
                                // updated is a timestamp: one from today keeps the cached
                                // placements, and one from an earlier day triggers a fetch. A null
                                // updated throws, is logged, and nothing is fetched.
                                if (!DateUtils.isToday(adController.placement!!.updated!!)) {
                                    adController.fetchPlacements()
                                }
                            } else {
                                adController.fetchPlacements()
                            }
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    } catch (e: Exception) {
                        Logger.log(e)
                    }
                }

                val changeLog = AppConstants.scope.async {
                    // versionName can throw NameNotFoundException, which fails this job and
                    // surfaces at changeLog.await.
                    AppState.changedTags = appComponent!!.accountManager.isVersionChanged(
                        AppState.versionName
                    )
                }

                // All five jobs already run at the same time; each await rethrows its job's
                // exception, which skips the remaining awaits, so loaded is set only after all
                // five succeed.
                setTheme.await()
                credentials.await()
                rootResult.await()
                initExtra.await()
                changeLog.await()

                AppState.loaded = true
            }
        }

        /**
         * True only when the entry started after the current event: started_event 12 against event
         * 10 gives true, and 10 against 10 gives false. Throws if either id is null.
         */
        fun isNewEntry(entry: EntryDetails): Boolean {
            val event = EventUtils.findCurrentEvent()

            return entry.started_event!! > event.id!!
        }

        fun isDarkTheme(): Boolean = ThemeManager.settings!!.dark

        fun toggleTheme() {
            // Flips the stored flag and persists it right away, so the change survives a restart.
            ThemeManager.settings!!.dark =
                !ThemeManager.settings!!.dark
            appComponent!!.themeManager.persistSettings()
        }

        @get:Throws(PackageManager.NameNotFoundException::class)
        val versionName: String
            get() {
                // Flags 0 request only the basic package info of this app's own package.
                val packageInfo = appComponent!!.getContext().packageManager.getPackageInfo(
                    appComponent!!.getContext().packageName, 0
                )

                return packageInfo.versionName
            }

        /**
         * Throws when appPreferences is null, and returns null when the profile has no
         * notification_count.
         */
        fun getHasNotif(): Int? = appPreferences!!.notification_count

        fun getProfile(): FpmProfile = appPreferences!!

        fun updateUpcomingFixtures() {
            try {
                val event = EventUtils.findNextEvent()

                // keeps the fixtures whose event lies within four events from this one
                fixtures = fixtures!!.filter {
                    // Any exception here, such as null fixtures, a null element or no next event,
                    // falls to the catch below.
                    it!!.event != null && it.event!! >= event.id!! && it.event!! < event.id!! + 4
                }.toMutableList()
            } catch (e: Exception) {
                // the previous fixtures stay on failure
            }
        }
    }
}
