/*
 * Lets the user join a private league by entering a code, checking it locally, and then sending it
 * to the leagues presenter off the main thread. The screen reacts to the result with a dialog, an
 * error view, or a hand-off to another screen. A code can arrive in the launching intent;
 * initViews relies on onInit having already read it, and then fills the field and clicks the join
 * button itself. A text watcher keeps codeValid, leagueCode and the join button's enabled state in
 * step with the field. A successful join sets joined, which onBackPressed turns into RESULT_OK. An
 * interstitial prepared in initViews can then be shown, and closing it also leaves through
 * onBackPressed.
 */
package com.velsaro.fpm.view.activity.join

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.api.model.League
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class JoinPrivateLeagueActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only after the presenter returns a League; onBackPressed reads it to choose the result
     * code handed back to the caller.
     */
    private var joined = false
    /**
     * Written only by the text watcher: true once the field holds six or more characters, false
     * otherwise.
     */
    private var codeValid = false
    /**
     * The code sent to joinPrivate. It is first filled from the intent extras, then the watcher
     * replaces it: null when the field is empty or shorter than six characters, otherwise the full
     * text.
     */
    private var leagueCode: String? = null
    private var requestCode = -1

    /**
     * Taken once from the app component when the activity is constructed; every join attempt goes
     * through its joinPrivate.
     */
    private val presenter = AppState.appComponent.adManager.leaguesPresenter

    override fun onInit() {
        // With no extras, leagueCode stays null, so initViews shows an empty, disabled form
        // instead of submitting at once.
        if (intent.extras != null) {
            extras = intent.extras!!
            leagueCode = extras.getString("BUNDLE_456278394", null)
        }
    }

    override fun initViews() {
        // CACHE THE AD.
        try {
            // Cleared first, so a skipped or failed load leaves no earlier ad for the success
            // dialog to show.
            interstitialAd = null
            // A null result means no interstitial is prepared for this screen.
            placers = adController.getIsndByPos(StatusCodes.code2400)
            if (placers != null) {
                // CHECK TO SEE THE USER IS A PREMIUM USER. IF THEY ARE THEN DO NOT SHOW ADS.
                if (AppState.isPremium.not()) {
                    // A null placements flag throws here, and the catch below then leaves
                    // interstitialAd null.
                    if (AppState.notificationState.placements!!) {
                        // Closing the ad finishes through onBackPressed, so the caller still gets
                        // the result code that joined selects.
                        val adCloseListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                interstitialAd = null
                                onBackPressed()
                            }

                            override fun onAdFailedToLoad(p0: Int) {
                                super.onAdFailedToLoad(p0)
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                            }
                        }
                        // Loaded in the shared app scope so view setup does not wait for it; the
                        // first placement's id is used, and the listener is attached only once
                        // loading returns.
                        AppConstants.scope.launch {
                            interstitialAd = AdController.loadInterstitial(this@JoinPrivateLeagueActivity, placers!![0].id!!)
                            interstitialAd?.adListener = adCloseListener
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while preparing the ad only means no ad is shown; the join form works
            // the same.
            interstitialAd = null
        }

        // VALIDATE EDITTEXT
        val editTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            // Empty text and text shorter than six characters each show their own error, clear
            // leagueCode and grey out and disable the join button. Anything longer clears the
            // error, stores the text and enables the button in the accent colour. For example,
            // "ABC12" (5 characters) takes the length branch, while "ABC123" passes.
            override fun afterTextChanged(editable: Editable?) {
                if (editable!!.toString().length == 0) {
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { until -> until.isErrorEnabled = true }
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { until -> until.error = getString(R.string.league_code_invalid) }
                    codeValid = false
                    leagueCode = null
                    uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), false)
                    uiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_join_private_league), uiHelper.getAppColor(android.R.color.darker_gray))
                    return
                }
                if (editable.toString().length < 6) {
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { until -> until.isErrorEnabled = true }
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { until -> until.error = getString(R.string.league_code_length) }
                    codeValid = false
                    leagueCode = null
                    uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), false)
                    uiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_join_private_league), uiHelper.getAppColor(android.R.color.darker_gray))
                    return
                }
                findViewById<TextInputLayout>(ViewIds.til_league_code).also { until -> until.isErrorEnabled = false }
                findViewById<TextInputLayout>(ViewIds.til_league_code).also { until -> until.error = null }
                codeValid = true
                leagueCode = editable.toString()
                uiHelper
                        .setViewBackgroundColor(
                                findViewById(ViewIds.tv_join_private_league),
                                uiHelper.getThemeAttrValue(findViewById<CardView>(ViewIds.bt_join_private_league).context, R.attr.colorAccentSecondary))
                uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), true)
            }
        }
        // Attached before the field is filled below, so filling it can run the same checks that
        // set leagueCode and the button state.
        findViewById<TextInputEditText>(ViewIds.et_league_code).addTextChangedListener(editTextWatcher)
        // When the code came from the intent, listeners are bound here because performClick
        // reaches onClick only once the click listener is set. The return also skips the disabling
        // below.
        if (leagueCode != null) {
            uiHelper.setEditTextValue(findViewById(ViewIds.et_league_code), leagueCode!!)
            bindListeners()
            findViewById<CardView>(ViewIds.bt_join_private_league).performClick()
            return
        }
        // With no preset code, the button starts disabled until the watcher accepts a code.
        uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), false)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_join_private_league)
    }

    override fun onLoadData() {

    }

    override fun onPauseExtra() {

    }

    override fun bindListeners() {
        findViewById<CardView>(ViewIds.bt_join_private_league).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.ib_back_join_private_league).setOnClickListener(this)
        findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<CardView>(ViewIds.bt_join_private_league).setOnClickListener(null)
        findViewById<ImageButton>(ViewIds.ib_back_join_private_league).setOnClickListener(null)
        findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    /**
     * The result is set before finish so the caller learns whether a league was joined. The back
     * button and a closed interstitial both end the screen this way.
     */
    override fun onBackPressed() {
        setResult(
                if (joined) {
                    Activity.RESULT_OK
                } else {
                    Activity.RESULT_CANCELED
                })
        finish()
    }

    /**
     * Passing true reveals the error view with its retry button. Both values dismiss the progress
     * dialog, and a failure is logged rather than thrown into the caller's coroutine.
     */
    private fun showErrorState(show: Boolean) {
        try {
            if (show) uiHelper.showView(findViewById(ViewIds.vw_error_view))
            uiHelper.dismissProgressDialog()
        } catch (e: Exception) {
            ConstantsHolder.logError(e)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            // Retry re-runs the whole join flow with the current leagueCode by clicking the join
            // button.
            R.id.bt_retry -> findViewById<CardView>(ViewIds.bt_join_private_league).performClick()
            R.id.ib_back_join_private_league -> onBackPressed()
            R.id.bt_join_private_league -> {
                (AppConstants.scope + SupervisorJob())
                        .launch {
                            try {
                                // The progress dialog is shown and the error view hidden before
                                // the request, so a retry starts from a clean screen.
                                uiHelper.showProgressDialog(this@JoinPrivateLeagueActivity, ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.attempt_join))
                                uiHelper.hideViewGone(findViewById(ViewIds.vw_error_view))
                                // Runs on the IO dispatcher and yields either a League on success
                                // or a String status describing the failure. A null leagueCode
                                // throws here and is handled by the catch, which shows the error
                                // view.
                                when (val joinResponse = withContext(AppConstants.dispatchers.io) { presenter.joinPrivate(leagueCode!!) }) {
                                    is League -> {
                                        joined = true
                                        // When an ad is loaded, OK dismisses the dialog and shows
                                        // the ad, and the ad's close listener then leaves the
                                        // screen. With no ad, the dialog only closes and the user
                                        // stays until going back.
                                        dialogListener = DialogInterface.OnClickListener { p0, _ ->
                                            if (interstitialAd != null) {
                                                p0.dismiss()
                                                if (interstitialAd != null) {
                                                    showInterstitialAd()
                                                } else
                                                    onBackPressed()
                                            } else
                                                p0.dismiss()
                                        }
                                        uiHelper.showAlertDialog(
                                                this@JoinPrivateLeagueActivity,
                                                ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.success),
                                                ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.league_joined) + " " + joinResponse.name, getString(R.string.ok), dialogListener!!, null, null, false)
                                        // Passing false only dismisses the progress dialog and
                                        // leaves the error view hidden.
                                        showErrorState(false)
                                    }
                                    is String -> {
                                        when (joinResponse) {
                                            // Already a member: a failure dialog whose OK only
                                            // closes it.
                                            nativeSecurity.alreadyJoinedCode() -> {
                                                dialogListener = DialogInterface.OnClickListener { p0, _ ->
                                                    p0.dismiss()
                                                }
                                                uiHelper.showAlertDialog(
                                                        this@JoinPrivateLeagueActivity,
                                                        ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.failed),
                                                        ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.league_already_joined),
                                                        ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.ok), dialogListener!!, null, null, false)
                                                showErrorState(false)
                                            }
                                            nativeSecurity.invalidLeagueCode() -> {
                                                // OK clears the code field, so the watcher can mark
                                                // the code invalid and disable the join button
                                                // again.
                                                dialogListener = DialogInterface.OnClickListener { p0, _ ->
                                                    uiHelper.clearInputText(findViewById(ViewIds.et_league_code))
                                                    p0.dismiss()
                                                }
                                                uiHelper.showAlertDialog(
                                                        this@JoinPrivateLeagueActivity,
                                                        ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.failed),
                                                        ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.ivalide_league_code),
                                                        ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.ok), dialogListener!!, null, null, false)
                                                showErrorState(false)
                                            }
                                            // A network error shows the error view and retry
                                            // button without any dialog.
                                            AppConstants.networkError -> {
                                                showErrorState(true)
                                            }
                                            // This status shows no dialog here; openGameweekUpdate
                                            // is called instead.
                                            AppConstants.retryRequired -> {
                                                openGameweekUpdate()
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any exception during the attempt, including the request itself,
                                // is logged and shown as the error view with retry.
                                ConstantsHolder.logError(e)
                                showErrorState(true)
                            }
                        }
            }
        }
    }
}
