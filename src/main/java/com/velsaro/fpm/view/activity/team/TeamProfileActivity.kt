/*
 * Shows the profile of the team whose entry id arrives in the launch extras, and lets the
 * signed-in user rename their own team. getManager starts two concurrent requests, one for manager
 * details and one for squad details, and the squad request only runs when the entry is the user's
 * own. handleResult and handleTeamResult store each reply and decide whether to continue, then
 * bindTeamData fills the cards and stopLoading resets the progress and refresh views.
 * Swipe-to-refresh and the retry button reload the data, and a successful rename is passed back to
 * the caller through the result code.
 */
package com.velsaro.fpm.view.activity.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.log.ConstantsHolder as ErrorLogger
import com.velsaro.fpm.data.manager.Manager
import com.velsaro.fpm.j.team.MyTeam
import com.velsaro.fpm.presenter.ManagerPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class TeamProfileActivity : BaseActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only when the rename screen returns RESULT_OK; onBackPressed turns it into the result
     * code.
     */
    private var teamChanged: Boolean = false

    /**
     * Compared with the signed-in player's entry to choose between the own-team and other-team
     * layout.
     */
    private var entryId: Int? = null
    private var teamInfo: Manager? = null

    /**
     * Sum of every pick's selling_price, in tenths, accumulated with +=, so each reload must reset
     * it first. For example, picks of 55 and 45 sum to 100, which is shown as 10.0 between the
     * currency strings.
     */
    private var totalValue: Int = 0
    /**
     * Stays null when viewing another entry, because no squad request is made then.
     */
    private var myTeam: MyTeam? = null

    private val uiUtils get() = uiHelper
    private val imageHost get() = nativeSecurity

    private var repository: ManagerPresenter =
        AppState.getAppComponent().getDataModule().getManagerPresenter()


    override fun onInit() {
        // Throws if the activity was started without extras; a missing key yields Bundle's default
        // of 0.
        extras = intent.extras!!
        entryId = extras.getInt("BUNDLE_456278394")
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_team_profile)
    }

    override fun initViews() {
        loadTeamName()
        // Both refresh colours come from theme attributes resolved against the layout's context.
        uiUtils.setRefreshColor(
            findViewById(R.id.sr_team_profile),
            uiUtils.getThemeAttrValue(
                findViewById<SwipeRefreshLayout>(R.id.sr_team_profile).context,
                R.attr.colorAccentSecondary
            )
        )
        uiUtils.setRefreshSchemeColors(
            findViewById(R.id.sr_team_profile),
            uiUtils.getThemeAttrValue(
            findViewById<SwipeRefreshLayout>(R.id.sr_team_profile).context,
            R.attr.colorPrimaryDark
        ))
    }

    override fun onLoadData() {
        getManager()
    }

    override fun onPauseExtra() {

    }

    override fun bindListeners() {
        findViewById<CardView>(R.id.cv_team_profile_name).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_back_team_profile).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.sr_team_profile).setOnRefreshListener(this)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<CardView>(R.id.cv_team_profile_name).setOnClickListener(null)
        findViewById<ImageButton>(R.id.ib_back_team_profile).setOnClickListener(null)
        findViewById<SwipeRefreshLayout>(R.id.sr_team_profile).setOnRefreshListener(null)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(null)
    }

    /**
     * The error view is shown only when error is true; in every case, refresh is re-enabled, the
     * spinner stops and the progress bar is removed. Exceptions are logged, not rethrown.
     */
    private fun stopLoading(error: Boolean) {
        try {
            if (error) {
                uiUtils.showView(findViewById(R.id.vw_error_view))
            }
            uiUtils.setViewEnabled(findViewById(R.id.sr_team_profile), true)
            uiUtils.setRefreshing(findViewById(R.id.sr_team_profile), false)
            uiUtils.hideViewGone(findViewById(R.id.pb_team_profile))
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    /**
     * Returns true only for a Manager, which it stores for bindTeamData. Because && binds tighter
     * than ||, any Boolean or the loading-state string shows the error view. The session-expired
     * string calls openGameweekUpdate; every other value returns false.
     */
    private fun handleResult(it: Any?): Boolean {
        return try {
            when {
                it is Manager -> {
                    teamInfo = it
                    true
                }
                it is Boolean || it is String && it == AppConstants.loadingState() -> {
                    stopLoading(true)
                    false
                }
                it is String -> {
                    if (it == AppConstants.sessionExpired()) {
                        openGameweekUpdate()
                    }
                    false
                }
                else -> false
            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            stopLoading(true)
            false
        }
    }

    /**
     * Null returns true because the squad request yields null for other teams' entries, so binding
     * goes ahead without squad data. A null pick list or price throws here; the exception is
     * logged and shown as an error.
     */
    private fun handleTeamResult(it: Any?): Boolean {
        if (it == null) return true
        return try {
            when {
                it is MyTeam -> {
                    myTeam = it
                    for (pick in myTeam!!.picks!!) {
                        totalValue += pick.selling_price!!
                    }
                    true
                }
                it is String -> {
                    when {
                        it == AppConstants.loadingState() -> {
                            stopLoading(true)
                            false
                        }
                        it == AppConstants.sessionExpired() -> {
                            openGameweekUpdate()
                            false
                        }
                        else -> false
                    }
                }
                else -> false
            }

        } catch (e: Exception) {
            ErrorLogger.logError(e)
            stopLoading(true)
            false
        }
    }

    /**
     * Needs teamInfo set, and myTeam too when entryId is the user's own; the !! calls throw
     * otherwise.
     */
    private fun bindTeamData() {
        uiUtils.setTextValue(
            findViewById(R.id.tv_team_name_value),
            teamInfo!!.name!!
        )

        // Other teams' names cannot be edited, so the card is disabled; only the own team gets the
        // edit icon.
        if (AppState.getSettings().player!!.entry != entryId!!) {
            uiUtils.setViewEnabled(findViewById(R.id.cv_team_profile_name), false)
            uiUtils.hideView(findViewById(R.id.cv_team_profile_name))
        } else {
            uiUtils.setImageResourceId(findViewById(R.id.iv_team_name), R.drawable.ic_edit)
            uiUtils.setViewEnabled(findViewById(R.id.cv_team_profile_name), true)
        }
        uiUtils.showView(findViewById(R.id.cv_team_profile_name))

        uiUtils.setTextValue(
            findViewById(R.id.tv_team_profile_country_holder),
            teamInfo!!.player_region_name!!
        )
        // The flag URL is the base URL, then the upper-cased short ISO code, then ".gif"; for
        // example, "gb" becomes "GB.gif".
        uiUtils.loadImage(
            findViewById(R.id.iv_flag),
            null,
            imageHost.getFlagBaseUrl() + "${teamInfo!!.player_region_iso_code_short!!.uppercase()}.gif"
        )
        uiUtils.showView(findViewById(R.id.cv_team_profile_country))

        uiUtils.setTextValue(
            findViewById(R.id.tv_team_manager_value),
            teamInfo!!.player_first_name!! + " " + teamInfo!!.player_last_name!!
        )
        uiUtils.showView(findViewById(R.id.cv_team_profile_manager))

        uiUtils.setTextValue(findViewById(R.id.tv_team_entry_value), entryId.toString())
        uiUtils.showView(findViewById(R.id.cv_team_profile_entry))

        // Team value excludes the bank: a value of 1000 and a bank of 15 give 985, which is shown
        // as 98.5.
        uiUtils.setTextValue(
            findViewById(R.id.tv_team_profile_team_value),
            ViewUtils.getResourceString(this, R.string.british_pound) +
                    ((teamInfo!!.last_deadline_value!! - teamInfo!!.last_deadline_bank!!) / 10.0).toString() +
                    ViewUtils.getResourceString(this, R.string.milli_inital)
        )
        uiUtils.showView(findViewById(R.id.cv_team_profile_team_value))

        // Net value depends on totalValue, which is only filled for the own entry.
        if (AppState.getSettings().player!!.entry != entryId!!) {
            uiUtils.hideViewGone(findViewById(R.id.cv_team_profile_net_value))
        } else {
            uiUtils.setTextValue(
                findViewById(R.id.tv_team_profile_net_value),
                getString(R.string.british_pound) + (totalValue / 10.0).toString() + getString(R.string.milli_inital)
            )
            uiUtils.showView(findViewById(R.id.cv_team_profile_net_value))
        }

        // Other teams show the bank stored at the last deadline; the own team shows the current
        // transfers bank from myTeam.
        uiUtils.setTextValue(
            findViewById(R.id.tv_team_profile_bank),
            if (AppState.getSettings().player!!.entry != entryId!!) {
                ViewUtils.getResourceString(this, R.string.british_pound) +
                        (teamInfo!!.last_deadline_bank!! / 10.0).toString() +
                        ViewUtils.getResourceString(this, R.string.milli_inital)
            } else {
                ViewUtils.getResourceString(this, R.string.british_pound) +
                        (myTeam!!.transfers!!.bank!! / 10.0).toString() +
                        ViewUtils.getResourceString(this, R.string.milli_inital)
            }
        )
        uiUtils.showView(findViewById(R.id.cv_team_profile_bank))
    }

    /**
     * Reads the name from AppState's entry details, not from teamInfo, so it can be called before
     * loading finishes and again after a rename.
     */
    private fun loadTeamName() {
        uiUtils.setTextValue(
            findViewById(R.id.tv_team_name_value),
            AppState.getEntryDetails()!!.name!!
        )
    }

    /**
     * Each call launches on AppConstants.dispatcher with a new Job, so earlier loads are not
     * cancelled.
     */
    private fun getManager() = (AppConstants.dispatcher() + Job()).launch {
        try {
            // During a swipe refresh the spinner already shows progress, so the progress bar is
            // skipped.
            if (!uiUtils.isRefreshing(findViewById(R.id.sr_team_profile))) {
                uiUtils.showView(findViewById(R.id.pb_team_profile))
            }
            uiUtils.hideViewGone(findViewById(R.id.vw_error_view))
            // Both async calls start before either await, so the two requests run at the same
            // time.
            val managerDeferred = AppConstants.ioScope().async {
                repository.manager(entryId!!.toString())
            }
            // Team details are only requested for the signed-in user's own entry
            val teamDeferred = AppConstants.ioScope().async {
                if (AppState.getSettings().player!!.entry != entryId!!) {
                    null
                } else {
                    repository.team(AppState.getSettings().player!!.entry!!.toString())
                }
            }

            // A null manager reply throws at !! and ends up in the catch block as an error.
            val resultTeamInfo = managerDeferred.await()
            // The squad reply is awaited only after the manager reply succeeds; otherwise its
            // result is ignored.
            if (handleResult(resultTeamInfo!!)) {
                val resultTeamData = teamDeferred.await()
                if (handleTeamResult(resultTeamData)) {
                    bindTeamData()
                    stopLoading(false)
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            stopLoading(true)
        }
    }

    /**
     * Only a successful return from the rename screen changes anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCodes.teamName() -> {
                    loadTeamName()
                    teamChanged = true
                }
            }
        }
    }

    /**
     * RESULT_OK tells the caller that the team name changed.
     */
    override fun onBackPressed() {
        setResult(
            if (teamChanged) {
                Activity.RESULT_OK
            } else {
                Activity.RESULT_CANCELED
            }
        )
        this@TeamProfileActivity.finish()
    }

    override fun onClick(view: View?) {
        // A null view would throw here.
        when (view!!.id) {
            R.id.ib_back_team_profile -> {
                onBackPressed()
            }
            R.id.cv_team_profile_name -> {
                // The bundle is the launch bundle; clearing it means the entry id is not
                // forwarded, and entryId already holds it.
                extras.clear()
                ViewUtils.startActivityForResult(
                    this@TeamProfileActivity,
                    TeamNameActivity::class, extras, RequestCodes.teamName()
                )
            }
            R.id.bt_retry -> {
                // zeroed as in onRefresh, so prices summed before a failure are not added again
                totalValue = 0
                getManager()
            }
        }
    }

    override fun onRefresh() {
        // Without this reset, the prices would be added on top of the previous total.
        totalValue = 0
        // Marked as refreshing before loading, so getManager leaves the progress bar hidden.
        uiUtils.setRefreshing(findViewById(R.id.sr_team_profile), true)
        getManager()
    }

}
