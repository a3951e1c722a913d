/*
 * Lets the user edit the alias of a starred manager that arrives as JSON in the intent extras, and
 * reports back whether the alias was saved. The BaseActivity hooks read the extra in onInit,
 * prefill the text field in onLoadData, and attach or detach the click handlers on the save and
 * back buttons. Saving calls the presenter on the IO dispatcher from a UI-scope coroutine, then
 * shows a success or an error dialog depending on the returned value. The aliasSaved flag is set
 * only on a true result, and it decides whether leaving reports RESULT_OK or RESULT_CANCELED.
 */
package com.velsaro.fpm.view.activity.manger

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.data.manager.StarredManager
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.presenter.ManagerPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManagerAliasActivity : BaseActivity(), View.OnClickListener {

    /**
     * Taken from the application's league component when the activity is constructed, before
     * onInit runs.
     */
    private val presenter: ManagerPresenter = AppState.application.leagueComponent.managerPresenter()
    private var aliasInfo: StarredManager? = null
    private var aliasSaved = false

    override fun onInit() {
        // Throws if the activity was started without extras.
        extras = intent.extras!!

        // If the key is missing, Gson receives null and returns null, so aliasInfo stays null.
        aliasInfo = gson.fromJson(extras.getString("BUNDLE_456278394", null), StarredManager::class.java)
    }

    override fun onLoadData() {
        val alias = aliasInfo?.alias
        // When there is no alias or it is empty, the field keeps its layout default.
        if (!alias.isNullOrEmpty()) {

            val etAlias = findViewById<TextInputEditText>(R.id.et_manager_alias)
            uiHelper.setEditTextValue(etAlias, alias)
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_manager_alias)
    }

    override fun initViews() {

    }

    override fun onPauseExtra() {

    }

    override fun bindListeners() {
        findViewById<CardView>(R.id.bt_manager_alias).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_back_manager_alias).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<CardView>(R.id.bt_manager_alias).setOnClickListener(null)
        findViewById<ImageButton>(R.id.ib_back_manager_alias).setOnClickListener(null)
    }

    override fun onBackPressed() {
        // The back button and the success dialog's no-ad path both end here, so the caller gets a
        // result code either way.
        setResult(if (aliasSaved) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    override fun onClick(v: View?) {
        val activity = this

        when (v!!.id) {
            R.id.ib_back_manager_alias -> {
                onBackPressed()
            }

            R.id.bt_manager_alias -> {

                AppConstants.uiScope().launch {

                    try {
                        uiHelper.showProgressDialog(activity, viewUtils.getResourceString(activity, R.string.updating))

                        // The update runs off the main thread. Its result is loosely typed and
                        // handled below as either a Boolean or a String.
                        val saved = withContext(AppConstants.dispatchers().io()) {

                            presenter.updateAlias(aliasInfo!!.id!!, aliasInfo!!.team!!, aliasInfo!!.name!!,
                                    findViewById<TextInputEditText>(R.id.et_manager_alias).text.toString())
                        }

                        uiHelper.hideViewGone(findViewById<ProgressBar>(R.id.pb_manager_alias))

                        // A false Boolean, or a String other than the error response, leads to no
                        // further dialog.
                        when (saved) {
                            is Boolean -> {
                                if (saved) {
                                    aliasSaved = true

                                    // When the user confirms, a loaded interstitial ad is shown
                                    // instead of closing. Without an ad, the screen closes through
                                    // onBackPressed with RESULT_OK.
                                    clickListener = DialogInterface.OnClickListener { _, i ->

                                        if (interstitialAd != null) {
                                            showInterstitialAd()
                                        }
                                        else {
                                            onBackPressed()
                                        }
                                    }

                                    // no errors
                                    val title = getString(R.string.success)
                                    val message = "" + getString(R.string.alias_updated)

                                    uiHelper.showAlertDialog(activity,
                                            title,
                                            message,
                                            getString(R.string.ok),
                                            clickListener!!,
                                            null,
                                            null,
                                            false)
                                }
                            }

                            is String -> {
                                if (saved == AppConstants.errorResponse()) {
                                    // Error
                                    showErrorDialog()
                                }
                            }
                        }

                    } catch (e: Exception) {

                        // Error
                        ConstantsHolder.logException(e)
                        // Any exception is logged and ends in the generic error dialog. This
                        // includes a null aliasInfo or a null field in it hitting the double-bangs
                        // above.
                        showErrorDialog()
                    }

                }
            }
        }
    }
}
