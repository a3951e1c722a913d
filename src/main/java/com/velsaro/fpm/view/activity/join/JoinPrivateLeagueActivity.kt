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

    private var joined = false
    private var codeValid = false
    private var leagueCode: String? = null
    private var requestCode = -1

    private val presenter = AppState.appComponent.adManager.leaguesPresenter

    override fun onInit() {
        if (intent.extras != null) {
            extras = intent.extras!!
            // A code passed in the extras is filled in and submitted automatically by initViews.
            // It stays null when the key is absent.
            leagueCode = extras.getString("BUNDLE_456278394", null)
        }
    }

    override fun initViews() {
        // Cache the ad.
        try {
            // Cleared first because the load below is asynchronous. Until it completes, a
            // successful join sees no ad.
            interstitialAd = null
            placers = adController.getIsndByPos(StatusCodes.code2400)
            if (placers != null) {
                // Check to see the user is a premium user. If they are then do not show ads.
                if (AppState.isPremium.not()) {
                    // A null placements flag throws here, and the catch below leaves no ad.
                    if (AppState.notificationState.placements!!) {
                        val adCloseListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                interstitialAd = null
                                // Closing the ad leaves through onBackPressed, so the join result
                                // is still set.
                                onBackPressed()
                            }

                            override fun onAdFailedToLoad(p0: Int) {
                                super.onAdFailedToLoad(p0)
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                            }
                        }
                        AppConstants.scope.launch {
                            // Only the first placement's id is used.
                            interstitialAd = AdController.loadInterstitial(this@JoinPrivateLeagueActivity, placers!![0].id!!)
                            interstitialAd?.adListener = adCloseListener
                        }
                    }
                }
            }
        } catch (e: Exception) {
            interstitialAd = null
        }

        // Validate the EditText.
        val editTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable!!.toString().length == 0) {
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { til -> til.isErrorEnabled = true }
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { til -> til.error = getString(R.string.league_code_invalid) }
                    codeValid = false
                    leagueCode = null
                    uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), false)
                    uiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_join_private_league), uiHelper.getAppColor(android.R.color.darker_gray))
                    return
                }
                // A code needs at least 6 characters, with no upper limit here. "ABC12" is
                // rejected and "ABC123" is accepted. Empty text is caught above so it gets its own
                // message.
                if (editable.toString().length < 6) {
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { til -> til.isErrorEnabled = true }
                    findViewById<TextInputLayout>(ViewIds.til_league_code).also { til -> til.error = getString(R.string.league_code_length) }
                    codeValid = false
                    leagueCode = null
                    uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), false)
                    uiHelper.setViewBackgroundColor(findViewById(ViewIds.tv_join_private_league), uiHelper.getAppColor(android.R.color.darker_gray))
                    return
                }
                findViewById<TextInputLayout>(ViewIds.til_league_code).also { til -> til.isErrorEnabled = false }
                findViewById<TextInputLayout>(ViewIds.til_league_code).also { til -> til.error = null }
                codeValid = true
                // leagueCode only holds text that passed validation. It is the value the join
                // click sends.
                leagueCode = editable.toString()
                uiHelper
                        .setViewBackgroundColor(
                                findViewById(ViewIds.tv_join_private_league),
                                uiHelper.getThemeAttrValue(findViewById<CardView>(ViewIds.bt_join_private_league).context, R.attr.colorAccentSecondary))
                uiHelper.setViewEnabled(findViewById(ViewIds.bt_join_private_league), true)
            }
        }
        // The watcher must be attached before the prefill below. Setting the text then runs
        // validation, which rewrites leagueCode and enables or disables the button.
        findViewById<TextInputEditText>(ViewIds.et_league_code).addTextChangedListener(editTextWatcher)
        if (leagueCode != null) {
            uiHelper.setEditTextValue(findViewById(ViewIds.et_league_code), leagueCode!!)
            // This submits the prefilled code at once. The return skips the default disabling
            // below, so the button state is whatever the watcher set.
            bindListeners()
            findViewById<CardView>(ViewIds.bt_join_private_league).performClick()
            return
        }
        // With no prefill the button starts disabled. It is enabled only when the watcher sees at
        // least 6 characters.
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
     * RESULT_OK only after a successful join on this screen. Every other exit reports
     * RESULT_CANCELED.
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
     * Both cases dismiss the progress dialog. Only true reveals the error view, and false never
     * hides it. UI failures are logged, not rethrown.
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
            // Retry reuses the join click path with the current leagueCode.
            R.id.bt_retry -> findViewById<CardView>(ViewIds.bt_join_private_league).performClick()
            R.id.ib_back_join_private_league -> onBackPressed()
            R.id.bt_join_private_league -> {
                (AppConstants.scope + SupervisorJob())
                        .launch {
                            try {
                                uiHelper.showProgressDialog(this@JoinPrivateLeagueActivity, ViewUtils.getResourceString(this@JoinPrivateLeagueActivity, R.string.attempt_join))
                                uiHelper.hideViewGone(findViewById(ViewIds.vw_error_view))
                                // The network call runs on the IO dispatcher. A League means the
                                // join succeeded. A String is a status code matched below, and any
                                // other result does nothing.
                                when (val joinResponse = withContext(AppConstants.dispatchers.io) { presenter.joinPrivate(leagueCode!!) }) {
                                    is League -> {
                                        // Once set, leaving the screen reports RESULT_OK, even if
                                        // the user stays after dismissing the dialog.
                                        joined = true
                                        // If the interstitial finished loading, OK shows it and
                                        // its close listener leaves the screen. Otherwise OK only
                                        // dismisses the dialog.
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
                                        // The error view was already hidden above, so this only
                                        // dismisses the progress dialog.
                                        showErrorState(false)
                                    }
                                    is String -> {
                                        when (joinResponse) {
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
                                            AppConstants.networkError -> {
                                                // The error view holds the retry button, which
                                                // resubmits the stored code.
                                                showErrorState(true)
                                            }
                                            AppConstants.retryRequired -> {
                                                // This code opens the gameweek update instead of
                                                // showing an error.
                                                openGameweekUpdate()
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                ConstantsHolder.logError(e)
                                showErrorState(true)
                            }
                        }
            }
        }
    }
}
