/*
 * Screen with one action, joining a public league, plus a retry link and a back button. The join
 * runs the presenter's joinPublic off the main thread and branches on whether it returned a League
 * or a String. A successful join sets a flag that onBackPressed turns into RESULT_OK for the
 * caller. On load, an interstitial ad may be fetched for this screen's ad position; if one is
 * ready after the success dialog it is shown, and closing it finishes the activity.
 */
package com.velsaro.fpm.view.activity.join

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.R as ViewIds
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.api.model.League
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.log.ConstantsHolder as ErrorLogger
import com.velsaro.fpm.presenter.LeaguesPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.google.android.gms.ads.AdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class JoinPublicLeagueActivity: BaseActivity(), View.OnClickListener {
  /**
   * Set only when joinPublic returns a League and read only by onBackPressed to pick the result
   * code, so it decides what the calling screen sees.
   */
  private var joined = false
  private var adPlacers: List<Placer>? = null

  private val presenter: LeaguesPresenter = AppState
      .getAppComponent().adManager.createLeaguesPresenter()

  override fun onInit() {
  }


  override fun onLoadData() {
    try {
      interstitialAd = null
      // A null list means this screen has no ad position, and the whole ad setup is skipped.
      adPlacers = adController.getIsndByPos(StatusCodes.joinPublicLeaguePos)
      if (adPlacers != null) {
        if (AppState.isPremium.not()) {
          if (AppState.notificationState.placements!!) {
            val listener = InterstitialAdListener(this)
            // The load runs asynchronously, so interstitialAd stays null until it completes; if
            // the user confirms success before then, the screen simply closes without an ad.
            AppConstants.scope.launch {
              interstitialAd = AdController
                  .loadInterstitial(this@JoinPublicLeagueActivity,
                      adPlacers!![0].id!!)
              interstitialAd?.adListener = listener
            }
          }
        }
      }
    } catch (e: Exception) {
      // Any exception while setting up the ad leaves the screen without an interstitial instead of
      // failing the load step.
      interstitialAd = null
    }
  }

  override fun onCreateContent(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_join_public_league)
  }

  private class InterstitialAdListener(private val activity: JoinPublicLeagueActivity) :
      AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
      super.onAdFailedToLoad(errorCode)
      // No ads loaded.
    }

    override fun onAdLoaded() {
      super.onAdLoaded()
      // Ad loaded.
    }

    /**
     * Clearing the reference before onBackPressed means the result is still chosen from joined,
     * exactly as when no ad was shown.
     */
    override fun onAdClosed() {
      super.onAdClosed()
      activity.interstitialAd = null
      activity.onBackPressed()
    }

  }

  /**
   * True reveals the error view; both true and false dismiss the progress dialog, which is why the
   * success and failure dialogs also call this with false.
   */
  private fun showErrorState(value: Boolean) {
    try {
      if (value)
        uiHelper.showView(findViewById((ViewIds.id.vw_error_view)))
      uiHelper.dismissProgressDialog()
    } catch (e: Exception) {
      ErrorLogger.logException(e)
    }
  }

  override fun initViews() {

  }

  override fun onPauseExtra() {

  }

  override fun bindListeners() {
    findViewById<Button>(ViewIds.id.bt_join_classic_x).setOnClickListener(this)
    findViewById<ImageButton>(ViewIds.id.ib_back_join_public_league_x).setOnClickListener(this)
    findViewById<TextView>(ViewIds.id.bt_retry).setOnClickListener(this)
  }

  override fun unbindListeners() {
    findViewById<Button>(ViewIds.id.bt_join_classic_x).setOnClickListener(null)
    findViewById<ImageButton>(ViewIds.id.ib_back_join_public_league_x).setOnClickListener(null)
    findViewById<TextView>(ViewIds.id.bt_retry).setOnClickListener(null)
  }

  override fun onBackPressed() {
    // Back, the back button and the post-ad path all end here, so the result code is always
    // derived from joined.
    setResult(if (joined) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    finish()
  }

  override fun onClick(v: View?) {
    when (v!!.id) {
      // Retry just replays the join button's click, so both run the same flow.
      R.id.bt_retry -> {
        findViewById<Button>(ViewIds.id.bt_join_classic_x).performClick()
      }

      R.id.bt_join_classic_x -> {
        (AppConstants.scope + Dispatchers.Main).launch {
          try {
            uiHelper.showProgressDialog(this@JoinPublicLeagueActivity,
                viewUtils.getResourceString(this@JoinPublicLeagueActivity, R.string.attempt_join))
            // Hiding the error view first means a retry starts from a clean screen.
            uiHelper.hideViewGone(findViewById(ViewIds.id.vw_error_view))
            when (val response = withContext(AppConstants.ioScope
                .coroutineContext) { presenter.joinPublic() }) {
              is League -> {
                joined = true
                // After OK, an interstitial that has finished loading is shown; otherwise the
                // screen closes at once.
                dialogListener = DialogInterface.OnClickListener { di, _ ->
                  di.dismiss()
                  if (interstitialAd != null) {
                    showInterstitialAd()
                  } else {
                    onBackPressed()
                  }
                }
                val title = getString(R.string.success)
                val body = getString(R.string.league_joined) + " ${response.name}"
                val positive = getString(R.string.ok)
                uiHelper.showAlertDialog(this@JoinPublicLeagueActivity,
                    title, body, positive,
                    dialogListener!!, null, null,
                    false)
                showErrorState(false)
              }
              is String -> {
                when (response) {
                  // The String is compared with three known values in order; a String that matches
                  // none of them leads to no further action in this block.
                  nativeSecurity.joinPublicError() -> {
                    dialogListener = DialogInterface.OnClickListener { di, _ ->
                      di.dismiss()
                    }
                    val title = viewUtils.getResourceString(this@JoinPublicLeagueActivity, R.string.failed)
                    val body = getString(R.string.maximum_public_league)
                    val positive = viewUtils.getResourceString(this@JoinPublicLeagueActivity, R.string.ok)
                    uiHelper.showAlertDialog(this@JoinPublicLeagueActivity,
                        title, body, positive,
                        dialogListener!!, null, null,
                        false)
                    showErrorState(false)
                  }
                  AppConstants.sessionExpired -> {
                    openGameweekUpdate()
                  }
                  AppConstants.invalidCode -> showErrorState(true)
                }
              }
              else -> showErrorState(true)
            }
          } catch (e: Exception) {
            // Any exception from the join or from building the dialogs shows the error view with
            // its retry link.
            showErrorState(true)
          }
        }
      }

      R.id.ib_back_join_public_league_x -> {
        onBackPressed()
      }
    }
  }
}
