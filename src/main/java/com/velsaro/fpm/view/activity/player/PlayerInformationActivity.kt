/*
 * Shows one player's details and lets the user add the player to or remove the player from the
 * watchlist. onInit reads the player element and an optional Pick from the launching intent's
 * extras. onLoadData then fills in the kit image, the name, the watchlist icon and a three-tab
 * pager, and may start loading an interstitial ad. onLoadData needs playerInfo to be set by onInit
 * first, because it dereferences it with !!. A watchlist tap calls the repository on the IO
 * context, and only a Boolean true result updates the shared settings' watched list, the icon and
 * resultChanged, which onBackPressed reports to the caller.
 */
package com.velsaro.fpm.view.activity.player

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.velsaro.fpm.R
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.ui.tabs.TabPagerAdapter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.watchlist.WatchlistActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerInformationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Copied from playerInfo.code in onLoadData; both watchlist calls send it as a string, so a
     * null here throws inside their try and ends in the error dialog.
     */
    private var playerCode : Int? = null
    /**
     * Set true after any successful add or remove and never reset, so adding then removing the
     * same player still returns RESULT_OK.
     */
    private var resultChanged = false
    /**
     * Chooses which branch a watchlist tap runs; seeded from the settings' watched list in
     * onLoadData and flipped only when the repository returns true.
     */
    private var onWatchlist = false

    private var kitCode : String? = null
    /**
     * Only the first placer's id is used, for the interstitial.
     */
    private var adPlacers: List<Placer>? = null

    private val playerApiHelper = AppState.getLocalDb()
    private val repository = AppState.getAppComponent().getRepositoryComponent().getRepository()

    lateinit var teamInfo : Team
    var playerInfo : Element? = null
    var extraData : Pick? = null

    /**
     * tabCodes and tabTitles are parallel lists, so index i of each describes the same tab, in the
     * order summary, history, fixtures; they are appended to in onLoadData and never cleared here.
     */
    private val tabCodes = mutableListOf<Int>()
    private val tabTitles = mutableListOf<String>()

    private var pagerAdapter : TabPagerAdapter? = null

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_player_information)
    }

    override fun initViews() {}

    override fun onPauseExtra() {}

    override fun onInit() {
        // Throws if the activity was started with no extras at all.
        extras = intent.extras!!

        if (!extras.isEmpty) {
            // Bundle.getInt returns 0 when the key is absent, so the lookup then runs with id 0.
            playerInfo = EventUtils.findElementById(extras.getInt("BUNDLE_456278394"))

            if (extras.containsKey(AppConstants.getExtraKey())) {
                // The Pick travels as a JSON string under the extra key; the else branch clears
                // any earlier value when the key is missing.
                extraData = gson.fromJson(extras.getString(AppConstants.getExtraKey()), Pick::class.java)
            } else {
                extraData = null
            }
        }
    }

    override fun onLoadData() {
        try {
            // Cleared first so no ad from an earlier load stays assigned if this load is skipped
            // or fails.
            interstitialAd = null

            adPlacers = adController.getIsndByPos(StatusCodes.getPlayerInfoAdPosition())

            if (adPlacers != null) {
                // Ads load only for non-premium users whose placements flag is true; a null flag
                // throws, and the catch below turns that into no ad.
                if(!AppState.isPremium() && AppState.getNotificationState().placements!!) {
                    val adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            // A closed interstitial is discarded; only another run of onLoadData
                            // assigns a new one.
                            interstitialAd = null
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                        }
                    }

                    // The load result is assigned inside a separate coroutine, so interstitialAd
                    // can still be null if a watchlist toggle finishes before it.
                    AppConstants.getMainContext().async {
                        interstitialAd = AdController
                            .loadInterstitial(
                                this@PlayerInformationActivity,
                                adPlacers!![0].id!!)

                        interstitialAd?.adListener = adListener
                    }
                }
            }
        } catch (exception : Exception) {
            // Ad setup failures are swallowed here; the screen setup below sits outside the try
            // and still runs.
            interstitialAd = null
        }

        // The kit icon name comes from the element type and team code, and is then resolved to a
        // drawable id by name.
        kitCode = EventUtils.buildIconName(
            playerInfo!!.element_type!!,
            playerInfo!!.team_code!!)
        UiHelper.setImageResourceId(
            findViewById(ViewIds.iv_kit),
            UiHelper.getDrawableResourceId(this, kitCode!!))

        // teamInfo is lateinit, so reading it before this line runs throws
        // UninitializedPropertyAccessException.
        teamInfo = EventUtils.findTeamById(playerInfo!!.team!!)

        UiHelper.setTextValue(
            findViewById(ViewIds.tv_title_player_information),
            "${playerInfo!!.first_name} ${playerInfo!!.second_name}"
        )

        playerCode = playerInfo!!.code

        // True when any entry in the settings' watched list equals the player code; a null list or
        // a null entry throws.
        onWatchlist = AppState
            .getSettings()
            .watched!!
            .any { it!! == playerInfo!!.code }

        // On the watchlist shows ic_watchlist_off and off it shows ic_watchlist_on, the same
        // images the click handlers set after a successful add or remove.
        UiHelper.setImageResourceId(
            findViewById(ViewIds.ib_watchlist),
            if (onWatchlist) R.drawable.ic_watchlist_off
            else R.drawable.ic_watchlist_on)

        // A long press opens the watchlist screen. The bundle is emptied first so
        // WatchlistActivity gets no player data, which also leaves this activity's extras empty.
        findViewById<ImageButton>(ViewIds.ib_watchlist).setOnLongClickListener {
            extras.clear()

            ViewUtils.startActivity(
                this@PlayerInformationActivity,
                WatchlistActivity::class, extras, false)

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            true
        }

        tabCodes.add(AppConstants.getSummaryTab())
        tabCodes.add(AppConstants.getHistoryTab())
        tabCodes.add(AppConstants.getFixturesTab())

        tabTitles.add(ViewUtils.formatWithLocale(
            this@PlayerInformationActivity,
            ViewUtils.getResourceString(
                this@PlayerInformationActivity, R.string.summary)))
        tabTitles.add(ViewUtils.formatWithLocale(
            this@PlayerInformationActivity,
            ViewUtils.getResourceString(
                this@PlayerInformationActivity, R.string.history)))
        tabTitles.add(ViewUtils.formatWithLocale(
            this@PlayerInformationActivity,
            ViewUtils.getResourceString(
                this@PlayerInformationActivity, R.string.fixtures)))

        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        pagerAdapter!!.setTabs(tabCodes, tabTitles)

        findViewById<ViewPager>(ViewIds.vp_player_info).adapter = pagerAdapter
        findViewById<TabLayout>(ViewIds.tl_player_info).setupWithViewPager(
            findViewById(ViewIds.vp_player_info))

        // A limit of 3 keeps all three tab pages alive once created, instead of rebuilding them
        // when swiping.
        findViewById<ViewPager>(ViewIds.vp_player_info).offscreenPageLimit = tabCodes.size

        // Premium users do not see the watchlist button, though bindListeners still attaches its
        // click listener.
        if (AppState.isPremium()) {
            UiHelper.hideViewGone(findViewById(ViewIds.ib_watchlist))
        }
    }

    override fun bindListeners() {
        findViewById<ImageButton>(ViewIds.ib_back_player).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.ib_watchlist).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<ImageButton>(ViewIds.ib_back_player).setOnClickListener(null)
        findViewById<ImageButton>(ViewIds.ib_watchlist).setOnClickListener(null)
    }

    override fun onBackPressed() {
        // Tells the caller whether the watchlist changed, so it can refresh only when needed.
        setResult(if (resultChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onClick(view: View?) {
        // A null view throws here.
        when (view!!.id) {
            R.id.ib_back_player -> {
                onBackPressed()
            }
            R.id.ib_watchlist -> {
                if (onWatchlist) {
                    // Launched on the main context so the dialog, icon and toast updates run
                    // there, while the repository call is moved to the IO context and awaited.
                    AppConstants.getMainContext().launch {
                        try {
                            uiHelper.showProgressDialog(
                                this@PlayerInformationActivity,
                                getString(
                                    R.string.remove_watchlist)
                            )

                            val watchResponse = AppConstants.getIoContext().async {
                                repository.deleteWatch(playerCode!!.toString())
                            }.await()

                            // A string response other than the error status is ignored, except the retry status
                            when {
                                // Only a Boolean true counts as success. For example, false, a
                                // null or the error status string all fall to else and show the
                                // error dialog.
                                watchResponse is Boolean && watchResponse -> {
                                    // The cast assumes the settings list is mutable. Because
                                    // playerCode is Int?, remove takes an element rather than an
                                    // index, so it deletes the first entry equal to the code.
                                    onWatchlist = false

                                    (AppState.getSettings().watched!! as MutableList<Int?>).remove(playerCode)

                                    UiHelper.setImageResourceId(
                                        findViewById(ViewIds.ib_watchlist),
                                        R.drawable.ic_watchlist_on)
                                    UiHelper.showToast(
                                        this@PlayerInformationActivity,
                                        getString(R.string.remove_watch))

                                    resultChanged = true

                                    showInterstitialAd()
                                }
                                watchResponse is String && watchResponse != AppConstants.getStatusError() -> {
                                    if (watchResponse == AppConstants.getStatusRetry()) {
                                        openGameweekUpdate()
                                    }
                                }
                                else -> showErrorDialog()
                            }
                        } catch (exception : Exception) {
                            showErrorDialog()
                        }

                        // Placed outside the try so the progress dialog is dismissed after
                        // success, a handled response and a caught exception alike.
                        dismissProgress()
                    }
                } else {
                    AppConstants.getMainContext().launch {
                        try {
                            uiHelper.showProgressDialog(
                                this@PlayerInformationActivity,
                                getString(
                                    R.string.adding_watchlist)
                            )

                            // withContext suspends until addWatch returns on the IO scope's
                            // context, then resumes on the main context with the result.
                            val restResponse = withContext(
                                AppConstants.getIoContext().coroutineContext) {
                                repository.addWatch(playerCode!!.toString())
                            }

                            // A string response other than the error status is ignored, except the retry status
                            when {
                                // The same success rule as removal applies, but here the code is
                                // appended to the watched list and the icon switches to
                                // ic_watchlist_off.
                                restResponse is Boolean && restResponse -> {
                                    onWatchlist = true

                                    (AppState.getSettings().watched!! as MutableList<Int?>).add(playerCode)

                                    UiHelper.setImageResourceId(
                                        findViewById(ViewIds.ib_watchlist),
                                        R.drawable.ic_watchlist_off)
                                    resultChanged = true
                                    UiHelper.showToast(
                                        this@PlayerInformationActivity,
                                        getString(R.string.added_watch))

                                    showInterstitialAd()
                                }
                                restResponse is String && restResponse != AppConstants.getStatusError() -> {
                                    if (restResponse == AppConstants.getStatusRetry()) {
                                        openGameweekUpdate()
                                    }
                                }
                                else -> showErrorDialog()
                            }
                        } catch (exception : Exception) {
                            // Any exception, including a null playerCode, the list cast or the
                            // repository call, ends in the error dialog, and no state is changed.
                            showErrorDialog()
                        }

                        dismissProgress()
                    }
                }
            }
        }
    }

    // Dismisses the progress sheet, falling back to the error dialog if that fails
    private fun dismissProgress() {
        try {
            // Shared by both watchlist branches as their final step.
            uiHelper.dismissProgressDialog()
        } catch (exception : Exception) {
            showErrorDialog()
        }
    }
}
