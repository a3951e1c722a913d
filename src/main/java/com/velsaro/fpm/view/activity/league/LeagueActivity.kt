/*
 * Shows one classic league in a single RecyclerView that switches between two adapters, one over
 * the standings list and one over the new-entries list. onInit parses the league from the launch
 * intent. onLoadData sets up native ads, refresh colours, scroll paging and the invite and exit
 * controls. initViews then calls refreshLeague, which resets both page counters and launches
 * GetDataCoroutine with this activity. The public getters and setters expose the lists, page
 * counters and flags to the coroutine and listener objects that are handed this activity. Events
 * from adapters and bottom sheets come back as lists through onResult and onError.
 */
package com.velsaro.fpm.view.activity.league

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder as Logger
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.ads2.NativeAdHolder
import com.velsaro.fpm.league.ClassicLeague
import com.velsaro.fpm.api.model.LeagueCode
import com.velsaro.fpm.api.model.LeaguePhase
import com.velsaro.fpm.api.model.LeagueUpdateProgress
import com.velsaro.fpm.api.model.Standing
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.LeaguesPresenter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.callback.ResultListener
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.bottomsheet.LeagueExitBottomSheetDialog
import com.velsaro.fpm.view.bottomsheet.LeaguePhaseSheetDialog
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.getResourceString
import com.velsaro.fpm.view.util.startActivity
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.android.synthetic.main.activity_league.*
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.placer.Placer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus

/**
 * The activity is its own click, refresh, result and error listener. The same instance is passed
 * to both adapters in setData and to the bottom sheets, so their callbacks arrive in onResult and
 * onError.
 */
class LeagueActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ResultListener, ErrorListener {
    // data
    internal var presenter: LeaguesPresenter = AppState.appComponent.factories().leaguesPresenter()
    /**
     * Each list gets an adapter from the feedAdapter factory. setEntriesExpanded and
     * setStandingsVisible attach one or the other to rv_league.
     */
    internal var entryAdapter : FeedAdapter = AppState.telemetry.feedAdapter()
    internal var standingsAdapter : FeedAdapter = AppState.telemetry.feedAdapter()
    /**
     * Set in onInit. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var league :ClassicLeague
    private var session : EventUtils = AppState.localDb
    /**
     * Null until setStandings is called. The entries click, setStandingsVisible and
     * refreshEmptyState all dereference it with !!.
     */
    private var standings :MutableList<Any?>? = null
    /**
     * Null until setEntries is called. setEntriesExpanded and refreshEmptyState dereference it
     * with !!.
     */
    internal var entries : MutableList<Any?>? = null
    /**
     * Both counters start at 1, and refreshLeague resets them to 1. The scroll listener raises one
     * of them by one just before each paging load.
     */
    internal var standingsPage = 1
    internal var entryPage = 1
    internal var entriesVisible = false
    private var managerId :Int?= null
    private var standingsVisible = false
    /**
     * Guards entries paging. The scroll listener sets it to true, and only setEntriesLoading can
     * clear it; while it stays true, no further entries page is requested.
     */
    private var loading = false
    /**
     * Plays the same guard role as loading, but for standings paging; setRefreshing clears it.
     */
    private var refreshing : Boolean = false
    private var moreStandings :Boolean= false
    private var moreEntries  = false
    /**
     * Passed to the phase sheet as selectedPhase, and replaced by the index of a chosen
     * LeaguePhase in onError.
     */
    internal var phaseIndex = 1
    /**
     * Read from the intent extras in onInit. When false, onLoadData skips the invite coroutine and
     * leaves the exit button in its layout state.
     */
    private var fromInvite = false
    /**
     * The share click reads leagueCode!!.code, so it relies on setLeagueCode having run first.
     * onLoadData hides the share button when the league has a name, until showShareButton
     * re-enables it.
     */
    private var leagueCode : LeagueCode? = null
    private var phase: LeaguePhase?= null
    private var toolbarCollapsed = false
    /**
     * Only the first element is ever read. updateEntriesAd wraps it as the top item of the list
     * being shown.
     */
    internal var nativeAds : MutableList<UnifiedNativeAd> = ArrayList()
    /**
     * Chooses between RESULT_OK and RESULT_CANCELED in onBackPressed. Only onResult sets it to
     * true.
     */
    private var resultOk = false
    internal val standingsList: MutableList<Any?>? get() = standings
    @Volatile internal var adLoadDone = false
    /**
     * Mirrors the last enabled state pushed to sr_league, so the scroll listener only re-enables
     * it when it was off.
     */
    private var swipeEnabled = false
    /**
     * Assigning routes through setToolbarCollapsed, which ignores a value equal to the current
     * state.
     */
    private var collapsed: Boolean get() = toolbarCollapsed; set(value) { setToolbarCollapsed(value) }

    fun getLeague() = league
    fun getPresenter() = presenter
    fun getStandingsPage() = standingsPage
    fun getEntryPage() = entryPage
    fun getPhaseIndex() = phaseIndex
    fun setEntries(list: MutableList<Any?>) { entries = list }
    fun setStandings(list: MutableList<Any?>) { standings = list }
    fun isEntriesVisible() = entriesVisible
    fun isStandingsVisible() = standingsVisible
    fun hasMoreEntries() = moreEntries
    fun setHasMoreEntries(hasNext: Boolean) { moreEntries = hasNext }
    fun hasMoreStandings() = moreStandings
    fun setHasMoreStandings(hasNext: Boolean) { moreStandings = hasNext }
    fun isRefreshing() = refreshing
    fun setRefreshing(value: Boolean) { refreshing = value }
    /**
     * Writes the same loading flag the scroll listener checks before requesting another entries
     * page.
     */
    fun setEntriesLoading(value: Boolean) { loading = value }
    fun isAdLoadDone() = adLoadDone
    fun markAdLoadDone() { adLoadDone = true }
    fun setLeagueCode(code: LeagueCode) { leagueCode = code }
    private fun isSwipeEnabled() = swipeEnabled
    private fun setSwipeEnabled(enabled: Boolean) { swipeEnabled = enabled }

    //region implementation

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_league)
    }

    /**
     * Every listener set here is cleared in unbindListeners; the two lists must stay in step.
     */
    override fun bindListeners() {
        tv_league_entries.setOnClickListener(this)
        ib_back_league.setOnClickListener(this)
        ib_share_league.setOnClickListener(this)
        ib_exit_league.setOnClickListener(this)
        sr_league.setOnRefreshListener(this)
        bt_retry.setOnClickListener(this)
        ib_league_filter.setOnClickListener(this)
    }

    override fun unbindListeners() {
        tv_league_entries.setOnClickListener(null)
        ib_back_league.setOnClickListener(null)
        ib_share_league.setOnClickListener(null)
        ib_exit_league.setOnClickListener(null)
        sr_league.setOnRefreshListener(null)
        bt_retry.setOnClickListener(null)
        ib_league_filter.setOnClickListener(null)
    }

    override fun onPauseExtra() {}

    override fun onInit()  {
        // The !! throws if the activity was started without extras. The same Bundle is later
        // cleared and reused by onError.
        extras = intent.extras!!
        val json = extras.getString("BUNDLE_456278394")
        // The league arrives as a JSON string under that key and is parsed with gson into
        // ClassicLeague.
        league = gson.fromJson(json,ClassicLeague::class.java)
        fromInvite = extras.getBoolean(AppConstants.fromInviteKey())

    }


    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ib_back_league -> {
                onBackPressed()
            }
            R.id.tv_league_entries -> {
                // Collapsing entries falls back to standings when that list has items. Otherwise
                // only the empty text is shown.
                if (entriesVisible) {
                    setEntriesExpanded(false)
                    if(standings!!.size > 0) {
                        setStandingsVisible(true)
                    } else {
                        UiHelper.showView(tv_league_empty)
                    }
                } else {
                    // Standings are hidden before entries expand, so rv_league ends up holding
                    // entryAdapter.
                    setStandingsVisible(false)
                    setEntriesExpanded(true)
                }
            }
            R.id.bt_retry -> {
                refreshLeague()
            }
            R.id.ib_league_filter -> {
                // Any visible sheet is dismissed before the reference is replaced with a new one.
                if (bottomSheet != null){
                    if (bottomSheet!!.isVisible){
                        bottomSheet!!.dismiss()
                    }
                }
                // This activity is passed as rvCallback. onError's actionPhase branch is the code
                // that consumes a LeaguePhase.
                bottomSheet = AppState.appComponent.factories().leaguePhaseSheet()
                (bottomSheet as LeaguePhaseSheetDialog).selectedPhase = phaseIndex
                (bottomSheet as LeaguePhaseSheetDialog).rvCallback = this
                showBottomSheet()
            }
            R.id.ib_share_league -> {
                // The share text is the league_share_path string followed directly by the league
                // code.
                shareText(getString(R.string.league_share_path)+leagueCode!!.code)
            }
            R.id.ib_exit_league -> {
                try{
                    // Clearing first means onResult falls back to onBackPressed unless a new ad is
                    // assigned while the sheet is open.
                    interstitialAd = null
                    secondaryPlacers = adController.getIsndByPos(StatusCodes.leagueAdPosition)
                    if (secondaryPlacers != null){
                        if (!AppState.isPremium){
                            if (AppState.notificationState.placements!!) {
                                val listener = InterstitialAdListener(this)
                                // The async result is not awaited, so the exit sheet opens at once
                                // while the interstitial loads. Any exception in the setup leaves
                                // interstitialAd null.
                                AppConstants.scope.async {
                                    loadInterstitialAd(listener)
                                }
                            }
                        }
                    }
                }catch (e : Exception){
                    interstitialAd = null
                }
                if (bottomSheet != null){
                    if (bottomSheet!!.isVisible){
                        bottomSheet!!.dismiss()
                    }
                }
                bottomSheet = AppState.appComponent.factories().leagueExitSheet()
                // A random value in the inclusive range 1879 to 9876 is handed to the exit sheet
                // as exitCode.
                val exitCode: Int = (1879..9876).random()
                (bottomSheet as LeagueExitBottomSheetDialog).let {
                    it.entry =  league
                    it.listener = this@LeagueActivity
                    it.exitCode = exitCode
                }
                // A result list whose first element is 8175 is handled in onResult, which finishes
                // the activity.
                showBottomSheet()

            }
        }
    }


    private fun setEntriesExpanded(expand: Boolean) {
        if (expand) {
            UiHelper.setImageResourceId(iv_league_entries, R.drawable.ic_chevon_up)
            val showNew = getString(R.string.hide_new_entries)
            UiHelper.setTextValue(tv_league_entries, showNew)
            // updateEntriesAd replaces the entries field with a new list. setData must come after
            // it so the adapter receives the list that contains the ad.
            updateEntriesAd(true)
            entryAdapter.setData(AppConstants.entrySectionType(),entries!!,this)
            rv_league.adapter = entryAdapter
            UiHelper.showView(ll_league_entry_header)
            UiHelper.showView(vw_ll_header)
            UiHelper.showView(rv_league)
        } else {
            // Collapsing also hides rv_league even if standings were meant to show. Callers
            // therefore call setStandingsVisible(true) afterwards, not before.
            rv_league.adapter = null
            val hideNew = getString(R.string.show_new_entries)
            UiHelper.setTextValue(tv_league_entries, hideNew)
            UiHelper.setImageResourceId(iv_league_entries, R.drawable.ic_chevon_down)
            UiHelper.hideViewGone(ll_league_entry_header)
            UiHelper.hideViewGone(vw_ll_header)
            UiHelper.hideViewGone(rv_league)
        }
        entriesVisible = expand
    }


    private fun setStandingsVisible(show: Boolean) {
        if (show) {
            // Rebuilds standings with the native ad on top before any progress row is placed.
            updateEntriesAd(false)
            AppState.eventStatus?.let {
                // When the event status text equals league_status_updating, a
                // LeagueUpdateProgress(0) row goes right after the ad. For example, [Ad, A, B]
                // becomes [Ad, Progress, A, B], and [A, B] becomes [Progress, A, B]. The shown
                // callers pass true only with a non-empty list, which standings!![0] depends on.
                if (it.leagues!! == getResourceString(this,R.string.league_status_updating)){
                    if(!standings!!.contains(LeagueUpdateProgress(0))) {
                        if (standings!![0] is NativeAdHolder) {
                            standings!!.add(1, LeagueUpdateProgress(0))
                        } else {
                            standings!!.add(0, LeagueUpdateProgress(0))
                        }
                    }

                }
            }
            standingsAdapter.setData(AppConstants.standingsSectionType(),standings!!,this)
            rv_league.adapter = standingsAdapter
            UiHelper.showView(ll_league_header)
            UiHelper.showView(vw_ll_header)
            UiHelper.showView(rv_league)
            standingsVisible = true
        } else {
            // Detaching the adapter and hiding the header, divider and list leaves rv_league empty
            // until one of the two views is shown again.
            rv_league.adapter = null
            UiHelper.hideViewGone(ll_league_header)
            UiHelper.hideViewGone(vw_ll_header)
            UiHelper.hideViewGone(rv_league)
            standingsVisible = false
        }
    }



    /**
     * Payloads are lists whose first element is an action tag and whose second element is the
     * object to act on. Other shapes are ignored.
     */
    override fun onError(data : Any) {
        if (data is MutableList<*>) {
            if (data[0] == AppConstants.actionManager()){
                // `extras` is cleared and refilled, so the values read in onInit no
                // longer remain in it afterwards.
                extras.clear()
                // For the manager action, data[1] must be a Standing with non-null entry,
                // entry_name and player_name, or the !! calls throw before navigation.
                extras.putInt(AppConstants.extraEntryId(), (data[1] as Standing).entry!!)
                extras.putString(AppConstants.extraEntryName(), (data[1] as Standing).entry_name!!)
                extras.putString(AppConstants.extraPlayerName(), (data[1] as Standing).player_name!!)
                managerId = session.getCurrentEventId()
                extras.putInt(AppConstants.extraManagerId(), managerId!!)
                startActivity(ManagerActivity::class, extras, false)
            }else if (data[0] == AppConstants.actionPhase()){
                // For the phase action, data[1] must be a LeaguePhase with non-null index and
                // initial. The filter label changes before the reload starts.
                phase = data[1] as LeaguePhase
                phaseIndex = phase!!.index!!
                standingsPage = 1
                UiHelper.setTextValue(tv_league_filter_month,phase!!.initial!!)
                refreshLeague()
            }
        }
    }

    override fun onLoadData() {
        try {
            // `adLoadDone` ends up false only if a placement list exists, the user is not premium,
            // randomBoolean returns true and placements are enabled. Every other path, and any
            // exception, sets it true.
            placers = adController.getUndByPos(StatusCodes.leagueAdPosition)
            // Reset before the checks so that a second call starts from a pending state.
            adLoadDone = false
            if (placers != null) {
                if (!AppState.isPremium){
                    if (StringUtils.randomBoolean()){
                        if (AppState.notificationState.placements!!) {
                            // Runs on a new CoroutineScope over defaultDispatcher rather than
                            // AppConstants.scope, and the returned Deferred is discarded.
                            CoroutineScope(AppConstants.defaultDispatcher()).async {
                                setAds()
                            }
                        } else {
                            adLoadDone = true
                        }
                    } else { adLoadDone = true }
                } else {adLoadDone = true}
            } else { adLoadDone = true }
        }catch (e : Exception) {
            adLoadDone = true
        }

        // The title is set and share is hidden only when the league has a name. A nameless league
        // keeps the share button as laid out.
        if (league.name != null){
            UiHelper.setTextValue(tv_league_title, league.name!!)
            setShareEnabled(false)
        }
        UiHelper.setRefreshSchemeColors(sr_league, UiHelper.getThemeAttrValue(sr_league.context, R.attr.colorAccentSecondary))
        UiHelper.setRefreshColor(sr_league, UiHelper.getThemeAttrValue(sr_league.context, R.attr.colorPrimaryDark))
        UiHelper.setupRecyclerView(rv_league, true, false)


        // Paging and toolbar collapse are handled by ScrollPagingListener, below.
        rv_league.addOnScrollListener(ScrollPagingListener())
        // Invite and exit controls are handled only for an invite launch with a named league. The
        // entry_can_* flags must then be non-null.
        if (fromInvite){
            if (league.name != null){
                if (league.entry_can_invite!!){
                    (AppConstants.scope + SupervisorJob()).async {
                        // The SupervisorJob has no parent, so a failure in GetInviteCoroutine does
                        // not cancel the other children of AppConstants.scope.
                        GetInviteCoroutine(this@LeagueActivity).run()
                    }
                }
                // The exit button shows and is enabled when the entry can either leave or
                // administer the league. Otherwise it is removed from layout and disabled.
                if (league.entry_can_leave!!||league.entry_can_admin!!){
                    UiHelper.showView(ib_exit_league)
                    UiHelper.setViewEnabled(ib_exit_league,true)
                } else {
                    UiHelper.hideViewGone(ib_exit_league)
                    UiHelper.setViewEnabled(ib_exit_league,false)
                }
            }

        }

    }

    /**
     * The first data load therefore starts from initViews.
     */
    override fun initViews() = refreshLeague()

    /**
     * Both pages go back to 1 before the fetch, so a pull-to-refresh, retry or phase change always
     * reloads from the first page.
     */
    fun refreshLeague() {
        entryPage = 1
        standingsPage = 1
        (AppConstants.scope + SupervisorJob()).launch {
            GetDataCoroutine(this@LeagueActivity).run()
        }
    }

    fun showNotFoundDialog() {
        // The progress dialog is dismissed before the alert so the two do not overlap.
        // clickListener must be non-null here.
        uiHelper.dismissProgressDialog()
        val title: String = getResourceString(this, R.string.error)
        val message: String = getResourceString(this, R.string.requested_item_not_found)
        val cancelText: String = getString(R.string.ok)

        uiHelper.showAlertDialog(
            this,
            title,
            message,
            cancelText,
            clickListener!!,
            null,
            null,
            false)
    }



    override fun onRefresh() {
        UiHelper.setRefreshing(sr_league, true)
        refreshLeague()
    }


    /**
     * super is not called. The result code depends on resultOk, then finish closes the activity.
     */
    override fun onBackPressed() {
        if (resultOk){
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finish()
    }


    override fun onResult(data : Any) {
        if (data is MutableList<*>) {
            // data[0] is cast to Int. Only the value 8175 sets resultOk; with an interstitial
            // present it is shown, otherwise the activity closes at once.
            val id = data[0] as Int
            if (id == 8175){
                resultOk = true
                if (interstitialAd != null) {
                    showInterstitialAd()
                } else {
                    onBackPressed()
                }
            }

        }
    }

    /**
     * The error view is only ever shown here, never hidden. The progress bar and the refresh
     * spinner are stopped in both cases.
     */
    fun setLoadingState(showError: Boolean) {
        try {
            if (showError) {
                UiHelper.showView(vw_error_view)
            }
            UiHelper.hideViewGone(pb_league)
            UiHelper.setRefreshing(sr_league, false)
        } catch (e: Exception) {
            Logger.logException(e)
        }

    }

    /**
     * Removes native ad items from the entries or standings list and puts
     * the first loaded native ad at the top when the list has items.
     */
    private fun updateEntriesAd(adEntries : Boolean) {
        if (adEntries){
            // filterNot builds a new list, so an adapter holding the old list object does not see
            // this change until setData is called again. An empty list stays empty, so an ad is
            // never shown alone.
            val filteredEntriesList = entries!!.filterNot{ it is NativeAdHolder }.toMutableList()
            entries = filteredEntriesList
            if (nativeAds.size > 0){
                if(entries!!.size > 0) {
                    val nativeAd = nativeAds[0]
                    // A new ad view is inflated on each call, even when the same first ad is
                    // reused.
                    val adView = UiHelper.inflateLayout(this, R.layout.template_native_ad_large) as UnifiedNativeAdView
                    entries!!.add(0, NativeAdHolder(nativeAd, adView))
                }
            }

        } else {
            // The same filtering and ad placement as for entries, applied to standings. For
            // example, [Ad, A, B] with one loaded ad becomes [Ad', A, B].
            val filteredStandingsList = standings!!.filterNot{ it is NativeAdHolder }.toMutableList()
            standings = filteredStandingsList
            if (nativeAds.size > 0){
                if(standings!!.size > 0) {
                    val nativeAd = nativeAds[0]
                    val adView = UiHelper.inflateLayout(this, R.layout.template_native_ad_large) as UnifiedNativeAdView
                    standings!!.add(0, NativeAdHolder(nativeAd, adView))
                }
            }
        }
    }

    /**
     * Shows standings or entries depending on which lists have items, or the empty view
     */
    fun refreshEmptyState() {
        // The four checks cover every empty/non-empty pair. Ad and progress rows are added only to
        // lists that already have items, so at most one block runs. For example, three standings
        // and zero entries run only the second block.
        if (standings!!.size > 0 && entries!!.size > 0){
            UiHelper.showView(cv_league_entries)
            UiHelper.hideViewGone(tv_league_empty)
            setEntriesExpanded(false)
            setStandingsVisible(true)
        }
        if (standings!!.size > 0 && entries!!.size == 0){
            UiHelper.hideViewGone(cv_league_entries)
            UiHelper.hideViewGone(tv_league_empty)
            setEntriesExpanded(false)
            setStandingsVisible(true)
        }
        if (entries!!.size > 0 && standings!!.size == 0){
            UiHelper.showView(cv_league_entries)
            UiHelper.hideViewGone(tv_league_empty)
            setStandingsVisible(false)
            setEntriesExpanded(true)
        }
        if (standings!!.size == 0 && entries!!.size == 0){
            UiHelper.hideViewGone(cv_league_entries)
            setStandingsVisible(false)
            setEntriesExpanded(false)
            UiHelper.showView(tv_league_empty)
        }
    }

    /**
     * Both paging branches of the scroll listener call this after raising their page counter and
     * setting loading or refreshing.
     */
    private fun loadEntriesAsync() = (AppConstants.scope + SupervisorJob()).launch {
        getMoreData()
    }

    fun loadNativeAd() {
        try {
            // The ad unit id comes from the second placement, placers!![1]. A null or too-short
            // placers list throws, and the catch then marks ad loading done.
            AdController.loadUnifiedNative(this,
                AdLoadListener(this),
                NativeAdLoadListener(this),
                placers!![1].id!!)
        } catch (e : Exception) {
            adLoadDone = true
        }
    }

    fun showShareButton() {
        setShareEnabled(true)
    }

    /** Collapses the options toolbar or restores it to the action bar height
     */
    private fun setToolbarCollapsed(collapsed: Boolean) {
        // A call that matches the current state does nothing, so repeated scroll events do not
        // re-set the height. Collapsing sets height 0, and expanding restores the action bar size.
        if(collapsed) {
            if(!toolbarCollapsed) {
                UiHelper.setViewHeight(tb_league_options, 0.0)
                toolbarCollapsed = true
            }
        } else {
            if(toolbarCollapsed) {
                UiHelper.setViewHeight(
                    tb_league_options,
                    UiHelper.getActionBarSize(this).toDouble()
                )
                toolbarCollapsed = false
            }
        }
    }

    private fun setShareEnabled(enabled: Boolean) {
        // The button is disabled as well as hidden, so it cannot take clicks while hidden.
        if(enabled) UiHelper.showView(ib_share_league) else UiHelper.hideView(ib_share_league)
        UiHelper.setViewEnabled(ib_share_league, enabled)
    }

/**
 * Acts only when scrolling stops (IDLE) or a drag starts. onScrolled adds nothing to the base
 * class.
 */
internal inner class ScrollPagingListener : RecyclerView.OnScrollListener() {

		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
		}

		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			when (newState) {
				RecyclerView.SCROLL_STATE_IDLE     -> {
					if (isEntriesVisible()) {
						if (!recyclerView.canScrollVertically(1)) {
							// Notified when IDLE and scrolled to the bottom
							if (!loading && hasMoreEntries()) {
								// rv_league is looked up by id instead of using the recyclerView
								// parameter, and it must have a LinearLayoutManager.
								val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_league).layoutManager as LinearLayoutManager
								val lastCompletelyVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
								// The size includes any ad or progress row. With 20 items, paging
								// starts only when position 19 is fully visible.
								if (lastCompletelyVisibleItem == entries!!.size - 1) {
									if (!loading) {
										// The counter is raised before the load starts, so the
										// coroutine reads the next page number.
										entryPage += 1
										loading = true
										loadEntriesAsync()
									}
								}
							}
						}
					}
					else if (isStandingsVisible()) {
						if (!recyclerView.canScrollVertically(1)) {
							// Notified when IDLE and scrolled to the bottom
							if (!isRefreshing() && hasMoreStandings()) {
								val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_league).layoutManager as LinearLayoutManager
								val lastCompletelyVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
								if (lastCompletelyVisibleItem == standingsList!!.size - 1) {
									if (!isRefreshing()) {
										// Standings paging uses refreshing as its guard, but it
										// goes through the same loadEntriesAsync as entries.
										standingsPage += 1
										refreshing = true
										loadEntriesAsync()
									}
								}
							}
						}
					}
					// The check runs on every IDLE state, whichever list is visible.
					AppConstants.scope.launch {
						// swipeRefreshLayout only drops down when at the top of the list
						if (!recyclerView.canScrollVertically(-1)) {
							// Reaching the top restores the toolbar to action bar height.
							collapsed = false
							// At the top, pull-to-refresh is re-enabled only when not already enabled;
							// anywhere else it is always disabled.
							if (!isSwipeEnabled()) {
								UiHelper.setViewEnabled(findViewById<SwipeRefreshLayout>(R.id.sr_league), true)
								setSwipeEnabled(true)
							}
						}
						else {
							UiHelper.setViewEnabled(findViewById<SwipeRefreshLayout>(R.id.sr_league), false)
							setSwipeEnabled(false)
						}
					}
				}
				RecyclerView.SCROLL_STATE_DRAGGING -> {
					AppConstants.scope.launch {
						// Any drag collapses the toolbar to height 0. Only a later IDLE state at
						// the top restores it.
						collapsed = true
					}
				}
			}
		}
	}
}
//endregion
