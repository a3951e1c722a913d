/*
 * Loads the player's classic leagues and cup data in parallel through the presenter, sorts the
 * leagues into two lists, and renders three card sections plus an optional native ad card.
 * onViewReady prepares the ad card and the three recycler views, and onFirstVisible runs the
 * fetch, store, group and render steps inside one coroutine. The isInitialized flag is shared by
 * the two paths: rendering waits until the ad setup sets it, and each ad outcome sets it to true.
 * Pull to refresh, the retry button and an OK result from a league screen all run onFirstVisible
 * again. Click and refresh listeners are attached in onResumeFragment and removed in
 * onPauseFragment.
 */
package com.velsaro.fpm.view.fragment.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.cup.Cup
import com.velsaro.fpm.cup.CupMatch
import com.velsaro.fpm.league.ClassicLeague
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.presenter.LeaguesPresenter
import com.velsaro.fpm.view.activity.join.JoinCreateLeagueActivity
import com.velsaro.fpm.view.activity.league.LeagueActivity
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.base.BaseFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.coroutines.async
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class LeaguesFragment : BaseFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    /**
     * Both lists stay null until groupLeagues runs; renderLeagues dereferences them with !! inside
     * try blocks.
     */
    private var privateLeagues: MutableList<ClassicLeague>? = null
    private var publicLeagues: MutableList<ClassicLeague>? = null
    private var presenter: LeaguesPresenter

    /**
     * These hold the last accepted responses; a failed load does not clear them.
     */
    private var cupResponse: Cup? = null
    private var leaguesResponse: EntryDetails? = null
    private var cupAdapter: FeedAdapter
    private var privateAdapter: FeedAdapter
    private var publicAdapter: FeedAdapter

    /**
     * The adapters are built once per fragment instance, and every reload hands new data to the
     * same adapters.
     */
    init {
        setLayoutRes(R.layout.fragment_leagues)
        presenter = AppState.appComponent.presenterModule().leaguesPresenter()
        cupAdapter = AppState.telemetry.newFeedAdapter()
        privateAdapter = AppState.telemetry.newFeedAdapter()
        publicAdapter = AppState.telemetry.newFeedAdapter()
    }

    override fun onHidden() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val ftActivity = activity as MainActivity
        ftActivity.showTeamTitle(ViewUtils.getResourceString(
            activity!!,
            R.string.leagues
        ))
        ftActivity.hideGameweek()
    }

    /**
     * The ad card is hidden and isInitialized set to true on every path except one: ad items
     * exist, the user is not premium, AppState.isReady is false and placements is true. In that
     * case loadAd runs and its listener sets the flag later.
     */
    override fun onViewReady() {
        try {
            // Any exception here, including the !! on placements, falls to the catch below, which
            // hides the ad card just like the other skip paths.
            items = adController.getUndByPos(StatusCodes.getAdCode())
            if (items != null) {
                if (!AppState.isPremium) {
                    if (!AppState.isReady) {
                        if (AppState.notificationState.placements!!) {
                            // loadAd runs on the background scope, so the setup below goes ahead
                            // without waiting for the ad.
                            AppConstants.backgroundScope().async { loadAd() }
                        } else {
                            UiHelper.hideViewGone(
                                requireView().findViewById(
                                    ViewIds.cv_leagues_nv_ad_1
                                )
                            )
                            isInitialized = true
                        }
                    } else {
                        UiHelper.hideViewGone(
                            requireView().findViewById(
                                ViewIds.cv_leagues_nv_ad_1
                            )
                        )
                        isInitialized = true
                    }
                } else {
                    UiHelper.hideViewGone(
                        requireView().findViewById(
                            ViewIds.cv_leagues_nv_ad_1
                        )
                    )
                    isInitialized = true
                }
            } else {
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.cv_leagues_nv_ad_1
                    )
                )
                isInitialized = true
            }
        } catch (e: Exception) {
            UiHelper.hideViewGone(
                requireView().findViewById(
                    ViewIds.cv_leagues_nv_ad_1
                )
            )
            isInitialized = true
        }

        // The spinner colors come from theme attributes, resolved against the SwipeRefreshLayout's
        // own context.
        UiHelper.setRefreshSchemeColors(
            requireView().findViewById(
                ViewIds.sr_leagues
            ),
            UiHelper.getThemeAttrValue(
                requireView().findViewById<SwipeRefreshLayout>(
                    ViewIds.sr_leagues
                ).context,
                R.attr.colorAccentSecondary
            )
        )
        UiHelper.setRefreshColor(
            requireView().findViewById(
                ViewIds.sr_leagues
            ),
            UiHelper.getThemeAttrValue(
                requireView().findViewById<SwipeRefreshLayout>(
                    ViewIds.sr_leagues
                ).context,
                R.attr.colorPrimaryDark
            )
        )
        // Each recycler view gets the same setup and has nested scrolling turned off, so it does
        // not handle nested scroll events itself.
        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_leagues_private),
            true, true
        )
        ViewCompat.setNestedScrollingEnabled(
            requireView().findViewById(ViewIds.rv_leagues_private),
            false
        )
        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_cups),
            true, true
        )
        ViewCompat.setNestedScrollingEnabled(
            requireView().findViewById(ViewIds.rv_cups),
            false
        )
        UiHelper.setupRecyclerView(
            requireView().findViewById(ViewIds.rv_leagues_public),
            true, true
        )
        ViewCompat.setNestedScrollingEnabled(
            requireView().findViewById(ViewIds.rv_leagues_public),
            false
        )
    }

    /**
     * This is also the item click callback: the adapters receive this fragment as their listener
     * and pass a list holding the click type at index 0 and the item at index 1. Data that is not
     * a list, or that carries an unknown click type, is ignored.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            when (data[0] as Int) {
                AppConstants.clickCupMatch() -> {
                    extras.clear()
                    extras.putInt(
                        AppConstants.keyEvent(),
                        (data[1] as CupMatch).event!!
                    )
                    // Opens the opponent's manager screen. For example, with the user's entry 10,
                    // a match of entry_1 10 against entry_2 22 opens 22, while entry_1 5 against
                    // entry_2 10 opens 5.
                    if (AppState.settings.player!!.entry != (data[1] as CupMatch).entry_1_entry!!) {
                        extras.putInt(
                            AppConstants.keyEntry(),
                            (data[1] as CupMatch).entry_1_entry!!
                        )
                    } else {
                        extras.putInt(
                            AppConstants.keyEntry(),
                            (data[1] as CupMatch).entry_2_entry!!
                        )
                    }

                    ViewUtils.startActivity(
                        activity!! as AppCompatActivity,
                        ManagerActivity::class, extras, false
                    )
                }

                AppConstants.clickLeague() -> {
                    extras.clear()
                    // The clicked league travels to LeagueActivity as JSON. The league request
                    // code lets onActivityResult reload the page when that screen returns OK.
                    extras.putString(
                        "BUNDLE_456278394",
                        serializer.toJson(data[1])
                    )
                    extras.putBoolean(AppConstants.keyLeagueFlag(), true)
                    ViewUtils.startActivityForResult(
                        activity!! as AppCompatActivity,
                        LeagueActivity::class, extras,
                        RequestCodes.getLeagueRequestCode()
                    )
                }
            }
        }
    }

    override fun onFirstVisible() {
        (AppConstants.mainScope() + SupervisorJob()).launch {
            try {
                // The progress bar appears only for a first load or a retry. A pull to refresh
                // already shows the swipe spinner.
                if (!UiHelper.isRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_leagues))) {
                    UiHelper.showView(requireView().findViewById(ViewIds.pb_leagues))
                }
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.vw_error_view
                    )
                )

                // Both requests start before either one is awaited, so they run at the same time.
                val leaguesJob = AppConstants.backgroundScope().async {
                    presenter.all(AppState.settings.player!!.entry.toString())
                }

                val cupJob = AppConstants.backgroundScope().async {
                    presenter.cups(AppState.settings.player!!.entry.toString())
                }

                // The leagues result is checked first. If it is rejected, the cup result is never
                // awaited and rendering does not happen.
                if (!storeLeaguesResponse(leaguesJob.await())) return@launch
                if (!storeCupResponse(cupJob.await())) return@launch

                // Grouping runs before the wait below, so the lists are ready when the ad setup
                // finishes.
                groupLeagues()

                if (!isInitialized) {
                    // Wait until the ad setup has finished
                    withContext(AppConstants.backgroundScope().coroutineContext) {
                        while (!isInitialized) {
                        }
                    }
                }

                renderLeagues()
            } catch (e: Exception) {
                // Any exception in fetching, grouping or rendering, such as a null league list,
                // shows the error view and stops the spinners.
                onLoadFailed()
            }
        }
    }

    /**
     * requireView() throws if the view is gone, so these calls rely on the view existing while the
     * fragment is resumed.
     */
    override fun onResumeFragment() {
        requireView().findViewById<FloatingActionButton>(ViewIds.fab_leagues_add)
            .setOnClickListener(this)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_leagues)
            .setOnRefreshListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry)
            .setOnClickListener(this)
    }

    /**
     * The same three views lose their listeners, so no click or refresh can start a load while the
     * fragment is paused.
     */
    override fun onPauseFragment() {
        requireView().findViewById<FloatingActionButton>(ViewIds.fab_leagues_add)
            .setOnClickListener(null)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_leagues)
            .setOnRefreshListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry)
            .setOnClickListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // JoinCreateLeagueActivity and LeagueActivity both use this request code, so an OK
            // result from either one reloads the page.
            if (requestCode == RequestCodes.getLeagueRequestCode()) {
                onRefresh()
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view throws here. Retry calls onFirstVisible directly, so it shows the progress
        // bar rather than the swipe spinner.
        when (v!!.id) {
            R.id.fab_leagues_add -> {
                extras.clear()
                ViewUtils.startActivityForResult(
                    activity!! as AppCompatActivity,
                    JoinCreateLeagueActivity::class,
                    extras,
                    RequestCodes.getLeagueRequestCode()
                )
            }
            R.id.bt_retry -> onFirstVisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        // Setting refreshing before the reload means onFirstVisible sees it and skips the progress
        // bar.
        isPaused = true
        UiHelper.setRefreshing(
            requireView().findViewById(
                ViewIds.sr_leagues
            ), true
        )
        onFirstVisible()
    }

    private fun onLoadFailed() {
        showErrorState(true)
    }

    /**
     * Returns true only for an EntryDetails response and stores it. An error string or an unknown
     * string shows the error view, and the updating string opens the gameweek update. Any other
     * type, including null, returns false without changing the UI.
     */
    private fun storeLeaguesResponse(response: Any?): Boolean {
        try {
            if (response is EntryDetails) {
                leaguesResponse = response
                return true
            } else if (response is String) {
                when (response) {
                    AppConstants.errorResponse() -> showErrorState(true)
                    AppConstants.updatingResponse() -> openGameweekUpdate()
                    else -> showErrorState(true)
                }
            }
        } catch (e: Exception) {
            showErrorState(true)
        }

        return false
    }

    /**
     * Follows the same rules as storeLeaguesResponse but accepts only a Cup. Its false result also
     * stops the load before grouping.
     */
    private fun storeCupResponse(response: Any?): Boolean {
        try {
            if (response is Cup) {
                cupResponse = response
                return true
            } else if (response is String) {
                when (response) {
                    AppConstants.errorResponse() -> showErrorState(true)
                    AppConstants.updatingResponse() -> openGameweekUpdate()
                    else -> showErrorState(true)
                }
            }
        } catch (e: Exception) {
            showErrorState(true)
        }

        return false
    }

    /**
     * New lists are built on each call, so a refresh replaces the earlier grouping instead of
     * adding to it. If leaguesResponse is null, nothing happens and the old lists stay.
     */
    private fun groupLeagues() {
        leaguesResponse?.let {
            privateLeagues = ArrayList()
            publicLeagues = ArrayList()

            // A null leagues or classic list throws here, and the catch in onFirstVisible turns
            // that into the error view.
            for (league in it.leagues!!.classic!!) {
                // league_type is compared with string resources. A league matching
                // global_league_check goes to the public list, one matching private_league_check
                // or public_league_check goes to the private list, and any other type is left out.
                when (league!!.league_type) {
                    getString(R.string.global_league_check) -> {
                        publicLeagues!!.add(league)
                    }

                    getString(R.string.private_league_check) -> {
                        privateLeagues!!.add(league)
                    }

                    getString(R.string.public_league_check) -> {
                        privateLeagues!!.add(league)
                    }
                }
            }
        }
    }

    private fun renderLeagues() {
        // Each of the three sections has its own try, so a failure in one does not stop the
        // others. Its empty catch leaves that section as it was.
        try {
            // When there are no private leagues, the list is hidden and the empty text shown
            // instead. The card itself is shown in both cases.
            if (privateLeagues!!.size > 0) {
                privateAdapter.setData(
                    AppConstants.typeLeague(),
                    privateLeagues!! as MutableList<Any?>,
                    this
                )
                requireView().findViewById<RecyclerView>(ViewIds.rv_leagues_private)
                    .adapter = privateAdapter
                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.rv_leagues_private
                    )
                )
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.tv_leagues_private_empty
                    )
                )
            } else {
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.rv_leagues_private
                    )
                )
                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.tv_leagues_private_empty
                    )
                )
            }

            UiHelper.showView(
                requireView().findViewById(
                    ViewIds.cv_leagues_private
                )
            )
        } catch (e: Exception) {
        }

        try {
            if (cupResponse != null) {
                // The label is the gw string, a space, then the qualification event number. For
                // example, with event 5 it reads the gw text followed by " 5".
                UiHelper.setTextValue(
                    requireView().findViewById(
                        ViewIds.tv_cup_qualification
                    ), StringBuilder().append(
                        ViewUtils.getResourceString(
                            requireContext(),
                            R.string.gw
                        )
                    ).append(" ").append(
                        cupResponse!!.cup_status!!.qualification_event!!
                    ).toString()
                )

                // When cup matches exist, the adapter also gets the user's entry, and the header
                // and list replace the description text.
                if (cupResponse!!.cup_matches!!.size > 0) {
                    cupAdapter.setData(
                        AppConstants.typeCupMatch(),
                        cupResponse!!.cup_matches!!.toMutableList() as MutableList<Any?>,
                        this, AppState.settings.player!!.entry
                    )
                    requireView().findViewById<RecyclerView>(ViewIds.rv_cups)
                        .adapter = cupAdapter
                    UiHelper.showView(
                        requireView().findViewById(
                            ViewIds.ll_cup_header
                        )
                    )
                    UiHelper.showView(
                        requireView().findViewById(
                            ViewIds.rv_cups
                        )
                    )
                    UiHelper.hideViewGone(
                        requireView().findViewById(
                            ViewIds.tv_cups_desc
                        )
                    )

                    UiHelper.showView(
                        requireView().findViewById(
                            ViewIds.cv_leagues_cup
                        )
                    )
                } else {
                    // Without matches, qualification_state is lowercased and searched for the
                    // not_qualified_alias text. A match shows the not qualified message, and any
                    // other state shows the qualified message.
                    if (cupResponse!!.cup_status!!.qualification_state!!.toLowerCase().contains(
                            ViewUtils.getResourceString(requireContext(), R.string.not_qualified_alias)
                        )) {
                        UiHelper.setTextValue(
                            requireView().findViewById(
                                ViewIds.tv_cups_desc
                            ),
                            StringBuilder().append(ViewUtils.getResourceString(requireContext(), R.string.not_qualified)).toString()
                        )
                    } else {
                        UiHelper.setTextValue(
                            requireView().findViewById(
                                ViewIds.tv_cups_desc
                            ),
                            StringBuilder().append(
                                ViewUtils.getResourceString(requireContext(), R.string.qualified)
                            ).toString()
                        )
                    }

                    UiHelper.hideViewGone(
                        requireView().findViewById(
                            ViewIds.ll_cup_header
                        )
                    )
                    UiHelper.hideViewGone(
                        requireView().findViewById(
                            ViewIds.rv_cups
                        )
                    )

                    UiHelper.showView(
                        requireView().findViewById(
                            ViewIds.tv_cups_desc
                        )
                    )
                }
            } else {
                // A null cup response hides the whole cup card.
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.cv_leagues_cup
                    )
                )
            }
        } catch (e: Exception) {
        }

        try {
            // The public section mirrors the private one: data fills the list, no data shows the
            // empty text, and the card is shown in both cases.
            if (publicLeagues!!.size > 0) {
                publicAdapter.setData(
                    AppConstants.typeLeague(),
                    publicLeagues!! as MutableList<Any?>,
                    this
                )
                requireView().findViewById<RecyclerView>(ViewIds.rv_leagues_public)
                    .adapter = publicAdapter
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.tv_leagues_public_empty
                    )
                )

                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.cv_leagues_public
                    )
                )
                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.rv_leagues_public
                    )
                )
            } else {
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.rv_leagues_public
                    )
                )
                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.tv_leagues_public_empty
                    )
                )
                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.cv_leagues_public
                    )
                )
            }
        } catch (e: Exception) {
        }

        // The add button is shown only once a render has run.
        UiHelper.showView(requireView().findViewById(ViewIds.fab_leagues_add))
        // Passing false only stops the swipe spinner and hides the progress bar. The error view is
        // hidden at the start of onFirstVisible, not here.
        showErrorState(false)
    }

    /**
     * The true flag only decides whether the error view is shown. The refresh spinner and progress
     * bar are cleared in both cases.
     */
    private fun showErrorState(state: Boolean) {
        try {
            // Each call in this block goes through requireView(), and the empty catch swallows any
            // exception thrown while updating these views.
            if (state) UiHelper.showView(
                requireView().findViewById(
                    ViewIds.vw_error_view
                )
            )
            UiHelper.setRefreshing(
                requireView().findViewById(
                    ViewIds.sr_leagues
                ), false
            )
            UiHelper.hideViewGone(
                requireView().findViewById(
                    ViewIds.pb_leagues
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * The ad is rendered into the card's first child, which must be a LinearLayout, and uses the
     * id of the first ad item. Any failure, such as an empty items list or another child type,
     * hides the card and sets the flag so rendering can go ahead.
     */
    private fun loadAd() {
        try {
            adController.loadNativeInto(
                requireActivity(),
                AdLoadListener(),
                requireView().findViewById<CardView>(ViewIds.cv_leagues_nv_ad_1)
                    .getChildAt(0) as LinearLayout,
                items!![0].id!!
            )
        } catch (e: Exception) {
            UiHelper.hideViewGone(
                requireView().findViewById(
                    ViewIds.cv_leagues_nv_ad_1
                )
            )
            isInitialized = true
        }
    }

    /**
     * Both callbacks switch to the main scope before touching views. Both set isInitialized, which
     * releases the waiting load in onFirstVisible.
     */
    private inner class AdLoadListener : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            // A failed load hides the ad card.
            AppConstants.mainScope().async {
                UiHelper.hideViewGone(
                    requireView().findViewById(
                        ViewIds.cv_leagues_nv_ad_1
                    )
                )
                isInitialized = true
            }
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            // A loaded ad makes the card visible.
            AppConstants.mainScope().async {
                UiHelper.showView(
                    requireView().findViewById(
                        ViewIds.cv_leagues_nv_ad_1
                    )
                )
                isInitialized = true
            }
        }
    }
}
