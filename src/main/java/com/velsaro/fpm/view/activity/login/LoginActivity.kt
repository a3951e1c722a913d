/*
 * Runs the login screen, from input validation through the sign-in request to the hand-off to
 * MainActivity. EmailWatcher, PasswordWatcher and the terms switch each set one of emailValid,
 * passwordValid and termsAccepted, and each enables the cv_login card only when all three are
 * true. Tapping the card reads the trimmed fields and calls loginService.authenticate on a
 * background dispatcher. It then passes the result to processLoginResult, which keeps a cookie map
 * in cookies; that map is turned into a session cookie string for loginService.fpm.
 * handleSessionResult then saves the user and opens MainActivity, or shows a dialog, while intent
 * extras select refresh and guest modes.
 */
package com.velsaro.fpm.view.activity.login

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.data.payload.FpmBody
import com.velsaro.fpm.data.payload.FpmToken
import com.velsaro.fpm.presenter.LoginPresenter
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.agreement.UserAgreementActivity
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.activity.util.CustomiseActivity
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * An activity that presents a login form.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Trimmed credentials read at the last tap on the login card; they go into the FpmUser saved
     * after a successful session.
     */
    private var email : String? = null
    private var password: String? = null
    /**
     * Set from KEY_IS_REFRESH in onInit; when true, stored credentials are not prefilled and
     * saveUser gets false as its second argument.
     */
    private var isRefresh = false
    /**
     * Public so EmailWatcher and PasswordWatcher can read and write them; together with
     * termsAccepted they gate the login card.
     */
    var emailValid = false
    var passwordValid = false
    var termsAccepted = false
    /**
     * Cookie map from a successful authenticate call; read to build the session cookie and stored
     * in the saved FpmUser.
     */
    private var cookies: Map<String, String>? = null
    private val loginService: LoginPresenter = AppState.appComponent.fixtureComponent.provideLoginPresenter()
    /**
     * Set from KEY_IS_GUEST in onInit; like isRefresh, it hides the customise link and theme
     * toggle.
     */
    private var isGuest = false

    /**
     * Returns true only for a Map result, which the login click treats as leave to request a
     * session. Any String result shows one of three alerts and returns false: INVALID_CREDENTIALS
     * and EMAIL_NOT_CONFIRMED each have their own alert, and every other string gets the
     * game-update alert. Other types return false with no dialog, and an exception while handling
     * shows the error dialog and also returns false.
     */
    private fun processLoginResult(loginResult: Any): Boolean {
        try {
            return when (loginResult) {
                is Map<*, *> -> {
                    cookies = loginResult as MutableMap<String, String>
                    true
                }
                is String -> {
                    when (loginResult) {
                        AppConstants.INVALID_CREDENTIALS -> {
                            DismissDialogListener().also { dialogListener = it }.let {
                                uiHelper.showAlertDialog(this, UiHelper.getStringResource(R.string.failed),
                                    UiHelper.getStringResource(R.string.check_credential),
                                    UiHelper.getStringResource(R.string.ok), it, null, null, false
                                )
                            }
                        }
                        AppConstants.EMAIL_NOT_CONFIRMED -> {
                            EmailConfirmDismissListener().also { dialogListener = it }.let {
                                uiHelper.showAlertDialog(this, UiHelper.getStringResource(R.string.email_confirmation),
                                    UiHelper.getStringResource(R.string.email_confirmation_details),
                                    UiHelper.getStringResource(R.string.ok), it, null, null, false
                                )
                            }
                        }
                        else -> {
                            GameUpdateDismissListener().also { dialogListener = it }.let {
                                uiHelper.showAlertDialog(this, UiHelper.getStringResource(R.string.game_update),
                                    UiHelper.getStringResource(R.string.game_update_explain),
                                    UiHelper.getStringResource(R.string.ok), it, null, null, false
                                )
                            }
                        }
                    }
                    false
                }
                else -> false
            }
        } catch (ex: Exception) {
            showErrorDialog()
        }
        return false
    }
    /**
     * Handles the value from loginService.fpm. An FpmToken means success: the user is saved, this
     * activity is finished and MainActivity is started with an emptied extras bundle. LOGIN_ERROR
     * shows the error dialog, GAME_UPDATING opens the gameweek update screen, and other strings or
     * types do nothing; every non-token result returns false.
     */
    private fun handleSessionResult(session: Any): Boolean {
        try {
            return when (session) {
                is FpmToken -> {
                    // saveUser gets true only when stored entries exist and this is not a refresh;
                    // the other two paths pass false and are otherwise identical.
                    if (AppState.entries != null && AppState.entries!!.isNotEmpty()) {
                        if (isRefresh) {
                            loginService.saveUser(FpmUser(email, password, cookies!!, session, fcmSet = false, active = false, loggedIn = true), false)
                            // Clearing extras first means MainActivity receives none of this
                            // screen's flags, such as KEY_IS_REFRESH.
                            extras.clear()
                            ViewUtils.startActivityAndFinish(this@LoginActivity, MainActivity::class, extras, true, true)
                        } else {
                            loginService.saveUser(FpmUser(email, password, cookies!!, session, fcmSet = false, active = false, loggedIn = true), true)
                            extras.clear()
                            ViewUtils.startActivityAndFinish(this@LoginActivity, MainActivity::class, extras, true, true)
                        }
                    } else {
                        loginService.saveUser(FpmUser(email, password, cookies!!, session, fcmSet = false, active = false, loggedIn = true), false)
                        extras.clear()
                        ViewUtils.startActivityAndFinish(this@LoginActivity, MainActivity::class, extras, true, true)
                    }
                    true
                }
                is String -> {
                    if (session == AppConstants.LOGIN_ERROR) {
                        showErrorDialog()
                    } else if (session == AppConstants.GAME_UPDATING) {
                        openGameweekUpdate()
                    }
                    false
                }
                else -> {
                    false
                }
            }
        } catch (ex: Exception) {
            showErrorDialog()
        }
        return false
    }
    /**
     * Fills the form from the first stored entry and sets all three flags true, so the card is
     * enabled without waiting for the watchers. It is skipped when there are no entries or during
     * a refresh, and because it reads isRefresh it relies on onInit having run first. It is also
     * called from onConfigurationChanged.
     */
    private fun prefillCredentials() {
        if (AppState.entries != null && AppState.entries!!.isNotEmpty() && !isRefresh) {
            UiHelper.setTextValue(findViewById(ViewIds.et_email), AppState.entries!![0].email!!.trim())
            UiHelper.setTextValue(findViewById(ViewIds.et_password), AppState.entries!![0].password!!.trim())
            UiHelper.checkSwitch(findViewById(ViewIds.switch_terms))
            UiHelper.moveCursorToEnd(findViewById(ViewIds.et_email))
            UiHelper.moveCursorToEnd(findViewById(ViewIds.et_password))
            emailValid = true
            passwordValid = true
            termsAccepted = true
            UiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_cv_login), UiHelper.getThemeAttrValue(findViewById<TextView>(ViewIds.tv_cv_login).context, R.attr.colorAccentSecondary))
            UiHelper.setViewEnabled(findViewById(ViewIds.cv_login), true)
        }
    }

    override fun onInit() {
        // Without extras, isRefresh and isGuest keep their false defaults and the extras field is
        // left as it was.
        if (intent.extras != null) {
            extras = intent.extras!!
            isRefresh = extras.getBoolean(AppConstants.KEY_IS_REFRESH, false)
            isGuest = extras.getBoolean(AppConstants.KEY_IS_GUEST, false)
        }
    }
    override fun initViews() {
        // The theme button shows ic_day in dark mode and ic_night otherwise.
        if (AppState.isDarkMode()) {
            UiHelper.setImageResourceId(findViewById(ViewIds.ib_theme), R.drawable.ic_day)
        } else {
            UiHelper.setImageResourceId(findViewById(ViewIds.ib_theme), R.drawable.ic_night)
        }
        findViewById<TextInputEditText>(ViewIds.et_email).addTextChangedListener(EmailWatcher(this))
        findViewById<TextInputEditText>(ViewIds.et_password).addTextChangedListener(PasswordWatcher(this))
        // The card starts disabled (a layout cannot disable it); the watchers and prefillCredentials enable it.
        UiHelper.setViewEnabled(findViewById(ViewIds.cv_login), false)
        prefillCredentials()
        // Refresh and guest launches hide the customise link and the theme toggle.
        if (isRefresh || isGuest ) {
            UiHelper.hideView(findViewById(ViewIds.tv_customise))
            UiHelper.hideView(findViewById(ViewIds.ib_theme))
        } else {
            UiHelper.showView(findViewById(ViewIds.tv_customise))
            UiHelper.showView(findViewById(ViewIds.ib_theme))
        }
    }
    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_login)
        // Restores the three validity flags after recreation; with no saved state they stay false.
        if (savedInstanceState != null) {
            emailValid = savedInstanceState.getBoolean(AppConstants.KEY_EMAIL_VALID, false)
            passwordValid = savedInstanceState.getBoolean(AppConstants.KEY_PASSWORD_VALID, false)
            termsAccepted = savedInstanceState.getBoolean(AppConstants.KEY_TERMS_ACCEPTED, false)
        }
    }
    override fun onLoadData() {}
    override fun onPauseExtra() {}
    override fun bindListeners(){
        findViewById<Switch>(ViewIds.switch_terms).setOnCheckedChangeListener(this)
        findViewById<ImageButton>(ViewIds.ib_close_login).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_register).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_customise).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ib_theme).setOnClickListener(this)
        findViewById<CardView>(ViewIds.cv_login).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_agreement).setOnClickListener(this)
    }
    /**
     * Clears every listener set in bindListeners, including the switch's change listener.
     */
    override fun unbindListeners() {

        findViewById<ImageButton>(ViewIds.ib_close_login).setOnClickListener(null)
        findViewById<TextView>(ViewIds.tv_register).setOnClickListener(null)
        findViewById<TextView>(ViewIds.tv_customise).setOnClickListener(null)
        findViewById<TextView>(ViewIds.tv_agreement).setOnClickListener(null)
        findViewById<ImageView>(ViewIds.ib_theme).setOnClickListener(null)
        findViewById<CardView>(ViewIds.cv_login).setOnClickListener(null)
        findViewById<Switch>(ViewIds.switch_terms).setOnCheckedChangeListener(null)
    }
    /**
     * 1002 is the request code used to open CustomiseActivity. Only an OK result restarts this
     * screen, with restoreState cleared first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if(requestCode == 1002) {
                restoreState = false
                ViewUtils.restartActivity(this)
            }
        }
    }
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // The same three-flag rule the watchers use: unchecking the switch disables the card even
        // when both fields are valid.
        termsAccepted = isChecked
        if (emailValid && passwordValid && termsAccepted)  {
            UiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_cv_login), UiHelper.getThemeAttrValue(findViewById<TextView>(ViewIds.tv_cv_login).context, R.attr.colorAccentSecondary))
            UiHelper.setViewEnabled(findViewById(ViewIds.cv_login), true)
        } else {
            UiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_cv_login), UiHelper.getAppColor(android.R.color.darker_gray))
            UiHelper.setViewEnabled(findViewById(ViewIds.cv_login), false)
        }
    }
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ib_theme -> {
                // A theme change clears restoreState and sets isFirstLaunch before restarting, so
                // the screen is not rebuilt from saved state.
                AppState.toggleDarkMode()
                restoreState = false
                AppState.isFirstLaunch = true
                ViewUtils.restartActivity(this)
            }
            R.id.cv_login -> {
                // The whole attempt runs in one coroutine; the network calls switch to the
                // background dispatcher and the UI work switches back to the main one.
                AppConstants.uiScope.launch {
                    try {
                        email = findViewById<TextInputEditText>(ViewIds.et_email).text.toString().trim()
                        password = findViewById<TextInputEditText>(ViewIds.et_password).text.toString().trim()
                        uiHelper.showProgressDialog(
                            context = this@LoginActivity,
                            message = UiHelper.getStringResource(R.string.attempting_login)
                        )
                        // authenticate returns Any; processLoginResult decides whether it is a
                        // cookie map worth continuing with.
                        val loginResult: Any = withContext(AppConstants.dispatchers.background()) {
                            loginService.authenticate(email = email!!, password = password!!)
                        }
                        if (processLoginResult(loginResult)) {
                            val sessionResult: Any = withContext(AppConstants.dispatchers.background()) {
                                // session cookie taken from the login cookies
                                var session = "${loginService.settings.sessionCookieName()}=${cookies!![loginService.settings.sessionCookieName()]};"
                                // Single quotes are stripped from the whole string: with cookie
                                // name sid and stored value 'ab12', "sid='ab12';" becomes
                                // "sid=ab12;".
                                session = session.replace("'", "")
                                loginService.fpm(fpmBody = FpmBody(session))
                            }
                            // handleSessionResult shows dialogs and starts activities, so it runs
                            // on the main dispatcher.
                            withContext(Dispatchers.Main) {
                                handleSessionResult(session = sessionResult)
                            }
                        }
                    } catch (e1: Exception) {
                        // a failed attempt only ends the login; the dialog is dismissed below
                    }
                    // Reached after success, after a false processLoginResult, or after a caught
                    // exception, so the progress dialog is closed on each of those paths.
                    dismissDialogs()
                }
            }
            R.id.tv_agreement -> {
                // The agreement screen gets an emptied bundle; because extras is this activity's
                // own field, clearing it also drops the refresh and guest flags read in onInit.
                extras.clear().also {
                    ViewUtils.startActivity(this, UserAgreementActivity::class, extras, false)
                }
            }
            R.id.ib_close_login -> onBackPressed()
            // Request code 1002 ties this launch to the check in onActivityResult.
            R.id.tv_customise -> ViewUtils.startActivityForResult(this, CustomiseActivity::class, extras, 1002)
            // Opens the registration address taken from a string resource rather than a screen
            // inside the app.
            R.id.tv_register -> ViewUtils.openUrl(this, ViewUtils.getResourceString(this, R.string.register_url))
        }
    }
    /**
     * Handled configuration changes re-run prefillCredentials, so the stored credentials and the
     * enabled card are applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        prefillCredentials()
    }
    private fun dismissDialogs() {
        try {
            uiHelper.dismissProgressDialog()
        } catch (ex: Exception) {
            // failures while dismissing are ignored
        }
    }
}
