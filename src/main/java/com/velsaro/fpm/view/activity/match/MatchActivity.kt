/*
 * Shows one fixture. onInit parses the fixture from the launching intent. onLoadData fills the
 * header (teams, icons, and either the score or the kickoff time) and decides whether to request a
 * native ad. initViews, for started fixtures only, waits for that ad request to end and then lets
 * populateStats bind the stats list. The volatile adFinished flag is the only link between the ad
 * request and the waiting coroutine, and each path that skips or aborts the request sets it to
 * true. Taps on team names open club details, and player actions passed to onError open player
 * details; both reuse the shared extras bundle.
 */
package com.velsaro.fpm.view.activity.match

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.velsaro.fpm.R
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.log.ConstantsHolder as ErrorLogger
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.log.TimeUnits
import com.velsaro.fpm.ads2.NativeAdHolder
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.android.synthetic.main.activity_match.*
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Activity for displaying the details and stats of a single fixture
 */
class MatchActivity : BaseActivity(), View.OnClickListener, ErrorListener {

    /**
     * Filled by the native ad load callback in loadAds; populateStats uses only the first entry.
     */
    private val nativeAds: MutableList<UnifiedNativeAd> = ArrayList()
    private val localDb = AppState.localDb
    private val adapter = AppState.telemetry.feedAdapter()

    private lateinit var fixture: Fixture
    private var items: MutableList<Any?>? = null
    @Volatile private var adFinished = false

    override fun onInit() {
        extras = intent.extras!!

        // The fixture is passed as JSON in the extras
        fixture = gson.fromJson(extras.getString("BUNDLE_456278394"), Fixture::class.java)
    }

    override fun onLoadData() {

        // Set Ad Finished, to true or false depending on whether we are going to load an ad or not
        try {
            placers = adController.getUndByPos(StatusCodes.matchAdPosition)
            // An ad is wanted only when placements exist, the user is not premium and the random
            // draw is true. For example, a non-premium user with placements and a false draw gets
            // adFinished = true and no request.
            adFinished = placers == null || !(!AppState.isPremium() && StringUtils.randomBoolean())
            if (!adFinished) {
                // Even then, the request also needs a started fixture and enabled placements;
                // initViews only waits and binds stats for started fixtures.
                adFinished = !(fixture.started!! && AppState.notificationState.placements!!)
                if (!adFinished) {
                    // The Deferred returned by async is not kept; completion is signalled only
                    // through adFinished.
                    AppConstants.workScope.async { loadAds(this@MatchActivity) }
                }
            }
        } catch (ex: Exception) {
            // No ad will be requested, so nothing has to wait for it
            adFinished = true
        }

        // The provisional label shows only for a started fixture whose finished_provisional flag
        // is false; not-started or provisionally finished fixtures hide it.
        if (!fixture.finished_provisional!!) {
            if (fixture.started!!) {
                UiHelper.showView(tv_provisional)
            } else {
                UiHelper.hideView(tv_provisional)
            }
        } else {
            UiHelper.hideView(tv_provisional)
        }

        // Get teams
        val homeTeam = EventUtils.findTeamById(fixture.team_h!!)
        val awayTeam = EventUtils.findTeamById(fixture.team_a!!)

        // Build icon names
        val homeIconName = EventUtils.buildIconName(2, homeTeam.code!!)
        val awayIconName = EventUtils.buildIconName(2, awayTeam.code!!)

        // Set Fixture name details
        val homeTeamView = tv_fixture_home
        UiHelper.setTextValue(homeTeamView, homeTeam.short_name!!)

        // Set team icons
        val homeTeamIView = iv_team_home
        UiHelper.setImageRes(homeTeamIView, UiHelper.getDrawableResourceId(this, homeIconName!!))

        val awayTeamIView = iv_team_away
        UiHelper.setImageRes(awayTeamIView, UiHelper.getDrawableResourceId(this, awayIconName!!))

        val awayTeamView = tv_fixture_away
        UiHelper.setTextValue(awayTeamView, awayTeam.short_name!!)

        // Started fixtures show both scores and the dash in the theme's secondary accent colour
        // instead of the kickoff time.
        if (fixture.started!!) {
            val homeScoreView = tv_fixture_h_score
            UiHelper.setTextValue(homeScoreView, fixture.team_h_score.toString())
            val awayScoreView = tv_fixture_a_score
            UiHelper.setTextValue(awayScoreView, fixture.team_a_score.toString())
            UiHelper.showView(homeScoreView)
            UiHelper.showView(tv_fixture_dash)
            UiHelper.showView(awayScoreView)

            UiHelper.setTextColorRes(
                homeScoreView,
                UiHelper.getThemeAttrValue(awayScoreView.context, R.attr.colorAccentSecondary)
            )
            UiHelper.setTextColorRes(
                tv_fixture_dash,
                UiHelper.getThemeAttrValue(awayScoreView.context, R.attr.colorAccentSecondary)
            )
            UiHelper.setTextColorRes(
                awayScoreView,
                UiHelper.getThemeAttrValue(awayScoreView.context, R.attr.colorAccentSecondary)
            )

        } else {
            val kickOffView = tv_fixture_kickoff
            // Fixtures that have not started show the kickoff time, formatted with the UTC zone
            // string resource, plus the empty-match view instead of scores.
            val kickOff = TimeUnits.formatTimeOfDay(
                fixture.kickoff_time!!,
                ViewUtils.getResourceString(this, R.string.utc_tz)
            )
            UiHelper.setTextValue(kickOffView, kickOff)
            UiHelper.showView(tv_fixture_kickoff)
            UiHelper.showView(tv_empty_match)
        }

        UiHelper.setupRecyclerView(rv_match, true, false)
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_match, false)

    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_match)
    }

    /**
     * Handles actions passed in as a list. When the first element is the open-player action, the
     * second is taken as the player id, so [actionOpenPlayer, 42] opens player 42; other data is
     * ignored.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            if (data[0] is Int) {
                if (data[0] == AppConstants.actionOpenPlayer) {
                    // The shared extras bundle is cleared first so keys from the launching intent
                    // or an earlier navigation are not forwarded.
                    extras.clear()
                    this.extras.putInt("BUNDLE_456278394", data[1] as Int)
                    ViewUtils.startActivity(
                        this@MatchActivity,
                        PlayerInformationActivity::class,
                        extras,
                        false
                    )
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            }
        }
    }

    /**
     * For a started fixture, waits until the ad request is done and then shows the stats
     */
    override fun initViews() {
        val hasStarted = fixture.started!!
        // For started fixtures, a supervisor-backed UI coroutine shows the progress bar, waits for
        // the ad decision and then binds stats. Any exception is only logged, and the progress bar
        // stays visible if it comes before the hide call.
        if (hasStarted) {
            (AppConstants.uiScope + SupervisorJob()).launch {
                try {
                    UiHelper.showView(pb_match)
                    if (!adFinished) {
                        // The spin runs on the work scope's context so the UI thread stays free.
                        // It reads the flag that onLoadData set, and ends once onLoadData or the
                        // loadAds callbacks and catch block set adFinished to true.
                        withContext(AppConstants.workScope.coroutineContext) {
                            // Busy-waits until the ad has loaded or failed
                            while (!adFinished) {
                            }
                        }
                    }
                    populateStats(this@MatchActivity)
                    UiHelper.hideViewGone(pb_match)
                } catch (ex: Exception) {
                    ErrorLogger.logException(ex)
                }
            }
        } else {
            // Fixtures that have not started have no stats to load, so the progress bar and error
            // view are removed at once.
            UiHelper.hideViewGone(pb_match)
            UiHelper.hideViewGone(vw_error_view)
        }
    }

    // ############################   Abstract Methods ####################################

    override fun onPauseExtra() {}

    /**
     * Each listener set here is cleared in unbindListeners, which must name the same three views.
     */
    override fun bindListeners() {
        ib_back_match.setOnClickListener(this)
        tv_fixture_home.setOnClickListener(this)
        tv_fixture_away.setOnClickListener(this)
    }

    override fun unbindListeners() {
        ib_back_match.setOnClickListener(null)
        tv_fixture_home.setOnClickListener(null)
        tv_fixture_away.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        // Home and away team names open the club screen with that team's id under the same extras
        // key the other screens use.
        when (v!!.id) {
            R.id.ib_back_match -> onBackPressed()
            R.id.tv_fixture_home -> {
                extras.clear()
                this.extras.putInt("BUNDLE_456278394", this.fixture.team_h!!)
                ViewUtils.startActivity(this, ClubInformationActivity::class, extras, false)
            }
            R.id.tv_fixture_away -> {
                extras.clear()
                this.extras.putInt("BUNDLE_456278394", this.fixture.team_a!!)
                ViewUtils.startActivity(this, ClubInformationActivity::class, extras, false)
            }
        }
    }

    companion object {
        /**
         * Sets the stats list
         *
         * Drops old ad entries from the fixture stats, puts the first loaded
         * native ad on top and binds the result to the list
         */
        fun populateStats(matchActivity: MatchActivity) {
            // Takes the fixture's stats list. filterNot then builds a new list without earlier ad
            // entries, so the later insert does not change fixture.stats.
            matchActivity.items = matchActivity.fixture.stats!! as MutableList<Any?>
            matchActivity.items =
                matchActivity.items!!.filterNot { it is NativeAdHolder }.toMutableList()

            // The ad goes on top only if an ad loaded and at least one stat exists. For example,
            // stats [A, oldAd, B] with one loaded ad become [newAd, A, B], while empty stats stay
            // empty.
            if (matchActivity.nativeAds.size > 0) {
                if (matchActivity.items!!.size > 0) {
                    matchActivity.items!!.add(
                        0,
                        NativeAdHolder(
                            matchActivity.nativeAds[0],
                            UiHelper.inflateLayout(
                                matchActivity,
                                R.layout.template_native_ad_large_stroked
                            ) as UnifiedNativeAdView,
                            true
                        )
                    )
                }
            }

            // The activity itself, which implements ErrorListener, is passed as the third
            // argument.
            matchActivity.adapter.setData(
                AppConstants.typeMatchStats,
                matchActivity.items as MutableList<Any?>,
                matchActivity
            )

            matchActivity.rv_match.adapter = matchActivity.adapter

            UiHelper.runLayoutAnimation(matchActivity.rv_match)
        }

        /**
         * Native Ad Loader
         *
         * Requests a native ad for the first placement of this screen
         */
        private fun loadAds(matchActivity: MatchActivity) {
            // Any exception while building or sending the request sets adFinished, so the loop in
            // initViews can end.
            try {
                // Create a listener for loading native ads
                val adUnifiedListener = UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { ad ->
                    matchActivity.nativeAds.add(ad)
                }

                // Either outcome ends the wait for the ad
                val failedListener = object : AdListener() {
                    // Both failure and success set adFinished, which releases the loop in
                    // initViews; the ad object itself arrives through the unified listener above.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        matchActivity.adFinished = true
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        matchActivity.adFinished = true
                    }
                }

                // Requests a native ad for the first placement that getUndByPos returned in
                // onLoadData; the request is only started when placers was non-null there.
                AdController.loadUnifiedNative(
                    matchActivity,
                    failedListener,
                    adUnifiedListener,
                    matchActivity.placers!![0].id!!
                )
            } catch (ex: Exception) {
                // The ad request failed, so nothing has to wait for it
                matchActivity.adFinished = true
            }
        }

    }
}
