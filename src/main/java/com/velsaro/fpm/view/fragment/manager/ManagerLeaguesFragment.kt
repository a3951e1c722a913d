/*
 * Shows one manager's leagues in three cards: private and other classic leagues, cup matches, and
 * global leagues. Data comes from LeaguesPresenter through two concurrent requests in getData.
 * Their results are parsed into fields, the classic leagues are split into two lists by
 * groupLeagues, and renderContent then toggles the views. onFirstVisible copies the manager fields
 * from the host ManagerActivity, and click and refresh listeners exist only between resume and
 * pause. Row taps come back through onError, and a RESULT_OK from a launched screen reloads
 * everything through onRefresh.
 */
package com.velsaro.fpm.view.fragment.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.cup.Cup
import com.velsaro.fpm.cup.CupMatch
import com.velsaro.fpm.league.ClassicLeague
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.presenter.LeaguesPresenter
import com.velsaro.fpm.view.activity.join.JoinCreateLeagueActivity
import com.velsaro.fpm.view.activity.league.LeagueActivity
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper.Companion.getThemeAttrValue
import com.velsaro.fpm.view.util.UiHelper.Companion.hideViewGone
import com.velsaro.fpm.view.util.ViewUtils.isLayoutRefreshing as isRefreshingState
import com.velsaro.fpm.view.util.ViewUtils.setRefreshColor
import com.velsaro.fpm.view.util.ViewUtils.setRefreshSchemeColors
import com.velsaro.fpm.view.util.ViewUtils.setRefreshingState
import com.velsaro.fpm.view.util.ViewUtils.setTextValue
import com.velsaro.fpm.view.util.ViewUtils.setupRecyclerView
import com.velsaro.fpm.view.util.UiHelper.Companion.showView
import com.velsaro.fpm.view.util.ViewUtils
import com.velsaro.fpm.view.util.ViewUtils.startActivity
import com.velsaro.fpm.view.util.ViewUtils.startActivityForResult
import kotlinx.android.synthetic.main.fragment_leagues.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Implements the listener interfaces itself, so the fragment is what gets passed to the buttons,
 * the swipe layout and the three adapters as their callback.
 */
class ManagerLeaguesFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    init {
        // Assigned in init, so the value is set during construction, before any lifecycle method
        // runs.
        layoutRes = R.layout.fragment_leagues
    }

    /**
     * The private and cup adapters created here are reused on every render, while publicAdapter is
     * replaced on each successful render.
     */
    private var leaguesPresenter: LeaguesPresenter = AppState.appComponent.leaguesComponent().presenter()
    private var privateAdapter: FeedAdapter? = AppState.telemetry.feedAdapter()
    private var publicAdapter: FeedAdapter? = AppState.telemetry.feedAdapter()
    private var cupAdapter: FeedAdapter? = AppState.telemetry.feedAdapter()
    /**
     * Holds the last successful parse only, so a failed reload leaves the previous value in place;
     * getData's local vals of the same name shadow these fields.
     */
    private var leaguesResponse: EntryDetails? = null
    private var cupResponse: Cup? = null
    /**
     * Stays null until groupLeagues runs; before that, renderContent's !! throws and its catch
     * skips the section.
     */
    private var privateLeagues: MutableList<ClassicLeague>? = null
    private var publicLeagues: MutableList<ClassicLeague>? = null
    /**
     * Copied from ManagerActivity in onFirstVisible; if getData runs while this is still null,
     * toString() sends the text "null" to the presenter.
     */
    private var managerId: Int? = null
    private var managerTeamId: Int? = null
    private var managerUser: EntryDetails? = null
    private var managerLeagueCount: Int? = null

    override fun onViewReady() {}

    /**
     * update ui on success
     */
    private fun renderContent() {
        // Each section has its own try, so a null field in one section cannot stop the others from
        // rendering; the exception is dropped silently.
        try {
            // With zero private leagues the list is hidden and the empty text shown; the card
            // itself is shown in both cases.
            if (privateLeagues!!.size > 0) {
                privateAdapter!!.setData(AppConstants.leagueSectionType, privateLeagues!! as MutableList<Any?>, this@ManagerLeaguesFragment)
                with(rv_leagues_private) {
                    adapter = privateAdapter
                    showView(rv_leagues_private)
                    hideViewGone(tv_leagues_private_empty)
                }
            }
            else {
                hideViewGone(rv_leagues_private)
                showView(tv_leagues_private_empty)
            }
            showView(cv_leagues_private)
        } catch (e: Exception) {}
        try {
            if (cupResponse != null) {
                // Any null in the cup_status chain throws here, so the whole cup section is
                // skipped, including the hiding done in its other branches.
                tv_cup_qualification.setTextValue("${ViewUtils.getResourceString(context!!, R.string.gw)} ${cupResponse!!.cup_status!!.qualification_event!!}")
                if (cupResponse!!.cup_matches!!.size > 0) {
                    cupAdapter!!.setData(AppConstants.cupSectionType, cupResponse!!.cup_matches!!.toMutableList() as MutableList<Any?>, this@ManagerLeaguesFragment, managerId)
                    with(rv_cups) {
                        adapter = cupAdapter
                        showView(ll_cup_header)
                        showView(rv_cups)
                        hideViewGone(tv_cups_desc)
                    }
                    // The cup card is shown only on this branch; the no-matches branch changes the
                    // views inside the card but not the card's own visibility.
                    showView(cv_leagues_cup)
                }
                else {
                    // The state is lowercased but the alias resource is not, so a match needs the
                    // resource text to already be lowercase and contained in the state.
                    if (cupResponse!!.cup_status!!.qualification_state!!.toLowerCase().contains(ViewUtils.getResourceString(context!!, R.string.not_qualified_alias))) {
                        tv_cups_desc.setTextValue("${ViewUtils.getResourceString(context!!, R.string.not_qualified)}")
                    }
                    else {
                        tv_cups_desc.setTextValue("${ViewUtils.getResourceString(context!!, R.string.qualified)}")
                    }
                    hideViewGone(ll_cup_header)
                    hideViewGone(rv_cups)
                    showView(tv_cups_desc)
                }
            } else {
                // No cup response at all hides the entire cup card.
                hideViewGone(cv_leagues_cup)
            }
        } catch (e: Exception) {}
        try {
            if (publicLeagues!!.size > 0) {
                publicAdapter = AppState.telemetry.feedAdapter()
                publicAdapter!!.setData(AppConstants.leagueSectionType, publicLeagues!! as MutableList<Any?>, this@ManagerLeaguesFragment)
                with(rv_leagues_public) {
                    adapter = publicAdapter
                    hideViewGone(tv_leagues_public_empty)
                    showView(cv_leagues_public)
                }
                showView(rv_leagues_public)
            }
            else {
                hideViewGone(rv_leagues_public)
                showView(tv_leagues_public_empty)
                showView(cv_leagues_public)
            }
        } catch (e: Exception) {}
        // showError(false) does not show the error view; it only ends the swipe refresh and hides
        // the progress bar.
        hideViewGone(fab_leagues_add)
        showError(false)
    }

    private fun sendTrackingData() {
        // Both tracking lists are skipped entirely when AppState.database is null.
        if (AppState.database != null) {
            AppState.database!!.onError(mutableListOf(AppConstants.managerTag, ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.leagues)))
            AppState.database!!.onError(mutableListOf(AppConstants.managerLeaguesId))
        }
    }

    override fun onAfterViewCreated() = getData()

    private fun getData() {
        (AppConstants.appScope + Dispatchers.Main).launch {
            try {
                // The progress bar is skipped during a swipe refresh, so only one loading
                // indicator is visible.
                if (!sr_leagues.isRefreshingState()) showView(pb_leagues)
                hideViewGone(vw_error_view)
                // Both requests start before either is awaited, so the wait is roughly the longer
                // of the two rather than their sum.
                val leaguesResponse = AppConstants.dataScope.async { leaguesPresenter.all(managerId.toString()) }
                val cupResponse = AppConstants.dataScope.async { leaguesPresenter.cups(managerId.toString()) }
                /**
                 * populate leagueResponse data to local class
                 */
                if (!parseLeaguesValue(leaguesResponse.await())) return@launch
                /**
                 * populate cupResponse data to local class
                 */
                if (!parseCupValue(cupResponse.await())) return@launch
                /**
                 * separate leagues by group
                 */
                groupLeagues()
                // Hides the ad card before rendering the sections.
                hideViewGone(cv_leagues_nv_ad_1)
                renderContent()
            } catch (e: Exception) {
                onLoadFailed()
            }
        }
    }

    override fun onResumeFragment() {
        // Listeners are attached on resume and cleared on pause, so no clicks or refreshes are
        // handled while the fragment is paused.
        fab_leagues_add.setOnClickListener(this)
        sr_leagues.setOnRefreshListener(this)
        bt_retry.setOnClickListener(this)
    }

    override fun onPauseFragment() {
        fab_leagues_add.setOnClickListener(null)
        sr_leagues.setOnRefreshListener(null)
        bt_retry.setOnClickListener(null)
    }

    override fun onHidden() {
        // tracking
        sendTrackingData()
    }

    override fun onFirstVisible() {
        // tracking
        sendTrackingData()
        // swipe refresh view color
        sr_leagues.setRefreshSchemeColors(getThemeAttrValue(sr_leagues.context, R.attr.colorAccentSecondary))
        sr_leagues.setRefreshColor(getThemeAttrValue(sr_leagues.context, R.attr.colorPrimaryDark))
        // setup rv
        rv_leagues_private.setupRecyclerView(true, useDecorations = true)
        // Stops each list from taking part in nested scrolling with its parent.
        ViewCompat.setNestedScrollingEnabled(rv_leagues_private, false)
        rv_cups.setupRecyclerView(true, useDecorations = true)
        ViewCompat.setNestedScrollingEnabled(rv_cups, false)
        rv_leagues_public.setupRecyclerView(true, useDecorations = true)
        ViewCompat.setNestedScrollingEnabled(rv_leagues_public, false)
        // supporting data
        managerId = (activity!! as ManagerActivity).managerId
        managerTeamId = (activity!! as ManagerActivity).managerTeamId
        managerUser = (activity!! as ManagerActivity).managerUser
        managerLeagueCount = (activity!! as ManagerActivity).managerLeagueCount
        // set up ad
        hideViewGone(cv_leagues_nv_ad_1)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.bt_retry -> { getData() }
            R.id.fab_leagues_add -> {
                // extras is a shared bundle, so it is cleared to keep keys from an earlier launch
                // out of this one.
                extras.clear()
                (activity!! as AppCompatActivity).startActivityForResult(JoinCreateLeagueActivity::class, extras, RequestCodes.refreshLeagues)
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() { super.onDestroyView() }

    override fun onRefresh() {
        // The refreshing state is set first, so getData sees it and does not also show the
        // progress bar.
        sr_leagues.setRefreshingState(true)
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with refreshLeagues triggers a reload; every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                RequestCodes.refreshLeagues -> { onRefresh() }
            }
        }
    }

    /**
     * [parseLeaguesValue]
     * parse data
     */
    private fun parseLeaguesValue(value: Any?): Boolean {
        try {
            // Only an EntryDetails counts as success. A String opens the error view or the
            // gameweek update screen, and any other value, including null, returns false without
            // touching the views.
            if (value is EntryDetails) {
                leaguesResponse = value
                return true
            }
            if (value is String) {
                when(value) {
                    AppConstants.responseError -> { showError(true) }
                    AppConstants.gameweekUpdate -> { openGameweekUpdate() }
                    else -> { showError(true) }
                }
            }
        } catch (e: Exception) { showError(true) }
        return false
    }

    /**
     * [parseCupValue]
     * parse cup
     */
    private fun parseCupValue(value: Any?): Boolean {
        try {
            // Same rules as parseLeaguesValue, with Cup as the success type.
            if (value is Cup) {
                cupResponse = value
                return true
            }
            if (value is String) {
                when(value) {
                    AppConstants.responseError -> { showError(true) }
                    AppConstants.gameweekUpdate -> { openGameweekUpdate() }
                    else -> { showError(true) }
                }
            }
        } catch (e: Exception) { showError(true) }
        return false
    }

    /**
     * [groupLeagues]
     * divide response
     */
    private fun groupLeagues() {
        // Rebuilds both lists on every call. A global league goes to the public list; private and
        // public league types both go to the private list; any other type is dropped. A null
        // leagues or classic list throws out to getData's catch.
        if (leaguesResponse != null) {
            privateLeagues = mutableListOf()
            publicLeagues = mutableListOf()
            leaguesResponse!!.leagues!!.classic!!.forEach { league ->
                when(league!!.league_type) {
                    getString(R.string.global_league_check) -> { publicLeagues!!.add(league) }
                    getString(R.string.private_league_check) -> { privateLeagues!!.add(league) }
                    getString(R.string.public_league_check) -> { privateLeagues!!.add(league) }
                    else -> {}
                }
            }
        } else return
    }

    /**
     * Never hides the error view; getData hides it when a load starts.
     */
    private fun showError(errorViewVisibility: Boolean) {
        try {
            if (errorViewVisibility) {
                showView(vw_error_view)
            }
            sr_leagues.setRefreshingState(false)
            hideViewGone(pb_leagues)
        } catch (e: Exception) {}
    }

    private fun onLoadFailed() {
        showError(true)
    }

    override fun onError(data: Any) {
        // Item events arrive as a list holding an Int event code and then a payload; non-list data
        // is ignored, and a non-Int first element throws on the cast.
        when(data) {
            is MutableList<*>-> {
                when(data[0] as Int) {
                    AppConstants.cupMatchEvent -> {
                        extras.clear()
                        extras.putInt(AppConstants.eventIdKey, (data[1] as CupMatch).event!!)
                        // Opens the opponent. For example, with managerId 10, entry_1_entry 10 and
                        // entry_2_entry 20, the else branch puts 20 and entry 2's name. If
                        // managerId is null or differs from entry 1, entry 1 is used.
                        if (managerId == null || managerId != (data[1] as CupMatch).entry_1_entry!!) {
                            extras.putInt(AppConstants.entryIdKey, (data[1] as CupMatch).entry_1_entry!!)
                            extras.putString(AppConstants.entryNameKey, (data[1] as CupMatch).entry_1_name!!)
                        } else {
                            extras.putInt(AppConstants.entryIdKey, (data[1] as CupMatch).entry_2_entry!!)
                            extras.putString(AppConstants.entryNameKey, (data[1] as CupMatch).entry_2_name!!)
                        }
                        // Uses the same condition as the id choice, so the player name always
                        // belongs to the entry chosen above.
                        extras.putString(AppConstants.playerNameKey, if (managerId == null || managerId != (data[1] as CupMatch).entry_1_entry!!) (data[1] as CupMatch).entry_1_player_name!! else (data[1] as CupMatch).entry_2_player_name!!)
                        (activity!! as AppCompatActivity).startActivity(ManagerActivity::class, extras, false)
                    }
                    AppConstants.leagueClickEvent -> {
                        extras.clear()
                        // The tapped league is serialized to JSON with serializer and passed under
                        // a fixed bundle key.
                        extras.putString("BUNDLE_456278394", serializer.toJson(data[1]))
                        // The league screen is launched for result, so a RESULT_OK from it reloads
                        // this fragment through onActivityResult.
                        extras.putBoolean(AppConstants.leagueFlagKey, true)
                        (activity!! as AppCompatActivity).startActivityForResult(LeagueActivity::class, extras, RequestCodes.refreshLeagues)
                    }
                }
            }
        }
    }
}
