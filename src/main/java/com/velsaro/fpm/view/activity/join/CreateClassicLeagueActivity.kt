/*
 * Lets the user create a classic league from a typed name and a starting gameweek picked in a
 * spinner, and may preload an interstitial ad for leaving the screen. A text watcher keeps the
 * create button enabled only while the name field is not empty. Tapping create runs the
 * presenter's createClassic on the IO dispatcher from a main-thread coroutine, then shows a
 * success dialog, the error view or the gameweek update screen, depending on the result. The
 * leagueCreated flag, set on success, decides the result code that onBackPressed returns. The ad
 * listener and the success dialog both end in onBackPressed, so either path finishes the screen
 * with that code.
 */
package com.velsaro.fpm.view.activity.join

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.velsaro.fpm.R
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.api.model.League
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.presenter.LeaguesPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * The activity is its own click and spinner listener, so one onClick handles every bound view by
 * switching on its id.
 */
class CreateClassicLeagueActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    private var nameValid = false
    private var presenter: LeaguesPresenter
    private var leagueName: String? = null
    /**
     * The map is created on first lookup. It keys views by resource id, and null results are
     * stored as well.
     */
    private var viewCache:HashMap<Int,View?>? = null
    private var selectedGameweek: String? = null
    /**
     * This is set only after createClassic returns a League, and it is read by onBackPressed to
     * pick RESULT_OK over RESULT_CANCELED.
     */
    private var leagueCreated = false
    private var adPlacers: List<Placer>? = null
    /**
     * The getter reads uiHelper again on each access rather than keeping its own copy.
     */
    private val viewHelper get() = uiHelper

    private fun asAppCompatActivity() = this

    init {
        // The presenter is fetched from the app component when the object is built, before any
        // lifecycle callback runs.
        presenter = AppState.appComponent.getAdManager().presenter
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var v = viewCache!![id]

        // A null entry, cached or missing, triggers a fresh findViewById. So a lookup made before
        // the view exists is retried next time instead of staying null.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }

        return v
    }

    override fun onPauseExtra() {

    }

    override fun initViews() {
        try {
            interstitialAd = null
            // The ad placers are looked up by position code. A null list skips the whole ad block
            // through the safe-call run below.
            adPlacers = adController.getIsndByPos(StatusCodes.code2600)

            adPlacers?.run {
                // Premium users, or a false placements flag, get no ad. A null flag throws at the
                // non-null assertion, and the catch below leaves interstitialAd null.
                if (!AppState.isPremium() && AppState.notificationState.placements!!) {
                    
                    val listener = object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                        }

                        // Closing the ad leaves the screen through onBackPressed, so the result
                        // code still reflects leagueCreated.
                        override fun onAdClosed() {
                            super.onAdClosed()
                            interstitialAd = null
                            onBackPressed()
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            
                        }
                    }
                    
                    // The ad is loaded with the first fetched placer's id, so this needs at least
                    // one placer; without one this throws here, and the catch leaves no interstitial.
                    val adUnitId = adPlacers!![0].id!!
                    (AppConstants.scope).launch {
                        // The listener is attached only after loading returns. A null result
                        // leaves no ad, and the success dialog then leaves directly.
                        interstitialAd = AdController.loadInterstitial(asAppCompatActivity(), adUnitId)
                        interstitialAd?.adListener = listener
                    }
                    
                }
            }

        } catch (e: Exception) {
            // Any failure while setting up the ad just means no interstitial. The view setup below
            // still runs.
            interstitialAd = null
        }

        (findCachedView(R.id.et_league_name) as TextInputEditText).addTextChangedListener(NameTextWatcher())
        // The button starts disabled (a layout cannot disable it) until the watcher sees a name.
        viewHelper.setViewEnabled(findCachedView(R.id.bt_create_classic_x) as CardView?, false)

        // The spinner lists the gameweeks array resource. Selecting index 0 makes the first entry
        // the default, which onClick sends as gameweek "1".
        val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            this,
            R.array.gameweeks, android.R.layout.simple_spinner_item
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findCachedView(R.id.sp_create_classic) as Spinner).adapter = adapter
        (findCachedView(R.id.sp_create_classic) as Spinner).onItemSelectedListener = this
        (findCachedView(R.id.sp_create_classic) as Spinner).setSelection(0)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_create_classic_league)
    }

    override fun onInit() {
        
    }

    override fun onLoadData() {

    }
    /**
     * These three views are paired with unbindListeners, which clears the same three views by
     * setting their listeners to null.
     */
    override fun bindListeners() {
        (findCachedView(R.id.bt_create_classic_x) as CardView).setOnClickListener(this)
        (findCachedView(R.id.ib_back_create_classic_x) as ImageButton).setOnClickListener(this)
        (findCachedView(R.id.bt_retry) as TextView).setOnClickListener(this)
    }

    override fun unbindListeners() {
        (findCachedView(R.id.bt_create_classic_x) as CardView).setOnClickListener(null)
        (findCachedView(R.id.ib_back_create_classic_x) as ImageButton).setOnClickListener(null)
        (findCachedView(R.id.bt_retry) as TextView).setOnClickListener(null)
    }

    // Optionally shows the error view, then always dismisses the progress dialog
    private fun setErrorState(showError: Boolean) {
        try {
            if (showError) {
                viewHelper.showView(findCachedView(R.id.vw_error_view))
            }
            // Dismissing runs whether or not the error is shown. The try block logs any failure
            // instead of throwing, because this is also called from inside onClick's catch block.
            viewHelper.dismissProgressDialog()
        } catch (e: Exception) {
            ConstantsHolder.log(e)
        }
    }

    /**
     * The result code tells the caller whether a league was created during this visit. finish()
     * then closes the screen in both cases.
     */
    override fun onBackPressed() {
        if (leagueCreated) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finish()
    }

    /**
     * A null view throws at the non-null assertion. Every id not listed below is ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Retry clicks the create button again, so it re-reads the current name and gameweek
            // and repeats the whole create flow.
            R.id.bt_retry -> (findCachedView(R.id.bt_create_classic_x) as CardView).performClick()
            R.id.ib_back_create_classic_x -> {
                onBackPressed()
            }
            R.id.bt_create_classic_x -> {
                (AppConstants.scope + Dispatchers.Main).launch {
                    try {
                        // The text is trimmed here, but the watcher only checks for emptiness. So
                        // a name of only spaces enables the button and is sent here as an empty
                        // string.
                        val leagueName = (findCachedView(R.id.et_league_name) as TextInputEditText).text.toString()
                            .trim()

                        // The spinner position is zero-based and the gameweek is one-based. For
                        // example, position 4 becomes gw 5 and is sent as "5".
                        var gw = (findCachedView(R.id.sp_create_classic) as Spinner).selectedItemPosition

                        gw += 1

                        

                        viewHelper.showProgressDialog(
                            asAppCompatActivity(),
                            ViewUtils.getResourceString(
                                asAppCompatActivity(),
                                R.string.creating
                            )
                        )

                        // Any error view left from an earlier failed attempt is hidden before the
                        // new request starts.
                        viewHelper.hideViewGone(findCachedView(R.id.vw_error_view))

                        val result = withContext(AppConstants.dispatcher.io) {
                            presenter.createClassic(
                                leagueName,
                                gw.toString()
                            )
                        }

                        // The presenter returns either a League or a String status code. Anything
                        // else falls through with no UI change here.
                        if (result is League) {

                            leagueCreated = true

                            // OK clears the name field, then shows a loaded interstitial, which
                            // leaves the screen when it closes, or else leaves the screen at once.
                            dialogListener = DialogInterface.OnClickListener { dialog, _ ->
                                dialog!!.dismiss()

                                run {
                                    (findCachedView(R.id.et_league_name) as TextInputEditText).text!!.clear()
                                    (findCachedView(R.id.til_league_name) as TextInputLayout).isErrorEnabled = false
                                    (findCachedView(R.id.til_league_name) as TextInputLayout).error = null

                                    if (interstitialAd?.isLoaded == true) {
                                        showInterstitialAd()
                                    } else {
                                        onBackPressed()
                                    }
                                }
                            }

                            viewHelper.showAlertDialog(
                                asAppCompatActivity(),
                                ViewUtils.getResourceString(
                                    asAppCompatActivity(),
                                    R.string.success
                                ),
                                getString(R.string.league_joined) + " " + result.name,
                                ViewUtils.getResourceString(
                                    asAppCompatActivity(),
                                    R.string.ok
                                ),
                                dialogListener!!,
                                null,
                                null,
                                false
                            )

                            // On success, only the progress dialog is dismissed, and the error
                            // view stays hidden.
                            setErrorState(false)

                        } else if (result is String) {
                            // A String equal to errorResponse shows the error view, whose retry
                            // button repeats the create flow.
                            if (result == AppConstants.errorResponse) {
                                setErrorState(true)

                            } else if (result == AppConstants.updateResponse) {
                                // updateResponse opens the gameweek update screen and leaves the
                                // progress dialog as it is.
                                openGameweekUpdate()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in the flow, including a failed cast or a failing
                        // presenter call, shows the error view and dismisses the progress dialog.
                        setErrorState(true)
                    }
                }
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The selected entry's text is stored here. A null parent makes this the string "null"
        // through Kotlin's nullable toString.
        selectedGameweek = parent?.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        
    }

    /**
     * This inner class reads and writes the activity's fields and views directly, so it is only
     * valid while the activity's layout is set.
     */
    private inner class NameTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // The check is on the raw, untrimmed text, so whitespace counts as a name. A null
            // Editable throws at the non-null assertion.
            if (s!!.toString().isEmpty()) {
                (findCachedView(R.id.til_league_name) as TextInputLayout).isErrorEnabled = true
                (findCachedView(R.id.til_league_name) as TextInputLayout).error =
                    ViewUtils.getResourceString(
                        asAppCompatActivity(),
                        R.string.field_empty
                    )

                nameValid = false
                leagueName = null

                viewHelper.setViewBackgroundColor(
                    findCachedView(R.id.tv_create_classic_x) as TextView?,
                    viewHelper.getAppColor( android.R.color.darker_gray)
                )

                viewHelper.setViewEnabled(findCachedView(R.id.bt_create_classic_x) as CardView?, false)

            } else {
                (findCachedView(R.id.til_league_name) as TextInputLayout).isErrorEnabled = false
                (findCachedView(R.id.til_league_name) as TextInputLayout).error = null

                nameValid = true
                // The untrimmed text is kept here, while onClick reads and trims the field itself
                // when creating the league.
                leagueName = s.toString()

                viewHelper.setViewBackgroundColor(
                    findCachedView(R.id.tv_create_classic_x) as TextView?,
                    viewHelper.getThemeAttrValue( (findCachedView(R.id.bt_create_classic_x) as CardView).context, R.attr.colorAccentSecondary)
                )

                viewHelper.setViewEnabled(findCachedView(R.id.bt_create_classic_x) as CardView?, true)

            }
        }
    }

}
