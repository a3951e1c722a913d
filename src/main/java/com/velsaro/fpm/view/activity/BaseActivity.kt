/*
 * Abstract base for the app's activities: it fixes the order in which subclass hooks run across
 * the lifecycle and registers three broadcast receivers while resumed. Those receivers handle
 * expired sessions, connectivity changes and due app updates. Receivers, sign-out, the error
 * dialog and the blocking dialog in onPostCreate all show alerts through uiHelper, and each stores
 * its button handler in the shared clickListener field just before showing. Account state lives in
 * AppState.entries, where index 0 is the current account; sign-out and FCM registration change
 * that list and persist it through accountManager. Collaborators come from AppState.appComponent
 * when the instance is constructed, so that component must be ready before any subclass is
 * created.
 */
package com.velsaro.fpm.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.velsaro.fpm.R
import com.velsaro.fpm.account.AccountManager
import com.velsaro.fpm.account.AccountManager.Companion.swapWithFirst
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.data.payload.FcmBody
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.callback.EventMarker
import com.velsaro.fpm.log.ConstantsHolder as Logger
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.security.NativeSecurity
import com.velsaro.fpm.view.activity.login.LoginActivity
import com.velsaro.fpm.view.activity.update.GameweekUpdateActivity
import com.velsaro.fpm.view.activity.util.AppUpdateUtil
import com.velsaro.fpm.view.activity.util.InstallStatusListener
import com.velsaro.fpm.view.activity.util.UpdateAvailabilityListener
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.gson.Gson
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.iid.InstanceIdResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Public flag that nothing in this class reads or writes; subclasses and callers own its
     * meaning.
     */
    var isOpen = false

    protected var pageTitle: String? = null

    protected var isLoading = false

    protected var currentFragment: Fragment? = null

    protected var bottomSheet: BottomSheetDialogFragment? = null

    /**
     * Holds the button handler of the alert most recently set up. Each dialog path overwrites it
     * right before showing and then passes it with !!, so a later dialog replaces an earlier
     * dialog's handler.
     */
    var clickListener: DialogInterface.OnClickListener? = null

    /**
     * Alias for clickListener: reads and writes go to the same backing field, so setting either
     * one changes both.
     */
    var dialogListener: DialogInterface.OnClickListener?
        get() = clickListener
        set(value) {
            clickListener = value
        }

    protected var secondaryClickListener: DialogInterface.OnClickListener? = null

    var interstitialAd: InterstitialAd? = null

    var isAdReady = false

    var placers: List<Placer>? = null

    var secondaryPlacers: List<Placer>? = null

    private var connectivityReceiver: BroadcastReceiver? = null

    private var sessionExpiredReceiver: BroadcastReceiver? = null

    private var updateReceiver: BroadcastReceiver? = null

    /**
     * Shared bundle handed to navigation helpers. Each navigation path clears it first, so values
     * from an earlier screen change do not reach the next activity.
     */
    @JvmField
    var extras = Bundle()

    /**
     * Per-instance flag that is never set back to true, so only the first connected broadcast this
     * activity receives is ignored.
     */
    private var isFirstConnectivityCheck = true

    /**
     * Written to the saved state in onSaveInstanceState. When onCreate later reads true from that
     * state, it restarts the app instead of rebuilding content; subclasses can set it to false to
     * allow normal restoration.
     */
    @JvmField
    protected var restoreState = true

    private val dialogFragment: DialogFragment = AppState.appComponent.alertDialogFragment as DialogFragment

    var nativeSecurity: NativeSecurity = AppState.appComponent.nativeSecurity

    @JvmField
    var uiHelper: UiHelper = AppState.appComponent.uiHelper

    @JvmField
    var viewUtils: ViewUtils = AppState.appComponent.viewUtils

    @JvmField
    protected var gson: Gson = AppState.appComponent.gson

    var adController: AdController = AppState.appComponent.adController

    var accountManager: AccountManager = AppState.appComponent.accountManager

    var appUpdateUtil: AppUpdateUtil = AppState.appComponent.appUpdateUtil

    companion object {
        @JvmStatic
        fun resolveThemeAttr(context: Context, attrId: Int): Int {
            val typedValue = TypedValue()
            // Passing true resolves references, so an attribute that points to another resource
            // yields the final value. If the attribute is absent from the theme, data keeps the
            // TypedValue default of 0.
            context.theme.resolveAttribute(attrId, typedValue, true)
            return typedValue.data
        }

        /**
         * Fire-and-forget: it returns the launched Job at once, and the request runs on
         * AppConstants.coroutineScope. Failures are logged and do not reach the caller.
         */
        fun sendFcmToken(activity: BaseActivity, fcmToken: String) = AppConstants.coroutineScope.launch {
            try {
                val presenter = AppState.appComponent.detailComponent.provideMainPresenter()
                val response = presenter.fcm(FcmBody(fcmToken, 1))
                when (response) {
                    is Boolean -> {
                        // Only a true Boolean response marks the current account (index 0) as
                        // having its token set and persists the accounts. A false response leaves
                        // fcmSet unchanged.
                        if (response) {
                            AppState.entries!![0].fcmSet = true
                            activity.accountManager.saveAccounts()
                        }
                    }
                    is String -> {
                        response == AppConstants.failureResponse
                    }
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    /**
     * Hook order: onCreate calls onCreateContent, plus bindListeners when restoring from saved
     * state. onPostCreate then calls onInit, onLoadData and initViews, unless the
     * AppState.isDismissed path returns first. onResume calls bindListeners, and onPause calls
     * onPauseExtra and then unbindListeners.
     */
    protected abstract fun onInit()

    protected abstract fun onLoadData()

    protected abstract fun onCreateContent(savedInstanceState: Bundle?)

    protected abstract fun initViews()

    protected abstract fun onPauseExtra()

    protected abstract fun bindListeners()

    protected abstract fun unbindListeners()

    /**
     * Default lookup goes straight to findViewById; subclasses may override it to serve views from
     * their own cache.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    fun setExtras(extras: Bundle) {
        this.extras = extras
    }

    /**
     * Registered only between onResume and onPause, so a session-expired broadcast reaches only
     * the foreground activity. Confirming the dialog sends the user to LoginActivity with
     * sessionExpiredKey set to true.
     */
    class SessionExpiredReceiver(private val activity: BaseActivity) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            activity.uiHelper.dismissProgressDialog()

            activity.clickListener = DialogInterface.OnClickListener { dialog, _ ->
                activity.extras.clear()
                activity.extras.putBoolean(AppConstants.sessionExpiredKey, true)
                dialog.dismiss()
                ViewUtils.startActivityAndFinish(activity, LoginActivity::class, activity.extras, false, false)
            }

            activity.uiHelper.showAlertDialog(
                activity,
                title = ViewUtils.getResourceString(activity, R.string.session_expired),
                message = ViewUtils.getResourceString(activity, R.string.session_expired_details),
                positiveLabel = activity.getString(R.string.ok),
                positiveOnClick = activity.clickListener!!,
                negativeLabel = null,
                negativeOnClick = null,
                cancel = false
            )
        }
    }

    class ConnectivityReceiver(private val activity: BaseActivity) : BroadcastReceiver() {

        /**
         * The active network is looked up again on every call, and the result is cached on the
         * shared viewUtils. The retry button calls this same method again, which repeats the check
         * instead of trusting the original intent.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val viewUtils = activity.viewUtils
                viewUtils.connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                viewUtils.networkInfo = viewUtils.connectivityManager!!.activeNetworkInfo
                val connected = if (viewUtils.networkInfo != null) {
                    viewUtils.networkInfo!!.isConnected
                } else {
                    false
                }

                // Connected case: the first report for this activity is only recorded. Later
                // reports close any progress or alert dialog, which includes a network-error
                // dialog shown earlier.
                if (connected) {
                    if (activity.isFirstConnectivityCheck) {
                        activity.isFirstConnectivityCheck = false
                        return
                    }

                    activity.uiHelper.dismissProgressDialog()
                    activity.uiHelper.dismissAlertDialog()
                    return
                }

                // Not connected: any open dialogs are closed first so that the non-cancelable
                // retry dialog is the only one on screen.
                activity.uiHelper.dismissProgressDialog()
                activity.uiHelper.dismissAlertDialog()

                activity.clickListener = DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    onReceive(context, intent)
                }

                activity.uiHelper.showAlertDialog(
                    activity,
                    title = ViewUtils.getResourceString(activity, R.string.network_error),
                    message = ViewUtils.getResourceString(activity, R.string.check_internet_con),
                    positiveLabel = ViewUtils.getResourceString(activity, R.string.retry),
                    positiveOnClick = activity.clickListener!!,
                    negativeLabel = null,
                    negativeOnClick = null,
                    cancel = false
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    class SignOutTask(private val activity: BaseActivity) {

        /**
         * Must be called from a coroutine, and it is launched by BaseActivity.signOut. The account
         * list is updated inside withContext, which suspends until that work is done, so
         * isLastAccount is final before navigation is chosen.
         */
        suspend fun signOut() {
            var isLastAccount = false

            activity.uiHelper.showProgressDialog(
                activity,
                activity.getString(R.string.signing_out)
            )

            withContext(AppConstants.ioScope.coroutineContext) {
                val accountManager = activity.accountManager
                AccountManager.clearAllAccounts()

                // With more than one account, the current entry is logged out and the first entry
                // still logged in is promoted. For example, with 3 entries where only index 2 is
                // logged in, loggedIndex is 2; swapWithFirst(2) gives the new list, and its first
                // entry is marked active. The method returns false and the activity is recreated.
                // With no entry logged in, the result is true and the user goes to login.
                isLastAccount = if (AppState.entries!!.size > 1) {
                    AppState.entries!![0].active = false
                    AppState.entries!![0].loggedIn = false
                    AppState.entries!![0].cookies = null
                    AppState.entries!![0].tokens = null
                    AppState.entries!![0].fcmSet = false

                    val loggedIndex = AppState.entries!!.indexOfFirst {
                        it.loggedIn
                    }

                    if (loggedIndex == -1) {
                        accountManager.saveAccounts()
                        true
                    } else {
                        val accounts = AppState.entries!!
                        AppState.entries = accounts.swapWithFirst(loggedIndex)
                        AppState.entries!![0].active = true
                        accountManager.saveAccounts()
                        false
                    }
                } else {
                    // A single account keeps active set to true but loses its login, cookies,
                    // tokens and FCM flag, so the user is always sent to login.
                    AppState.entries!![0].active = true
                    AppState.entries!![0].loggedIn = false
                    AppState.entries!![0].cookies = null
                    AppState.entries!![0].tokens = null
                    AppState.entries!![0].fcmSet = false
                    accountManager.saveAccounts()
                    true
                }
            }

            // The progress dialog is dismissed in both branches before navigation, so it does not
            // outlive the activity being finished or recreated.
            if (isLastAccount) {
                activity.extras.clear()

                activity.uiHelper.dismissProgressDialog()

                ViewUtils.startActivityAndFinish(activity, LoginActivity::class, activity.extras, true, true)
            } else {
                activity.uiHelper.dismissProgressDialog()

                ViewUtils.recreateActivity(activity)
            }
        }
    }

    /**
     * Reacts to the appUpdateDueAction broadcast with a non-cancelable prompt. OK calls
     * completeUpdate on the Play Core update manager, which installs an already downloaded update;
     * exceptions from that call are swallowed. Cancel only closes the dialog.
     */
    class UpdateReceiver(private val activity: BaseActivity) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                activity.uiHelper.showAlertDialog(
                    activity,
                    title = ViewUtils.getResourceString(activity, R.string.app_update_due),
                    message = ViewUtils.getResourceString(activity, R.string.app_update_due_explain),
                    positiveLabel = ViewUtils.getResourceString(activity, R.string.ok),
                    positiveOnClick = DialogInterface.OnClickListener { dialog, _ ->
                        try {
                            if (AppState.appUpdateManager != null) {
                                AppState.appUpdateManager!!.completeUpdate()
                            }
                        } catch (ignored: Exception) {
                        }
                        dialog.dismiss()
                    },
                    negativeLabel = ViewUtils.getResourceString(activity, R.string.cancel),
                    negativeOnClick = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    },
                    cancel = false
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    class FcmTokenListener(private val activity: BaseActivity) : OnCompleteListener<InstanceIdResult> {

        override fun onComplete(task: Task<InstanceIdResult>) {
            try {
                // If the token task failed, reading result throws, and the catch below logs it. In
                // that case no token is sent.
                val fcmToken = task.result!!.token
                sendFcmToken(activity, fcmToken)
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    class CheckAppUpdateTask(private val activity: BaseActivity) {

        /**
         * Does nothing unless appUpdateUtil says a check is due. Otherwise it gives the util a new
         * AppUpdateManager, registers the util as that manager's listener, and hands the
         * appUpdateInfo task result to UpdateAvailabilityListener. Any exception stops the check
         * silently.
         */
        fun checkForAppUpdate() {
            try {
                val updateUtil = activity.appUpdateUtil
                val context: Context = activity
                val requestCode = RequestCodes.appUpdate
                if (updateUtil.shouldCheckForUpdate()) {
                    updateUtil.requestCode = requestCode
                    updateUtil.context = context
                    updateUtil.appUpdateManager = AppUpdateManagerFactory.create(context)
                    updateUtil.appUpdateManager!!.registerListener(updateUtil)
                    updateUtil.updateInfoTask = updateUtil.appUpdateManager!!.appUpdateInfo
                    updateUtil.updateInfoTask!!.addOnSuccessListener(
                        UpdateAvailabilityListener(updateUtil)
                    )
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            // Only results for the app-update request are handled here; other request codes fall
            // through to the superclass alone.
            if (requestCode == RequestCodes.appUpdate) {
                val updateUtil = appUpdateUtil
                if (resultCode == Activity.RESULT_OK) {
                    return
                }
                // the update flow was not accepted: stop listening and note the check
                try {
                    updateUtil.appUpdateManager!!.unregisterListener(updateUtil)
                    // The check time is saved in the background, so the method returns without
                    // waiting for it.
                    AppConstants.coroutineScope.launch {
                        updateUtil.saveUpdateCheckTime()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // set up the theme before the activity is created
        AppState.appComponent.preferenceStore
        // The theme is applied before super.onCreate, because views inflated after that point take
        // their styling from the theme already set.
        ThemeManager.applyTheme(this@BaseActivity)

        super.onCreate(savedInstanceState)

        // State saved with restoreStateKey set to true causes a full app restart. Otherwise the
        // content is rebuilt from the saved state and listeners are bound here too, so a restored
        // activity calls bindListeners again in onResume.
        if (savedInstanceState != null) {
            val mustRestart = savedInstanceState.getBoolean(AppConstants.restoreStateKey, false)

            if (mustRestart) {
                ViewUtils.restartApp(this)
            } else {
                onCreateContent(savedInstanceState)
                bindListeners()
            }
        } else {
            onCreateContent(savedInstanceState)
        }

        // Resets the flag on every creation, so each new instance saves true unless a subclass
        // clears it later.
        restoreState = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        try {
            // All three unregister calls share one try, so an exception from any of them skips the
            // calls after it. The exception is logged and onPauseExtra still runs.
            unregisterReceiver(connectivityReceiver)
            unregisterReceiver(updateReceiver)
            unregisterReceiver(sessionExpiredReceiver)
        } catch (e: Exception) {
            Logger.logException(e)
        }

        onPauseExtra()

        unbindListeners()

        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This path returns before the callback is registered and before onInit, onLoadData and
        // initViews run. The only way out is the non-cancelable dialog, which finishes the
        // activity.
        if (AppState.isDismissed) {
            uiHelper.dismissProgressDialog()

            clickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                ViewUtils.finishActivity(this)
            }

            uiHelper.showAlertDialog(
                this,
                title = ViewUtils.getResourceString(this, R.string.root_detected),
                message = ViewUtils.getResourceString(this, R.string.root_detected_explain),
                positiveLabel = getString(R.string.ok),
                positiveOnClick = clickListener!!,
                negativeLabel = null,
                negativeOnClick = null,
                cancel = false
            )

            return
        }

        // Registers an EventMarker whose body adds no members.
        AppState.registerCallback(object : EventMarker {})

        onInit()

        onLoadData()

        initViews()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // register the broadcast receivers
        try {
            // Each receiver is created lazily once per activity instance and then registered again
            // on each resume, matching the unregistering in onPause.
            if (sessionExpiredReceiver == null) {
                sessionExpiredReceiver = SessionExpiredReceiver(this)
            }
            registerReceiver(sessionExpiredReceiver, ViewUtils.intentFilterFor(AppConstants.sessionExpiredAction))

            if (connectivityReceiver == null) {
                connectivityReceiver = ConnectivityReceiver(this)
            }
            registerReceiver(connectivityReceiver, ViewUtils.connectivityChangeFilter())

            if (updateReceiver == null) {
                updateReceiver = UpdateReceiver(this)
            }
            registerReceiver(updateReceiver, IntentFilter(AppConstants.appUpdateDueAction))
        } catch (e: Exception) {
            Logger.logException(e)
        }

        // Attaches InstallStatusListener to the update manager created by checkAppUpdate. If no
        // check has run in this process, the !! throws and the exception is ignored, so resuming
        // continues without it.
        AppConstants.coroutineScope.launch {
            try {
                val updateUtil = appUpdateUtil
                updateUtil.appUpdateManager!!
                    .appUpdateInfo!!
                    .addOnSuccessListener(InstallStatusListener(updateUtil))
            } catch (ignored: Exception) {
            }
        }

        bindListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Clearing first drops anything placed in outState before this call, so only the restore
        // flag and the view-hierarchy state saved by the superclass remain.
        outState.clear()

        //add state data to outstate
        outState.putBoolean(AppConstants.restoreStateKey, restoreState)
        //call superclass to save any view hierarchy
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // The screen size is recorded once per process. Width goes into startedEvent and height
        // into lastReadId, and only when either value is still null; after that, later starts
        // leave both values unchanged.
        val present = AppState.startedEvent != null && AppState.lastReadId != null

        if (!present) {
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            AppState.startedEvent = screenWidth
            AppState.lastReadId = screenHeight
        }
    }

    fun shareText(data: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, data)
        }

        // The chooser lets the user pick a receiving app for the plain-text intent each time, even
        // if a default is set.
        val shareIntent = Intent.createChooser(sendIntent, "Share via")
        startActivity(shareIntent)
    }

    /**
     * Launches SignOutTask on AppConstants.coroutineScope and returns the Job right away, without
     * waiting for sign-out to finish.
     */
    fun signOut() = AppConstants.coroutineScope.launch { SignOutTask(this@BaseActivity).signOut() }

    fun checkAppUpdate() = CheckAppUpdateTask(this).checkForAppUpdate()

    /**
     * bottomSheet must be assigned by a subclass before this is called; if it is null, the !!
     * throws.
     */
    fun showBottomSheet() {
        bottomSheet!!.show(supportFragmentManager, bottomSheet!!.tag)
    }

    fun showErrorDialog() {
        uiHelper.dismissProgressDialog()

        // The handler only closes the dialog, but it is still stored in clickListener, which
        // replaces any handler set earlier.
        clickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        uiHelper.showAlertDialog(
            this,
            title = ViewUtils.getResourceString(this, R.string.error),
            message = ViewUtils.getResourceString(this, R.string.an_error_occured),
            positiveLabel = getString(R.string.ok),
            positiveOnClick = clickListener!!,
            negativeLabel = null,
            negativeOnClick = null,
            cancel = false
        )
    }

    fun openGameweekUpdate() {
        // Clears the shared extras so that the update screen receives an empty bundle.
        extras.clear()

        ViewUtils.startActivity(this, GameweekUpdateActivity::class, extras, false)
    }

    fun showInterstitialAd() {
        // The !! requires placements to be set. The ad shows only when placements is true, an ad
        // object exists and it has finished loading; otherwise the call does nothing.
        val placements = AppState.notificationState.placements!!
        if (placements) {
            val ad = interstitialAd
            if (ad != null) {
                if (ad.isLoaded) {
                    ad.show()
                }
            }
        }
    }
}
