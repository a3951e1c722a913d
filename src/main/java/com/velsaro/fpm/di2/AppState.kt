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
import com.velsaro.fpm.di.module.AppModule
import com.velsaro.fpm.di.module.ContextModule
import com.velsaro.fpm.log.Logger
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.model.ad.Placement
import com.velsaro.fpm.model.BootstrapStatic
import com.velsaro.fpm.model.event.EventData
import com.velsaro.fpm.model.EventStatus
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.fixture.GroupFixture
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.profile.FpmProfile
import com.velsaro.fpm.theme.ThemeSetting
import com.velsaro.fpm.presenter.EventUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class AppState {
    companion object {
        var started: Boolean = false
        var ready: Boolean = false
        var loaded: Boolean = false
        var hasHuawei: Boolean = false
        var changedTags: Boolean = false
        var firstLaunch: Boolean = false
        var consented: Boolean = false
        var appUpdateManager: AppUpdateManager? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var appPreferences: FpmProfile? = null
        var fixtures: List<Fixture?>? = null
        var sessionToken: String? = null
        var appModule: AppModule? = null
        var ftsIndexed: List<FpmUser>? = null
        var contextModule: ContextModule? = null
        var remoteConfig: BootstrapStatic? = null
        var currentEvent: EventStatus? = null
        var eventData: EventData? = null
        var groupFixtures: List<GroupFixture>? = null
        var seenProfileEntities: List<Int>? = null
        var entryDetails: EntryDetails? = null
        var placement: Placement? = null
        var appComponent: AppComponent? = null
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

        /**
         * This and the other !! getters throw NullPointerException when called before their
         * component or value is set.
         */
        fun getToolbar(): ToolbarComponent = toolbarComponent!!

        fun setUpdateManager(appUpdateManager: AppUpdateManager) {
            AppState.appUpdateManager = appUpdateManager
        }

        fun getBootstrapStatic(): BootstrapStatic = remoteConfig!!

        fun getLeague(): LeagueComponent = leagueComponent!!

        fun getSquad(): SquadComponent = squadComponent!!

        fun getComponent(): AppComponent = appComponent!!

        fun getEventUtils(): EventUtils = appComponent!!.mediaHelper

        /**
         * This is 31 percent of the screen height, truncated, so 2000 px gives 620.
         */
        fun getScaledHeight(): Int = (screenHeight!! * 0.31).toInt()

        /**
         * Each task runs on AppConstants.scope instead of this coroutineScope, so cancelling the
         * caller does not cancel them. If a task throws, await rethrows that exception here and
         * loaded stays false.
         */
        suspend fun initAppData() {
            coroutineScope {
                val setTheme = AppConstants.scope.async {
                    val themeManager = appComponent!!.themeManager
                    val raw = themeManager.prefs.getString(AppConstants.themeKey)

                    if (raw != null) {
                        ThemeManager.settings = themeManager.gson.fromJson(raw, ThemeSetting::class.java)
                    } else {
                        ThemeManager.settings = ThemeSetting(false, ThemeConstants.defaultColor)
                        // The default is written back so the next launch reads stored JSON instead
                        // of building it again.
                        themeManager.prefs.putString(
                            AppConstants.themeKey,
                            themeManager.gson.toJson(ThemeManager.settings)
                        )
                    }

                    themeManager.persistSettings()
                }

                // ensureCredentials runs first because the account key and iv read below come from
                // featureFlags.account.
                val credentials = AppConstants.scope.async {
                    appComponent!!.featureFlags.ensureCredentials()
                    val raw = appComponent!!.featureFlags.prefs.getString(AppConstants.credentialsKey)

                    if (raw != null) {
                        AppState.ftsIndexed = appComponent!!.featureFlags.gson.fromJson(
                            AesCipher.decrypt(
                                appComponent!!.featureFlags.account!!.key,
                                appComponent!!.featureFlags.account!!.iv,
                                raw
                            ),
                            appComponent!!.featureFlags.listType
                        )

                        // Each user's cookies arrive as a JSON string and are replaced in place by
                        // the parsed map.
                        AppState.ftsIndexed!!.forEach {
                                    it.cookies = appComponent!!.featureFlags.gson.fromJson(
                                        it.cookies as String, appComponent!!.featureFlags.mapType
                                    )
                        }
                    } else {
                        // When no value is stored the list is set to empty, so ftsIndexed is never
                        // null after this task.
                        AppState.ftsIndexed = ArrayList()
                    }

                    AppState.appPreferences = appComponent!!.featureFlags.loadProfile()
                }

                val rootResult = AppConstants.scope.async {
                    AppState.hasHuawei = appComponent!!.rootDetector.ckr(
                        appComponent!!.getContext(), false
                    )
                }

                val initExtra = AppConstants.scope.async {
                    val adController = appComponent!!.preferenceHelper
                    val context = appComponent!!.getContext()

                    try {
                        MobileAds.initialize(context) { }
                        // Ads play at zero volume and muted.
                        MobileAds.setAppVolume(0f)
                        MobileAds.setAppMuted(true)

                        // This is a separate try so a placement failure is logged without undoing
                        // the ad setup above.
                        try {
                            adController.placement = adController.placementDao.getPlacement()

                            // placements are fetched again once a day
                            if (adController.placement != null) {
                                // updated is a millisecond timestamp checked against the device's
                                // current day.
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
                    // The check uses the installed version name, whose lookup can throw if the
                    // package is not found.
                    AppState.changedTags = appComponent!!.featureFlags.isVersionChanged(
                        AppState.versionName
                    )
                }

                setTheme.await()
                credentials.await()
                rootResult.await()
                initExtra.await()
                changeLog.await()

                // This is reached only after all five tasks have finished without throwing.
                AppState.loaded = true
            }
        }

        fun isNewEntry(entry: EntryDetails): Boolean {
            val event = appComponent!!.mediaHelper.findCurrentEvent()

            // Equal ids give false: an entry that started in event 5 is not new while event 5 is
            // current.
            return entry.started_event!! > event.id!!
        }

        fun isDarkTheme(): Boolean = ThemeManager.settings!!.dark

        /**
         * This needs the settings loaded by initAppData, and the flip is persisted at once.
         */
        fun toggleTheme() {
            ThemeManager.settings!!.dark =
                !ThemeManager.settings!!.dark
            appComponent!!.themeManager.persistSettings()
        }

        /**
         * getPackageInfo throws NameNotFoundException, and the annotation declares it for Java
         * callers.
         */
        @get:Throws(PackageManager.NameNotFoundException::class)
        val versionName: String
            get() {
                val packageInfo = appComponent!!.getContext().packageManager.getPackageInfo(
                    appComponent!!.getContext().packageName, 0
                )

                return packageInfo.versionName
            }

        fun getHasNotif(): Int? = appPreferences!!.notification_count

        fun getProfile(): FpmProfile = appPreferences!!

        fun updateUpcomingFixtures() {
            try {
                val event = getEventUtils().findUpcomingEvent()

                // keeps the fixtures whose event lies within four events from this one
                fixtures = fixtures!!.filter {
                    // With an upcoming event id of 10, fixtures for events 10 to 13 stay. A null
                    // element throws, and the catch keeps the old list.
                    it!!.event != null && it.event!! >= event.id!! && it.event!! < event.id!! + 4
                }.toMutableList()
            } catch (e: Exception) {
                // the previous fixtures stay on failure
            }
        }
    }
}
