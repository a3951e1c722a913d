package com.velsaro.fpm.view.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.model.BootstrapStatic
import com.velsaro.fpm.league.EntryDetails
import com.velsaro.fpm.fixture.GroupFixture
import com.velsaro.fpm.personal.Personal
import com.velsaro.fpm.profile.FpmProfile
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.about.AboutActivity
import com.velsaro.fpm.view.activity.account.AccountActivity
import com.velsaro.fpm.view.activity.developer.DeveloperActivity
import com.velsaro.fpm.view.activity.log.ChangeLogActivity
import com.velsaro.fpm.view.activity.search.FindByActivity
import com.velsaro.fpm.view.activity.setting.SettingsActivity
import com.velsaro.fpm.view.activity.team.TeamProfileActivity
import com.velsaro.fpm.view.activity.util.CustomiseActivity
import com.velsaro.fpm.view.activity.watchlist.WatchlistActivity
import com.velsaro.fpm.view.fragment.main.HomeFragment
import com.velsaro.fpm.view.fragment.main.TeamDetailFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.yield

/**
 * Single screen that hosts the bottom navigation fragments and the side drawer. It listens for its
 * own clicks, drawer events and item selection from both navigation views.
 */
class MainActivity : BaseActivity(),
        View.OnClickListener,
        DrawerLayout.DrawerListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener {

    private var created: Boolean = false
    private var selectedDrawerId: Int? = null
    private var dataLoaded = false
    private var currentFragmentId: Int? = null
    private var currentTag: String? = null
    private val repository = AppState.detailComponent!!.provideMainPresenter()
    /**
     * Set from the launch intent in onInit and read in setupMainFragments to choose the
     * first tab. Null means start on home. A value of 8174 opens notifications.
     */
    private var launchTarget: Int? = null

    /**
     * Clears the selected user before setting the current one, so nothing reads a stale user while
     * the lookup runs.
     */
    override fun onCreateContent(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_main)

        created = true

        // set up initialised status
        AppState.setInitialized(false)

        // mark that data has not been loaded
        dataLoaded = false

        // init view helper object with activity
        viewUtils.setActivity(this)

        // load user ID
        AppConstants.getScopeContext().launch {
            // set current user to null
            AppState.setSelectedUser(null)

            // set current user to latest
            AppState.setSelectedUser(getCurrentUser())
        }
    }

    fun isDataLoaded() = dataLoaded

    fun markDataLoaded() {
        dataLoaded = true
    }

    /**
     * The current user is the first stored entry; the drawer header is set to it first.
     */
    private fun getCurrentUser(): FpmUser {
        SetCurrentUserSideNav(this)()
        return AppState.entries!![0]
    }

    override fun onInit() {

        // check for and set extras
        if (intent.extras != null) {

            // set extras
            extras = intent.extras!!

            // check for an extra
            if (extras.containsKey("BUNDLE_456278394")) {

                // set value
                launchTarget = null
                // containsKey is checked above, so getInt does not fall back to its default of 0
                // here.
                launchTarget = extras.getInt("BUNDLE_456278394")

                // clear extras
                intent.extras!!.clear()
            }
        }
    }

    override fun initViews() {

        // set the app version
        UiHelper.setTextValue(
                tv_app_version,
                ViewUtils.getVersionName()
        )

        // check mode and set text
        if (AppState.isDarkMode()) {

            // set text to day
            UiHelper.setTextValue(
                    theme_status,
                    ViewUtils.getResourceString(this, R.string.day)
            )

            // set icon to day
            UiHelper.setImageResourceId(
                    iv_theme,
                    R.drawable.ic_day
            )

        } else {

            // set text to night
            UiHelper.setTextValue(
                    theme_status,
                    ViewUtils.getResourceString(this, R.string.night)
            )

            // set icon to night
            UiHelper.setImageResourceId(
                    iv_theme,
                    R.drawable.ic_night
            )
        }
    }

    override fun bindListeners() {

        cv_theme_switch.setOnClickListener(this)

        ib_menu.setOnClickListener(this)

        ll_team.setOnClickListener(this)

        bt_retry.setOnClickListener(this)
    }

    override fun unbindListeners() {

        cv_theme_switch.setOnClickListener(null)

        ib_menu.setOnClickListener(null)

        ll_team.setOnClickListener(null)

        bt_retry.setOnClickListener(null)
    }

    /**
     * Marks the app as not initialized before reloading. The retry button also comes through here.
     */
    override fun onLoadData() {

        // set up initialised status
        AppState.setInitialized(false)

        getData()
    }

    /**
     * Loads everything the screen needs, on the main thread so views can be touched. Three
     * requests start at once on the launch context and are awaited in a fixed order. Any handler
     * returning false ends the load early. Requests already started are then left running, and
     * their results are never handled.
     */
    private fun getData(): Job {

        return (AppConstants.getScopeContext() + Dispatchers.Main).launch {

            // Any exception in the load lands in the outer catch. That includes the !!
            // dereferences and the cast of the first entry, and it shows the error view with
            // progress hidden.
            try {

                // make menu unclickable
                setMenuEnabled(false)

                // remove all fragments
                val fragmentManager = supportFragmentManager

                UiHelper.removeAllFragments(fragmentManager)

                // hide error and show progress
                UiHelper.hideViewGone(vw_error_view)

                UiHelper.showView(pb_main)

                // All three requests start now and run in parallel; the awaits below only collect
                // them.
                val bootstrapDeferred = AppConstants.getLaunchContext().async {
                    repository.bootstrapStatic()
                }

                val groupsDeferred = AppConstants.getLaunchContext().async {
                    repository.allFixtures()
                }

                val playerDeferred = AppConstants.getLaunchContext().async {
                    repository.me()
                }

                // wait for the results
                val bootstrapResult = bootstrapDeferred.await()
                // Bootstrap is handled first, so its failure stops the load before fixtures or
                // player data are stored.
                if(!handleBootstrapResult(bootstrapResult)) return@launch

                val groupsResult = groupsDeferred.await()
                if(!handleGroupsResult(groupsResult)) return@launch

                val playerResult = playerDeferred.await()
                if(!handlePlayerResult(playerResult)) return@launch

                // check premium status
                if(AppState.isPremium()) {

                    // set up main fragments
                    setupMainFragments()

                    // attempt to filter
                    AppState.filterRecentEvents()

                    // set status to initialised
                    AppState.setInitialized(true)

                    // Yield our block of code to allow dispatchers
                    // to execute pending coroutines in the queue
                    // before we continue with our blocking tasks
                    yield()

                } else {

                    // get entry data
                    val entryDeferred = AppConstants.getLaunchContext().async {
                        // Reads the Personal stored by handlePlayerResult. If player is null, !!
                        // throws and the outer catch shows the error view.
                        repository.entry(
                                AppState.getPersonal().player!!.entry.toString()
                        )
                    }

                    // get init
                    val initDeferred = AppConstants.getLaunchContext().async {
                        repository.init("16")
                    }

                    // wait for the results
                    val entryResult = entryDeferred.await()
                    if(!handleEntryResult(entryResult)) return@launch

                    val initResult = initDeferred.await()
                    if(!handleFpmResult(initResult)) return@launch

                    // set up main fragments
                    setupMainFragments()

                    // attempt to filter
                    AppState.filterRecentEvents()

                    // get profile
                    val fpmUser = AppState.getEntries()!![0] as FpmUser

                    // check fcm
                    if(!fpmUser.fcmSet) {

                        // get instance
                        val fcm = FirebaseMessaging.getInstance()

                        // Reached only when the first stored entry's fcmSet is false.
                        fcm.isAutoInitEnabled = true

                        // get instance id
                        val tokenResult = FirebaseInstanceId.getInstance()

                        // get token task
                        val tokenTask = tokenResult.instanceId

                        // listen for the token
                        tokenTask.addOnCompleteListener(this@MainActivity,
                                FcmTokenListener(this@MainActivity)
                        )
                    }

                    // set status to initialised
                    AppState.setInitialized(true)

                    // Yield our block of code to allow dispatchers
                    // to execute pending coroutines in the queue
                    // before we continue with our blocking tasks
                    yield()
                }

                // hide progress
                showErrorOrHideProgress(false)

                // show change log if needed
                showChangeLogIfNeeded()

                // check for an app update
                startUpdateCheck()

            } catch(ex: Exception) {

                // show error message and hide progress
                showErrorOrHideProgress(true)
            }
        }
    }

    /**
     * Every result handler has the same shape. It returns true only when the result has the
     * expected type and has been stored. A String result is compared against the network-error and
     * update-action markers. Any other value falls through without a message. On every false path
     * the app is marked initialized.
     */
    private fun handleBootstrapResult(result: Any): Boolean {

        try {

            // we want bootstrap
            if (result is BootstrapStatic) {

                // store bootstrap data
                AppState.setBootstrap(result)

                return true
            }

            if (result is String) {

                // check error behaviour
                if (result == AppConstants.getErrorNetwork()) {

                    // show an error message on screen
                    showErrorOrHideProgress(true)
                }

                // check update action
                else if (result == AppConstants.getUpdateAction()) {

                    // handle update action
                    openGameweekUpdate()
                }
            }

        } catch (ex: Exception) {

            // show an error message on screen
            showErrorOrHideProgress(true)
        }

        // set status to initialised
        AppState.setInitialized(true)

        // show change log if needed
        showChangeLogIfNeeded()

        // False tells getData to stop, so setupMainFragments is never reached on this path.
        return false
    }

    private fun handleGroupsResult(result: Any): Boolean {

        try {

            // we want fixtures
            if (result is ArrayList<*>) {

                // store fixtures
                AppState.setChangeLogs(
                        result as MutableList<GroupFixture?>
                )

                // continue
                return true
            }

            if (result is String) {

                // check error behaviour
                if (result == AppConstants.getErrorNetwork()) {

                    // show an error message on screen
                    showErrorOrHideProgress(true)
                }

                // check update action
                else if (result == AppConstants.getUpdateAction()) {

                    // handle update action
                    openGameweekUpdate()
                }
            }

        } catch (ex: Exception) {

            // show an error message on screen
            showErrorOrHideProgress(true)
        }

        // set status to initialised
        AppState.setInitialized(true)

        // show change log if needed
        showChangeLogIfNeeded()

        return false
    }

    private fun handlePlayerResult(result: Any): Boolean {

        try {

            // we want personal data
            if (result is Personal) {

                // store personal data
                AppState.setPersonal(result)

                // update premium status
                val player = AppState.getPersonal().player!!
                // Premium is derived from the player record. An entry of null makes the user
                // premium, so only the team tab is built. Any non-null entry makes the user
                // non-premium, so all four tabs are built.
                AppState.setPremium(
                        player.entry == null
                )

                // continue
                return true
            }

            if (result is String) {

                // check error behaviour
                if (result == AppConstants.getErrorNetwork()) {

                    // show an error message on screen
                    showErrorOrHideProgress(true)
                }

                // check update action
                else if (result == AppConstants.getUpdateAction()) {

                    // handle update action
                    openGameweekUpdate()
                }
            }

        } catch (ex: Exception) {

            // show an error message on screen
            showErrorOrHideProgress(true)
        }

        // set status to initialised
        AppState.setInitialized(true)

        return false
    }

    private fun handleEntryResult(result: Any): Boolean {

        try {

            // we want entry details
            if (result is EntryDetails) {

                // store entry details
                AppState.setEntryDetails(result)

                // continue
                return true
            }

            if (result is String) {

                // check error behaviour
                if (result == AppConstants.getErrorNetwork()) {

                    // show an error message on screen
                    showErrorOrHideProgress(true)
                }

                // check update action
                else if (result == AppConstants.getUpdateAction()) {

                    // handle update action
                    openGameweekUpdate()
                }
            }

        } catch (ex: Exception) {

            // show an error message on screen
            showErrorOrHideProgress(true)
        }

        // set status to initialised
        AppState.setInitialized(true)

        // show change log if needed
        showChangeLogIfNeeded()

        return false
    }

    /**
     * Unlike the other handlers, this one has no update-action branch. When an exception is caught
     * it returns before setting the initialized state or checking the change log.
     */
    private fun handleFpmResult(result: Any): Boolean {

        try {

            // we want fpm
            if (result is FpmProfile) {

                // retrieve fpm
                AppState.setFpmProfile(result)

                return true
            }

            if (result is String) {

                // check error behaviour
                if (result == AppConstants.getErrorNetwork()) {

                    // show an error message on screen
                    showErrorOrHideProgress(true)
                }
            }

        } catch (ex: Exception) {

            // show an error message on screen
            showErrorOrHideProgress(true)

            return false
        }

        // set status to initialised
        AppState.setInitialized(true)

        // show change log if needed
        showChangeLogIfNeeded()

        return false
    }

    override fun onPauseExtra() {
    }

    /**
     * Premium users get only the team fragment; everyone else gets four, in the order home, team,
     * leagues, notifications. Titles must line up index by index with fragments, because
     * loadFragment looks fragments up by title as their tag. updateBadges also relies on
     * notifications being fourth.
     */
    private fun setupMainFragments() {

        // get manager and container
        val fragmentManager = supportFragmentManager

        val containerId = fragment_container_main.id

        // premium user only gets the team fragment
        if(AppState.isPremium()) {

            // add fragments for first time
            val fragments = mutableListOf(
                    AppState.getComponent().detailComponent.provideTeamDetailFragment()
            )

            // set up title list
            val titles = mutableListOf(
                    AppConstants.getTitleTeam()
            )

            // replace fragments
            UiHelper.replaceFragments(fragmentManager, containerId, fragments, titles)

        } else {

            // add fragments for first time
            val fragments = mutableListOf(
                    AppState.getComponent().detailComponent.provideHomeFragment(),
                    AppState.getComponent().detailComponent.provideTeamDetailFragment(),
                    AppState.getComponent().detailComponent.provideLeaguesFragment(),
                    AppState.getComponent().detailComponent.provideNotificationFragment()
            )

            // set up title list
            val titles = mutableListOf(
                    AppConstants.getTitleHome(),
                    AppConstants.getTitleTeam(),
                    AppConstants.getTitleLeagues(),
                    AppConstants.getTitleNotification()
            )

            // replace fragments
            UiHelper.replaceFragments(fragmentManager, containerId, fragments, titles)
        }

        // attach drawer navigation
        nv_drawer.setNavigationItemSelectedListener(this)

        // attach drawer slide listener
        drawer_layout.addDrawerListener(this)

        // enable the bottom navigation
        setMenuEnabled(true)

        // attach bottom navigation listener
        UiHelper.setNavigationListener(
            bottom_nv_main, this
        )

        // check for premium status
        if(AppState.isPremium()) {

            // set current fragment
            UiHelper.setSelectedItem(
                bottom_nv_main,
                R.id.navigation_team
            )

        } else {

            // this follows on from onInit
            if(launchTarget != null) {

                // check extra value
                if(launchTarget == 8174) {

                    // show notifications
                    UiHelper.setSelectedItem(
                            bottom_nv_main,
                            R.id.navigation_notification
                    )
                }

            } else {

                // load home fragment
                onNavigationItemSelected(
                        UiHelper.getHomeMenuItem(
                                bottom_nv_main
                        )
                )

                // set current fragment
                UiHelper.setSelectedItem(
                    bottom_nv_main,
                    R.id.navigation_home
                )
            }
        }

        // update badges
        updateBadges()

        // listen to callback
        val listener = MainActivityDataListener(
                this
        )

        // set listener in AppState
        AppState.setDatabase(
                listener
        )
    }

    /**
     * True shows the error view. Progress is hidden for either value, and any
     * exception is swallowed.
     */
    private fun showErrorOrHideProgress(showError: Boolean) {

        try {

            // check whether to show the error view
            if(showError) {

                // unhide the error view
                UiHelper.showView(
                        vw_error_view
                )
            }

            // hide progress bar
            UiHelper.hideViewGone(
                    pb_main
            )

        } catch(ex: Exception) {

            // ignored
        }
    }

    private fun showChangeLogIfNeeded() {

        try {

            // check for change log state
            if(AppState.isConsented()) {

                // The returned Deferred is never awaited. The check runs alongside the activity
                // switch below.
                AppConstants.getLaunchContext().async {

                    // check for change log
                    CheckChangeLog()()
                }

                // clear any set extras
                extras.clear()

                // When consent is set, this activity is replaced by the change log screen. Extras
                // are cleared first so none are passed on.
                ViewUtils.startActivityAndFinish(
                        this,
                        ChangeLogActivity::class,
                        extras,
                        false,
                        false
                )
            }

        } catch(ex: Exception) {

            // ignored
        }
    }

    private fun startUpdateCheck() {

        // check if an update is needed
        checkAppUpdate()
    }

    /**
     * Code 1002 is the request code used when opening CustomiseActivity, and it restarts this
     * activity. The recreate code recreates it instead. Both happen only on RESULT_OK. The result
     * is then passed to the fragments for every code and result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // check action result
        if(resultCode == Activity.RESULT_OK) {

            // returned from customise
            if(requestCode == 1002) {

                // restart activity
                ViewUtils.restartActivity(this)
            }

            // check other request code
            else if(requestCode == RequestCodes.getRecreateRequestCode()) {

                // recreate activity
                ViewUtils.recreateActivity(this)
            }
        }

        // dispatch activity result event
        ViewUtils.dispatchActivityResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /**
     * Back closes an open drawer first. Otherwise, on the base tab (home, or team for premium
     * users), it finishes the activity. From any other tab it returns to the base tab.
     */
    override fun onBackPressed() {

        // check if drawer is open
        if(UiHelper.isDrawerOpen(drawer_layout)) {

            // close drawer
            UiHelper.closeDrawer(drawer_layout)

        } else {

            // check for premium status
            if(AppState.isPremium()) {

                // check current fragment
                if(currentFragment != null && currentFragment is TeamDetailFragment) {

                    // finish activity
                    ViewUtils.finishActivity(this)

                } else {

                    // navigate to team
                    UiHelper.setSelectedItem(
                            bottom_nv_main, R.id.navigation_team
                    )
                }

            } else {

                // check current fragment and close app if we are on home
                if(currentFragment != null && currentFragment is HomeFragment) {

                    // finish activity
                    ViewUtils.finishActivity(this)

                } else {

                    // navigate to home
                    UiHelper.setSelectedItem(
                            bottom_nv_main, R.id.navigation_home
                    )
                }
            }
        }
    }

    /**
     * Only for non-premium users once initialized. The latest entry and its name must be non-null,
     * or !! throws.
     */
    fun showTeamName() {

        // check status
        if(!AppState.isPremium()) {

            // check status and show team name
            if(AppState.isInitialized()) {

                // hide title
                UiHelper.hideViewGone(tv_main_title)

                // show team name
                UiHelper.setTextValue(
                        tv_player_team,
                        AppState.getLatestEntry()!!.name!!
                )

                UiHelper.setTextValue(
                        tv_player_name,
                        AppState.getLatestEntry()!!.player_first_name + " " + AppState.getLatestEntry()!!.player_last_name
                )

                // show team bold text view
                UiHelper.showView(ll_team)
            }
        }
    }

    fun showTeamTitle(value: String) {

        // check status and show title
        if(AppState.isInitialized()) {

            // hide team name
            UiHelper.hideViewGone(ll_team)

            // show title
            UiHelper.setTextValue(
                    tv_main_title,
                    value
            )
            UiHelper.showView(tv_main_title)
        }
    }

    /**
     * Shows the gw string, a space and the event id; for id 5 that is the string followed by " 5".
     * Nothing changes before initialization.
     */
    fun showGameweek(eventID: Int) {

        // check status
        if(AppState.isInitialized()) {

            // show game week
            UiHelper.setTextValue(
                    tv_main_gw,
                    getString(R.string.gw).plus(" ").plus(eventID)
            )
            UiHelper.showView(tv_main_gw)
        }
    }

    fun hideGameweek() {

        // check status
        if(AppState.isInitialized()) {

            // hide game week
            UiHelper.hideViewGone(tv_main_gw)
        }
    }

    /**
     * Badges are only drawn for non-premium users and only once a notification count has been
     * loaded. A null count leaves the badge as it is.
     */
    fun updateBadges() {

        // check for premium
        if(!AppState.isPremium()) {

            // check there is a loaded notification count
            if(AppState.getNotificationCount() != null) {

                // set notification count against bottom navigation icon
                val bottomNavigationView: BottomNavigationView = bottom_nv_main
                bottomNavigationView.menu.getItem(0)
                // Relies on the bottom navigation view holding its menu view as child 0. If that
                // layout differs, the cast throws.
                val bottomNavigationMenuView: BottomNavigationMenuView =
                        bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
                // Position 3 is the fourth bottom item, matching the notifications fragment in
                // setupMainFragments. Reordering the tabs moves the badge.
                val notificationView =
                        bottomNavigationMenuView.getChildAt(3)
                                as BottomNavigationItemView

                UiHelper.setBadgeCount(
                        notificationView,
                        AppState.getNotificationCount()!!
                )
            }
        }
    }

    /**
     * Selecting the tab already shown does nothing. Otherwise every fragment is hidden and the one
     * tagged with the title is shown, so exactly one is visible. If no fragment carries that tag,
     * for example before setupMainFragments has run, !! throws.
     */
    private fun loadFragment(id: Int, title: String) {

        // check against id, do not process the same fragment
        if(currentFragmentId == id) return

        // set current fragment
        currentFragmentId = id

        // set title
        currentTag = title

        // get currently selected fragment
        currentFragment =
                UiHelper.findFragmentByTag(
                        supportFragmentManager, currentTag!!
                )

        // hide all fragments
        UiHelper.hideAllFragments(supportFragmentManager)

        // show fragment
        UiHelper.showFragment(supportFragmentManager, currentFragment!!)
    }

    /**
     * The load disables every bottom item, and setupMainFragments enables them again. This stops
     * taps from reaching loadFragment before any fragment exists.
     */
    private fun setMenuEnabled(
            shouldEnable: Boolean
    ) {

        // enable or disable all bottom menu items
        val bottom: BottomNavigationView = bottom_nv_main
        val menu = bottom.menu
        for(i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.isEnabled = shouldEnable
        }
    }

    override fun onClick(view: View?) {

        when (view!!.id) {

            R.id.cv_theme_switch -> {

                // set selected to theme switch
                selectedDrawerId = AppConstants.getIdThemeSwitch()

                // close drawer
                UiHelper.closeDrawer(drawer_layout)
            }

            R.id.ib_menu -> {

                AppConstants.getScopeContext().async {

                    // open drawer
                    UiHelper.openDrawer(drawer_layout)
                }

            }

            R.id.ll_team -> {

                // send a bundle with the required team id
                extras.clear()
                // The shared extras bundle is cleared so only the entry id is sent. The id comes
                // from the settings' player entry, and any null on that path throws.
                extras.putInt(
                        "BUNDLE_456278394",
                        AppState.getSettings()!!.player!!.entry!!
                )
                ViewUtils.startActivityForResult(
                        this,
                        TeamProfileActivity::class,
                        extras,
                        RequestCodes.getTeamProfileRequestCode()
                )
            }

            R.id.bt_retry -> onLoadData()
        }
    }

    /**
     * Resetting here means a drawer closed without a pick does nothing in onDrawerClosed.
     */
    override fun onDrawerOpened(drawerView: View) {

        // reset selected drawer id
        selectedDrawerId = null
    }

    override fun onDrawerSlide(drawerView: View,
                               slideOffset: Float) {
        /** ignored */
    }

    override fun onDrawerStateChanged(newState: Int) {
        /** ignored */
    }

    /**
     * Drawer choices are acted on only once the drawer has fully closed, using the id stored when
     * the item was picked. The theme switch toggles dark mode and then recreates the activity so
     * the new theme applies.
     */
    override fun onDrawerClosed(drawerView: View) {

        // check selected drawer item and act accordingly
        when(selectedDrawerId) {

            // theme switch
            AppConstants.getIdThemeSwitch() -> {

                // toggle dark mode
                restoreState = false
                AppState.toggleDarkMode()

                // recreate activity
                ViewUtils.recreateActivity(this)
            }

            // accounts
            AppConstants.getIdAccounts() -> {

                ViewUtils.startActivity(
                        this,
                        AccountActivity::class,
                        extras,
                        false
                )
            }

            // watch list
            AppConstants.getIdWatchlist() -> {

                ViewUtils.startActivity(
                        this,
                        WatchlistActivity::class,
                        extras,
                        false
                )
            }

            // settings
            AppConstants.getIdSettings() -> {

                ViewUtils.startActivity(
                        this,
                        SettingsActivity::class,
                        extras,
                        false
                )
            }

            // customise
            AppConstants.getIdCustomise() -> {

                ViewUtils.startActivityForResult(
                        this,
                        CustomiseActivity::class,
                        extras,
                        1002
                )
            }

            // about
            AppConstants.getIdAbout() -> {

                ViewUtils.startActivity(
                        this,
                        AboutActivity::class,
                        extras,
                        false
                )
            }

            // developer
            AppConstants.getIdDeveloper() -> {

                ViewUtils.startActivity(
                        this,
                        DeveloperActivity::class,
                        extras,
                        false
                )
            }

            // share
            AppConstants.getIdShare() -> {

                // send text/plain to other apps
                val shareText = ViewUtils.getResourceString(this, R.string.share_app_play_store_link)

                // Plain text is sent through a chooser so the user picks the receiving app.
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareText
                )
                startActivity(Intent.createChooser(
                        shareIntent,
                        ViewUtils.getResourceString(this, R.string.share_header)
                ))
            }

            // sign out
            AppConstants.getIdLogOut() -> {

                // sign out
                signOut()
            }

            // find by
            AppConstants.getIdFindBy() -> {

                ViewUtils.startActivity(
                        this,
                        FindByActivity::class,
                        extras,
                        false
                )
            }
        }
    }

    /**
     * One handler serves both the bottom bar and the drawer. Drawer items store an id, close the
     * drawer and return early, so only bottom tabs reach the isChecked line at the end. For
     * premium users, home, leagues and notifications redirect to the team tab.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.navigation_home -> {

                // check status of fragments
                if(AppState.isPremium()) {

                    // set current fragment
                    UiHelper.setSelectedItem(
                            bottom_nv_main,
                            R.id.navigation_team
                    )

                    // False keeps the tapped item from being shown as selected, since team has
                    // just been selected instead.
                    return false
                }

                // load fragment by title
                loadFragment(R.id.navigation_home, AppConstants.getTitleHome())
            }

            R.id.navigation_team -> loadFragment(R.id.navigation_team, AppConstants.getTitleTeam())
            R.id.navigation_leagues -> {

                // check status of fragments
                if(AppState.isPremium()) {

                    // set current fragment
                    UiHelper.setSelectedItem(
                            bottom_nv_main,
                            R.id.navigation_team
                    )

                    return false
                }

                // load fragment by title
                loadFragment(R.id.navigation_leagues, AppConstants.getTitleLeagues())
            }

            R.id.navigation_notification -> {

                // check status of fragments
                if(AppState.isPremium()) {

                    // set current fragment
                    UiHelper.setSelectedItem(
                            bottom_nv_main,
                            R.id.navigation_team
                    )

                    return false
                }

                // load fragment by title
                loadFragment(R.id.navigation_notification, AppConstants.getTitleNotification())
            }

            R.id.nv_accounts -> {
                selectedDrawerId = AppConstants.getIdAccounts()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_customise -> {
                selectedDrawerId = AppConstants.getIdCustomise()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_settings -> {

                // intercept if premium
                if(AppState.isPremium()) {

                    // close drawer and return
                    UiHelper.closeDrawer(drawer_layout)

                    // The id stays null from onDrawerOpened, so closing the drawer opens nothing
                    // for premium users.
                    return true
                }

                selectedDrawerId = AppConstants.getIdSettings()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_watchlist -> {

                // intercept if premium
                if(AppState.isPremium()) {

                    // close drawer and return
                    UiHelper.closeDrawer(drawer_layout)

                    return true
                }

                selectedDrawerId = AppConstants.getIdWatchlist()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_about -> {
                selectedDrawerId = AppConstants.getIdAbout()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_developer -> {
                selectedDrawerId = AppConstants.getIdDeveloper()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_share -> {
                selectedDrawerId = AppConstants.getIdShare()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_log_out -> {
                selectedDrawerId = AppConstants.getIdLogOut()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            R.id.nv_find_by -> {

                // intercept if premium
                if(AppState.isPremium()) {

                    // close drawer and return
                    UiHelper.closeDrawer(drawer_layout)

                    return true
                }

                selectedDrawerId = AppConstants.getIdFindBy()
                UiHelper.closeDrawer(drawer_layout)
                return true
            }

            else -> return true
        }

        item.isChecked = true

        return true
    }
}
