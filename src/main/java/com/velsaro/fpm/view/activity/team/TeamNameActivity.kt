/*
 * Lets the user rename their team. The screen fills a text field with the current name from
 * AppState and enables the confirm button only while the trimmed text is non-empty. On confirm it
 * sends the trimmed name through the presenter on the IO dispatcher. When the ad controller
 * returns placers, the user is not premium and placements are on, initViews also starts loading an
 * interstitial in the background, and a successful rename shows it if it has loaded. onBackPressed
 * returns RESULT_OK only after a confirmed rename, so the caller can tell whether the name
 * changed.
 */
package com.velsaro.fpm.view.activity.team

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.presenter.MainPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.google.android.gms.ads.AdListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeamNameActivity : BaseActivity(), View.OnClickListener {

    private var nameValid = false
    /**
     * Becomes true only after the presenter reports success, and onBackPressed reads it to choose
     * the result code.
     */
    private var nameUpdated = false
    /**
     * Only the id of the first placer is used, to load the interstitial.
     */
    private var adPlacers: List<Placer>? = null

    private lateinit var presenter: MainPresenter

    init {
        // Runs at construction, before onCreate, so AppState must already provide the HTTP client
        // when the activity is instantiated.
        presenter = AppState.getHttpClient().getMainPresenter()
    }

    override fun onInit() {

    }

    override fun onLoadData() {
    }

    override fun onPauseExtra() {
    }

    override fun bindListeners() {
        findViewById<Button>(R.id.bt_confirm_team_name).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_back_team_name).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(this)
    }

    /**
     * Clears the same three listeners that bindListeners sets.
     */
    override fun unbindListeners() {
        findViewById<Button>(R.id.bt_confirm_team_name).setOnClickListener(null)
        findViewById<ImageButton>(R.id.ib_back_team_name).setOnClickListener(null)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(null)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_team_name)
    }

    override fun initViews() {
        try {
            interstitialAd = null
            // A null list skips ad loading entirely.
            adPlacers = adController.getIsndByPos(StatusCodes.getCode2900())
            if(adPlacers != null) {
                if (!AppState.isPremium()) {
                    if (AppState.getNotificationState().placements!!) {
                        // Closing the interstitial leaves the screen
                        val interstitialAdLoaderListener: AdListener =
                            object : AdListener() {
                                // Because the ad is shown only after a successful rename,
                                // nameUpdated is true here and the screen closes with RESULT_OK.
                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    interstitialAd = null
                                    onBackPressed()
                                }

                                override fun onAdFailedToLoad(errorCode: Int) {
                                    super.onAdFailedToLoad(errorCode)
                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()

                                }
                            }

                        // Loading runs in a coroutine, so interstitialAd can still be null when
                        // confirm is tapped; the screen then closes at once without an ad. The
                        // listener is attached only once loading returns.
                        AppConstants.scope.launch() {
                            interstitialAd = AdController.loadInterstitial(
                                this@TeamNameActivity,
                                adPlacers!![0].id!!,
                            )
                            interstitialAd?.adListener = (interstitialAdLoaderListener)
                        }
                    }
                }
            }
        } catch (ex : Exception){
            interstitialAd = null
        }

        // Keeps the error message and the confirm button in step with the text; for example, "   "
        // trims to empty, so the error shows and the button is disabled.
        val nameEditTextListener = object : TextWatcher {
            override fun afterTextChanged (editable: Editable?){
                // The check runs on the trimmed text, as the name sent on confirm is trimmed.
                if(editable!!.toString().trim().isEmpty()) {
                    findViewById<TextInputLayout>(R.id.til_team_name).isErrorEnabled = true
                    findViewById<TextInputLayout>(R.id.til_team_name).error =
                        viewUtils?.getResourceString(this@TeamNameActivity, R.string.field_empty)
                    nameValid = false
                    findViewById<Button>(R.id.bt_confirm_team_name).isEnabled = false
                } else {
                    findViewById<TextInputLayout>(R.id.til_team_name).isErrorEnabled = false
                    findViewById<TextInputLayout>(R.id.til_team_name).error = null
                    nameValid = true
                    findViewById<Button>(R.id.bt_confirm_team_name).isEnabled = true
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        }

        findViewById<TextInputEditText>(R.id.et_team_name).addTextChangedListener(
            nameEditTextListener
        )

        // Setting the text fires the watcher, so the initial button and error state follow the
        // stored name. The latest entry and its name must be non-null here, because this call is
        // outside the try.
        uiHelper?.setEditTextValue(findViewById<TextInputEditText>(R.id.et_team_name),
                                    AppState.getLatestEntry()!!.name!!)

        uiHelper?.moveCursorToEnd(findViewById<TextInputEditText>(R.id.et_team_name))
    }

    override fun onBackPressed() {
        setResult(if (nameUpdated) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.bt_confirm_team_name -> {
                // The coroutine starts on Main, moves only the network call to IO through
                // withContext, and resumes on Main for the UI updates.
                AppConstants.scope.launch(Dispatchers.Main) {
                    try {
                        // For example, "  Reds " is sent as "Reds".
                        val newName = findViewById<TextInputEditText>(R.id.et_team_name).text!!.trim().toString()
                        uiHelper?.showProgressDialog(
                            this@TeamNameActivity,
                            getString(R.string.updating)
                        )
                        // Hides the error view from any earlier failed attempt before retrying.
                        uiHelper?.hideViewGone(findViewById<View>(R.id.vw_error_view))

                        val result = withContext(AppConstants.dispatcherProvider.io) {
                            presenter.updateName(newName)
                        }

                        // updateName yields either a Boolean success flag or a String status code,
                        // and each is handled separately.
                        when (result) {
                            is Boolean -> if (result) {
                                // The local name is changed only after the server accepts it, so
                                // the stored name matches the server.
                                AppState.getLatestEntry()!!.name = newName
                                nameUpdated = true
                                // A loaded ad is shown, and its onAdClosed listener then closes
                                // the screen; otherwise the screen closes now.
                                if (interstitialAd != null) {
                                    if(interstitialAd!!.isLoaded){
                                        showInterstitialAd()
                                    } else {
                                        onBackPressed()
                                    }
                                } else {
                                    onBackPressed()
                                }
                                // With false, this only dismisses the progress dialog.
                                showErrorState(false)
                            } else showErrorState(true)
                            is String -> when (result) {
                                AppConstants.sessionExpiredCode -> {
                                    showErrorState(true)
                                }
                                AppConstants.connectionErrorCode -> {
                                    openGameweekUpdate()
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        // Any exception in the update is logged and handled like a failed update.
                        ConstantsHolder.log(ex)
                        showErrorState(true)
                    }
                }
            }

            // Retry only hides the error view; the user has to tap confirm again to resend.
            R.id.bt_retry -> {
                uiHelper?.hideViewGone(findViewById<View>(R.id.vw_error_view))
            }

            R.id.ib_back_team_name -> {
                onBackPressed()
            }
        }
    }

    /**
     * Always dismisses the progress dialog and shows the error view only when show is true.
     * Exceptions are logged rather than thrown, so a failure here cannot crash the update
     * coroutine.
     */
    private fun showErrorState(show : Boolean){
        try {
            if (show) {
                uiHelper?.showView(findViewById<View>(R.id.vw_error_view))
            }
            uiHelper?.dismissProgressDialog()
        } catch (ex : Exception){
            ConstantsHolder.log(ex)
        }
    }
}
