/*
 * Shows one fantasy manager's page: team and player names, a gameweek label, a watchlist star, a
 * share action and a three-tab pager. onInit reads the entry and event ids from the launching
 * extras and starts a background load of the entry details through the leagues presenter.
 * onLoadData then binds the names, builds the tabs, sets the star icon and binds the entry only if
 * that load has already finished. A star click removes or adds the manager through the presenter
 * and updates the shared notification state's manager list, and managerChanged turns the back
 * press into RESULT_OK. Interstitial ads load from a placement list and reload after each close.
 */
package com.velsaro.fpm.view.activity.manger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.velsaro.fpm.R
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.data.manager.StarredManager
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.ui.tabs.TabPagerAdapter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.team.TeamProfileActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManagerActivity : BaseActivity(), View.OnClickListener{
    /**
     * Stays null only when the intent has no extras; requireEntryId and the many !! reads then
     * throw.
     */
    private var entryId: Int? = null
    private var eventId: Int? = null
    private var currentEventId: Int? = null
    private var teamName: String? = null
    private var playerName: String? = null

    private val presenter = AppState.appComponent.getAdManager().getLeaguesPresenter()
    private var entry: EntryDetails? = null
    private var tabAdapter: TabPagerAdapter? = null
    /**
     * Set to true on any star click and read only in onBackPressed to choose the result code.
     */
    private var managerChanged: Boolean = false
    /**
     * tabIds and tabTitles are parallel lists, so index i of one matches index i of the other;
     * setupTabs appends to both, so each call adds three more pairs.
     */
    private val tabIds : MutableList<Int> = mutableListOf()
    private val tabTitles : MutableList<String> = mutableListOf()

    // Read by the tab fragments (points, leagues, history) under these names.
    val managerId get() = entryId
    val managerTeamId get() = entryId
    val leagueId get() = eventId
    val managerName get() = currentEventId
    val managerLeagueCount get() = currentEventId
    val team get() = entry
    val managerUser get() = entry

    override fun onInit() {
        if (intent.extras != null) {
            extras = intent.extras!!
            AppState.localDb
            // The current event's id must be non-null, or onInit throws before any extra is read.
            currentEventId = EventUtils.findCurrentEvent().id!!
            // Falls back to the current event when the key is absent: with current event 12 and no
            // event key, eventId is 12.
            eventId = extras.getInt(AppConstants.eventIdKey(), currentEventId!!)
            // Bundle.getInt with no default gives 0 for a missing key, so entryId is then 0 rather
            // than null.
            entryId = extras.getInt(AppConstants.entryIdKey())
            teamName = extras.getString(AppConstants.teamNameKey(), null)
            playerName = extras.getString(AppConstants.playerNameKey(), null)
        }
        // The load runs in a coroutine, so entry is set only when it completes; earlier reads see
        // null. The result is either EntryDetails or one of three response strings, and each
        // string, like any exception, leaves entry unchanged with no message.
        AppConstants.scope.launch {
            try {
                when(val result = withContext(AppConstants.dispatchers.io()){
                    presenter.all(entryId.toString())
                }) { is EntryDetails -> entry = result
                    is String -> when(result){
                        AppConstants.rejectedResponse()-> {}
                        AppConstants.errorResponse()-> {}
                        AppConstants.failedResponse()-> {}
                    }
                }
            }catch (e: Exception){}
        }
    }

    override fun initViews() {
        setInterstitialAd()
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_manager)
    }

    override fun onLoadData() {
        // setupTabs must run before setupViewPager, because the pager takes tabAdapter and sizes
        // its offscreen limit from tabIds.
        AppConstants.scope.launch {
            bindTeamAndPlayer()
            setupTabs()
            setupViewPager()
            updateStarButton()
            // Binds only if the background load in onInit has already set entry.
            entry?.apply { bindEntry(this) }
            // Throws when no extras were given, since eventId is then null.
            setGameweekText(eventId!!)
        }
    }

    override fun onPauseExtra() {}

    override fun bindListeners() {
        findViewById<ImageButton>(ViewIds.ib_close_manager).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.ib_share_manager).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_team).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.ib_manager_star).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<ImageButton>(ViewIds.ib_close_manager).setOnClickListener(null)
        findViewById<ImageButton>(ViewIds.ib_share_manager).setOnClickListener(null)
        findViewById<LinearLayout>(ViewIds.ll_team).setOnClickListener(null)
        findViewById<ImageButton>(ViewIds.ib_manager_star).setOnClickListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                RequestCodes.code1005 ->{
                    // Only the user's own team can be renamed from its profile, so the names come
                    // from the own entry that the rename changed, not from this page's entry,
                    // which holds the old name or is not loaded.
                    val ownEntry = AppState.getLatestEntry()!!
                    val teamName = ownEntry.name!!
                    val playerName = "${ownEntry.player_first_name!!} ${ownEntry.player_last_name!!}"
                    setTeamAndPlayerNames(teamName, playerName)
                }
            }
        }
    }

    override fun onBackPressed() {
        // RESULT_OK tells the caller that a star click happened on this page.
        setResult(if(managerChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onClick(view: View) {
        val id = view.id
        if(id == R.id.ib_close_manager){
            onBackPressed()
        }else if(id == R.id.ll_team){
            // The entry id is added to the same extras bundle that this activity received.
            // Returning with code1005 rebinds the names from the user's own, renamed entry.
            extras.putInt("BUNDLE_456278394", entryId!!)
            ViewUtils.startActivityForResult(this, TeamProfileActivity::class, extras, RequestCodes.code1005)
        }else if(id == R.id.ib_manager_star){
            // The branch is chosen by membership in the shared managers list: a loaded, listed
            // entry is removed, while anything else, including an unloaded entry, takes the add
            // path.
            if(entry != null && AppState.notificationState.managers!!.contains(entryId)){
                AppConstants.scope.launch {
                    try {
                        uiHelper.showProgressDialog(this@ManagerActivity, getString(R.string.remove_watchlist))
                        when(val result = withContext(AppConstants.dispatchers.io()){presenter.removeManager(entryId!!)}) {
                            is Boolean -> {
                                if(result) {
                                    (AppState.notificationState.managers!! as MutableList<Int>).remove(entryId!!)
                                    UiHelper.setImageResourceId(findViewById(ViewIds.ib_manager_star),
                                        R.drawable.ic_star_border)
                                    managerChanged = true
                                    UiHelper.showToast(this@ManagerActivity, getString(R.string.remove_watch))
                                    showInterstitialAd()
                                }
                            }
                            is String -> if(result == AppConstants.errorResponse()){ showErrorDialog()}
                        }
                    }catch (e: Exception){ showErrorDialog() }
                    // Sits outside the try, so the progress dialog is dismissed after success, an
                    // error string or an exception alike.
                    dismissProgress()
                }
                // Runs synchronously right after launching, before the removal result is known.
                managerChanged = true
            }else {
                AppConstants.scope.launch {
                    try {
                        uiHelper.showProgressDialog(this@ManagerActivity, getString(R.string.adding_watchlist))
                        when(val result = withContext(AppConstants.dispatchers.io()){
                            // An unloaded entry throws inside the try, so the add is skipped and
                            // the error dialog shows.
                            val teamName = entry!!.name!!
                            val playerName = "${entry!!.player_first_name!!} ${entry!!.player_last_name!!}"
                            presenter.saveManager(entryId!!, teamName, playerName)
                        }) {
                            is StarredManager -> {
                                (AppState.notificationState.managers!! as MutableList<Int>).add(entryId!!)
                                UiHelper.setImageResourceId(findViewById(ViewIds.ib_manager_star),
                                    R.drawable.ic_star)
                                managerChanged = true
                                UiHelper.showToast(this@ManagerActivity, getString(R.string.added_watch))
                                showInterstitialAd()
                            }
                            is String -> if(result == AppConstants.errorResponse()){ showErrorDialog() }
                        }
                    }catch (e: Exception){ showErrorDialog() }
                    dismissProgress()
                }
                // As in the remove branch, this is set before the add result arrives.
                managerChanged = true
            }
        }else if(id == R.id.ib_share_manager){
            // The shared path is the string resource followed by the entry and event ids: entry
            // 501 in event 12 gives the resource text then "501/12".
            val path = "${getString(R.string.manager_share_path)}$entryId/$eventId"
            shareText(path)
        }
    }

    private fun bindTeamAndPlayer(){
        // If either name is missing from extras, the header is left as laid out until bindEntry or
        // a rename result fills it.
        if(teamName == null || playerName == null){ return }
        setTeamAndPlayerNames(teamName!!, playerName!!)
    }

    private fun setTeamAndPlayerNames(team : String ,player: String){
        UiHelper.setTextValue(findViewById(ViewIds.tv_player_team), team)
        UiHelper.setTextValue(findViewById(ViewIds.tv_player_name), player)
        // The team row, which is also the click target for the profile, is shown only once names
        // are bound.
        UiHelper.showView(findViewById(ViewIds.ll_team))
    }

    private fun setupTabs(){
        tabIds.add(AppConstants.pointsTabType())
        tabIds.add(AppConstants.leaguesTabType())
        tabIds.add(AppConstants.historyTabType())
        tabTitles.add(getString(R.string.points))
        tabTitles.add(getString(R.string.leagues))
        tabTitles.add(getString(R.string.history))

        tabAdapter = TabPagerAdapter(supportFragmentManager)
        tabAdapter!!.setTabs(tabIds, tabTitles)
    }

    private fun setupViewPager(){
        findViewById<ViewPager>(ViewIds.vp_manager).adapter = tabAdapter
        findViewById<TabLayout>(ViewIds.tl_manager).setupWithViewPager(findViewById((ViewIds.vp_manager)))
        // The limit equals the tab count, so all three tab fragments stay loaded while swiping.
        findViewById<ViewPager>(ViewIds.vp_manager).offscreenPageLimit = tabIds.size
    }

    private fun updateStarButton(){
        val managers = AppState.notificationState.managers
        // A null manager list counts as not starred and shows the empty star.
        val src = if(managers != null && AppState.notificationState.managers!!.contains(entryId)) R.drawable.ic_star
        else R.drawable.ic_star_border
        UiHelper.setImageResourceId(findViewById(ViewIds.ib_manager_star), src)
        UiHelper.showView(findViewById(ViewIds.ib_manager_star))
    }

    /**
     * Dismissal errors, such as no dialog being open, are swallowed.
     */
    private fun dismissProgress(){ try{ uiHelper.dismissProgressDialog() }catch (e : Exception){} }

    /**
     * These accessors throw when the matching value is null, so callers should use them only after
     * onInit has read the extras.
     */
    fun requireEntryId(): Int {
        return entryId!!
    }

    fun requireEventId(): Int {
        return eventId!!
    }

    fun requireCurrentEventId(): Int {
        return currentEventId!!
    }

    private fun setInterstitialAd(){
        try{
            interstitialAd = null
            // Placements for this position come from the ad controller; only the first one's id is
            // used below.
            placers = adController.getIsndByPos(StatusCodes.code3400)
            if(placers == null){ return }
            // Premium users, or a false placements flag in the notification state, get no ad; a
            // null flag throws and is caught below.
            if(AppState.isPremium || !AppState.notificationState.placements!!){ return }
            val listener = object :AdListener(){
                // Closing an ad clears it and loads a fresh one, so another is ready for the next
                // showInterstitialAd.
                override fun onAdClosed() {
                    super.onAdClosed()
                    interstitialAd = null
                    setInterstitialAd()
                }
            }

            // The load is asynchronous, so interstitialAd stays null until it completes, and an ad
            // shown earlier is skipped.
            AppConstants.scope.launch {
                interstitialAd = AdController.loadInterstitial(this@ManagerActivity, placers!![0].id!!)
                interstitialAd?.adListener = listener
            }
        }catch (e: Exception){ interstitialAd = null}
    }

    fun setGameweekText(gameweek: Int){
        // With gameweek 12 the label reads the gw string followed by " 12".
        val text = "${getString(R.string.gw)} $gameweek"
        UiHelper.setTextValue(findViewById(ViewIds.tv_manager_gw), text)
        UiHelper.showView(findViewById(ViewIds.tv_manager_gw))
    }

    fun bindEntry(entry: EntryDetails) {
        // An entry already stored is kept, but the names are always bound from the argument.
        if(this.entry == null) { this.entry = entry }
        val teamName = entry!!.name!!
        val playerName = "${entry!!.player_first_name!!} ${entry!!.player_last_name!!}"
        setTeamAndPlayerNames(teamName, playerName)
    }

}
