/*
 * Shows a club's strength ratings as a list of label and value rows in a recycler view, and may
 * show a native ad beside them. When the view is created, fetchData reads the team from the
 * hosting ClubInformationActivity and builds the rows. It then holds the display back until
 * adFailed turns true, which onFirstVisible, setAd1 or ClubAdListener set once the ad path ends.
 * Any exception shows the error view instead, and its retry button reruns the same sequence.
 */
package com.velsaro.fpm.view.fragment.club

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder as ExceptionLogger
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.api.generic.Generic as KeyValue
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener

import kotlinx.android.synthetic.main.fragment_player_summary.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class ClubSummaryFragment : BaseAdFragment(), View.OnClickListener, ErrorListener {



    init {
        setLayoutRes(R.layout.fragment_player_summary)
    }

    private var rows: MutableList<KeyValue?>? = null
    /**
     * Team ratings copied from the host activity; buildStrengthRows needs it and each rating it
     * reads to be non-null.
     */
    private var strengths: Team? = null
    private var clubInfo: Element? = null
    private var adapter: FeedAdapter = AppState.telemetry.createFeedAdapter()
    private var prefs: EventUtils = AppState.localDb
    /**
     * Ad placements for the club summary key; setAd1 uses only the first entry's id.
     */
    private var placements: List<Placer>? = null

    // Set once the ad has loaded or failed, or no ad is shown; fetchData waits for it.
    @Volatile
    var adFailed = false


    /**
     * Both callbacks post to the UI scope, hide or show the ad card, then set adFailed, so
     * fetchData stops waiting whether or not the ad arrived.
     */
    internal class ClubAdListener(private val fragment: ClubSummaryFragment) : AdListener() {

        override fun onAdFailedToLoad(i: Int) {
            super.onAdFailedToLoad(i)

            AppConstants.uiScope().async {
                fragment.uiHelper.hideViewGone(fragment.cv_player_summary_nv_ad_1)
                fragment.adFailed = true
            }
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            AppConstants.uiScope().async {
                fragment.uiHelper.showView(fragment.cv_player_summary_nv_ad_1)
                fragment.adFailed = true
            }
        }
    }


    /**
     * The progress bar is hidden in both outcomes; view access errors are logged, not rethrown.
     */
    private fun finishLoading(showError: Boolean) {
        try {
            if (showError) {
                uiHelper.showView(vw_error_view)

            }
            uiHelper.hideViewGone(pb_player_summary)
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }


    private fun showRecycler() {
        uiHelper.setupRecyclerView(rv_player_summary, true, false)
    }

    /**
     * The cast throws if the host is a different activity; fetchData catches that and shows the
     * error view.
     */
    private fun loadClubData() {
        clubInfo = (activity as ClubInformationActivity).selectedElement
        strengths = (activity as ClubInformationActivity).clubInfo
    }

    private fun fetchData(): Job {

        // Adding a SupervisorJob gives this coroutine a fresh parent, so its failure does not
        // cancel the UI scope's other work.
        val job = (AppConstants.uiScope() + SupervisorJob()).launch {

            try {

                loadClubData()

                uiHelper.showView(pb_player_summary)
                uiHelper.hideViewGone(vw_error_view)

                buildStrengthRows()
                // wait until the ad has either loaded or failed
                if (!adFailed) {
                    // The spin runs on the background context so the UI thread stays free to run
                    // the ad callbacks that set the flag; @Volatile makes that write visible here.
                    withContext(AppConstants.backgroundScope().coroutineContext) {
                        while (!adFailed) {
                        }
                    }
                }
                showSummary()
            } catch (e: java.lang.Exception) {
                showError()

            }

        }

        return job
    }


    /**
     * Any failure here, such as no placement, a null id or a first child that is not a
     * LinearLayout, hides the card and sets the flag so fetchData does not wait.
     */
    private fun setAd1() {
        try {
            var loader = ClubAdListener(this)
            adController.loadNativeInto(
                activity!!,
                loader,
                cv_player_summary_nv_ad_1.getChildAt(
                    0
                ) as LinearLayout,
                placements!![0].id!!
            )
        } catch (e: Exception) {
            uiHelper.hideViewGone(cv_player_summary_nv_ad_1)
            adFailed = true
        }
    }


    /**
     * Seven rows in fixed order: overall strength, then overall, attack and defence, each home
     * before away. Values become text, e.g. a rating of 3 gives "3"; a null rating throws and ends
     * in the error view.
     */
    private fun buildStrengthRows() {
        rows = ArrayList()
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength), strengths!!.strength!!.toString() + ""))
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength_overall_home), strengths!!.strength_overall_home!!.toString() + ""))
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength_overall_away), strengths!!.strength_overall_away!!.toString() + ""))
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength_attack_home), strengths!!.strength_attack_home!!.toString() + ""))
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength_attack_away), strengths!!.strength_attack_away!!.toString() + ""))
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength_defence_home), strengths!!.strength_defence_home!!.toString() + ""))
        rows!!.add(KeyValue(ViewUtils.getResourceString(activity!! as AppCompatActivity, R.string.strength_defence_away), strengths!!.strength_defence_away!!.toString() + ""))
    }


    /**
     * The rows list is passed with this fragment as the error listener.
     */
    private fun showSummary() {

        // update player summary adapter
        adapter.setData(AppConstants.summaryListType(), rows!! as MutableList<Any?>, this)

        // setup recycler
        rv_player_summary.adapter = adapter
        uiHelper.showView(cv_player_summary)
        finishLoading(false)
    }


    private fun showError() {
        finishLoading(true)
    }

    /**
     * The retry listener is attached only while the fragment is resumed and removed on pause.
     */
    override fun onResumeFragment() {
        bt_retry.setOnClickListener(this)
    }


    override fun onPauseFragment() {
        bt_retry.setOnClickListener(null)
    }


    override fun onAfterViewCreated() {
        showRecycler()
        fetchData()
    }


    /**
     * An ad is tried only when placements exist, the user is not premium, a random coin flip comes
     * up true and the placements setting is true. That branch returns without setting adFailed and
     * leaves it to the ad outcome. If randomBoolean returns false, the card is hidden and
     * fetchData proceeds at once.
     */
    override fun onFirstVisible() {
        uiHelper.hideViewGone(cv_player_summary_injury)
        // show the native ad unless the user is premium or ad placements are off
        try {
            placements = adController.getUndByPos(StatusCodes.clubSummaryAdKey())
            if (placements != null) {
                if (!AppState.isPremium) {
                    if (StringUtils.randomBoolean() && AppState.notificationState.placements!!) {
                        AppConstants.backgroundScope().async {
                            setAd1()
                        }
                        return
                    }
                }
            }
            uiHelper.hideViewGone(cv_player_summary_nv_ad_1)
            adFailed = true
        } catch (e: java.lang.Exception) {
            uiHelper.hideViewGone(cv_player_summary_nv_ad_1)
            adFailed = true
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Retry sets up the recycler again and refetches. adFailed is still true from the
            // first pass, so there is no wait.
            R.id.bt_retry -> onAfterViewCreated()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewReady() {}

    override fun onHidden() {}

    /**
     * Errors reported through ErrorListener are ignored; only fetchData's own exceptions show the
     * error view.
     */
    override fun onError(data: Any) {

    }


}
