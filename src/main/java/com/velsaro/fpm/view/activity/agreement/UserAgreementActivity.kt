/*
 * Shows the user's agreements in a list with pull-to-refresh, a retry button and a back button.
 * onInit reads the consent flag from the launch extras. onLoadData, retry and refresh all go
 * through loadAgreements, which fetches from the presenter on an IO dispatcher and then passes the
 * list to populateAgreements, or switches to the error view through setErrorState. When the
 * consent flag is set, populateAgreements puts a formatted consent row at the head of the list. A
 * scroll listener turns the refresh layout on and off, so pulling to refresh only works at the top
 * of the list.
 */
package com.velsaro.fpm.view.activity.agreement

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.agreement.UserAgreement
import com.velsaro.fpm.presenter.UserAgreementPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_user_agreement.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserAgreementActivity : BaseActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorListener {


    /**
     * Presenter
     */
    private val presenter: UserAgreementPresenter =
        AppState.noticeComponent!!.provideUserAgreementPresenter()

    /**
     * Adapter
     */
    private val adapter: FeedAdapter = AppState.animationComponent!!.provideAnimationFrame()

    /**
     * Current agreements list
     */
    private var agreements: MutableList<UserAgreement?>? = null

    /**
     * Show consent marker
     */
    private var showConsent: Boolean = false

    /**
     * Holds the enabled state last given to sr_agreement by the scroll listener, so the layout is
     * enabled again only on a change back to the top.
     */
    private var refreshEnabled: Boolean = false

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_user_agreement)
    }

    override fun onInit() {
        try {
            // The !! throws when the intent has no extras. The catch swallows that, and
            // showConsent stays false.
            extras = intent.extras!!
            showConsent = extras.getBoolean(AppConstants.consentExtraKey(), false)
        } catch (ex: Exception) {
        }
    }

    override fun onPauseExtra() {
    }


    override fun initViews() {
        // The refresh spinner takes colorAccentSecondary and its background takes colorPrimaryDark
        // from the current theme.
        val context = sr_agreement.context
        val color = UiHelper.getThemeAttrValue(
            context, R.attr.colorAccentSecondary
        )
        UiHelper.setRefreshSchemeColors(sr_agreement, color)

        val context1 = sr_agreement.context
        val backgroundColor = UiHelper.getThemeAttrValue(
            context1,
            R.attr.colorPrimaryDark
        )
        UiHelper.setRefreshColor(sr_agreement, backgroundColor)

        UiHelper.setupRecyclerView(rv_agreement, true, true)
        rv_agreement.addOnScrollListener(UserAgreementScrollListener())
    }

    override fun bindListeners() {
        ib_back_agreement.setOnClickListener(this)
        sr_agreement.setOnRefreshListener(this)
        bt_retry.setOnClickListener(this)
    }

    /**
     * This mirrors bindListeners, so the views stop calling back into this activity.
     */
    override fun unbindListeners() {
        ib_back_agreement.setOnClickListener(null)
        sr_agreement.setOnRefreshListener(null)
        bt_retry.setOnClickListener(null)
    }

    override fun onClick(view: View?) {
        // The !! throws on a null view. Ids other than retry and back are ignored.
        when (view!!.id) {
            R.id.bt_retry -> loadAgreements()
            R.id.ib_back_agreement -> onBackPressed()
        }
    }

    override fun onLoadData() {
        loadAgreements()
    }

    /**
     * Load agreements and show them
     */
    private fun loadAgreements():Job = AppConstants.scope().launch {
        try {
            UiHelper.run {
                // The progress bar is skipped during a swipe refresh so that only one loading
                // indicator is visible.
                if (!isRefreshing(sr_agreement))
                    showView(pb_agreement)

                hideViewGone(vw_error_view)

                // withContext suspends here and resumes in the launching context after the
                // presenter call finishes on the IO dispatcher.
                val response = withContext(AppConstants.dispatchers().io()) {
                    presenter.agreements()
                }

                when {
                    // A list result replaces the stored agreements and is rendered. setErrorState
                    // is then called with false, which only clears the loading indicators.
                    response is MutableList<*> -> {
                        this@UserAgreementActivity.agreements = response as MutableList<UserAgreement?>
                        populateAgreements(this@UserAgreementActivity)
                        setErrorState(this@UserAgreementActivity, false)
                    }
                    response is String -> {
                        // Only a string equal to AppConstants.unavailableError() shows the error
                        // view.
                        if (response == AppConstants.unavailableError())
                            setErrorState(this@UserAgreementActivity, true)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while loading or rendering ends in the error view.
            setErrorState(this@UserAgreementActivity, true)
        }
    }


    companion object {

        /**
         * Stop loading indicators, showing the error view if requested
         */
        internal fun setErrorState(activity: UserAgreementActivity,show: Boolean): Unit =
            activity.run {
                try {
                    if (show)
                        UiHelper.showView(vw_error_view)

                    UiHelper.hideViewGone(pb_agreement)
                    UiHelper.setRefreshing(sr_agreement, false)
                } catch (ex: Exception) {
                }
            }


        /**
         * Populate agreement list
         */
        internal fun populateAgreements(activity: UserAgreementActivity) :Unit =
            activity.run {
                when {
                    // An empty list hides the recycler and shows the empty-state text instead.
                    agreements!!.size > 0 -> {
                        try {
                            if (showConsent) {
                                if (AppState.notificationState.consent != null && agreements != null) {
                                    val title = ViewUtils.getResourceString(this, R.string.consent)
                                    // The date part comes from parsing with the default zone, for
                                    // example "EEEE d MMM yyyy". The time part comes from a second
                                    // parse and is joined with a space, so the row reads as
                                    // weekday, day, month, year, then HH:mm followed by the
                                    // hour_initial string.
                                    val consentValue = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
                                        .parse(AppState.notificationState.consent!!).time
                                    val value: String = SimpleDateFormat("EEEE d MMM yyyy").format(
                                        consentValue
                                    ) + " " + SimpleDateFormat("HH:mm").format(
                                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").run {
                                            val consentDate = AppState.notificationState.consent!!
                                            val utcZone = ViewUtils.getResourceString(activity, R.string.utc_tz)
                                            // the zone is applied to the parsing format only
                                            if (utcZone != null)
                                                this.timeZone = TimeZone.getTimeZone(utcZone)
                                            this.parse(consentDate).time
                                        }
                                    ) + ViewUtils.getResourceString(this, R.string.hour_initial)

                                    // Inserting at index 0 makes the consent row the first entry
                                    // the adapter receives.
                                    val consent = UserAgreement(title, 0, value)
                                    agreements!!.add(0, consent)
                                }
                            }
                        } catch (e: Exception) {
                        }

                        // The adapter is given the agreement section type and the same list
                        // object, consent row included.
                        adapter.setData(
                            AppConstants.agreementSectionType(),
                            agreements!! as MutableList<Any?>,
                            this@run
                        )

                        rv_agreement.adapter = adapter

                        UiHelper.hideViewGone(tv_agreement_empty)

                        UiHelper.showView(rv_agreement)
                    }
                    else -> {
                        UiHelper.hideViewGone(rv_agreement)

                        UiHelper.showView(tv_agreement_empty)
                    }
                }
            }
    }

    override fun onRefresh() {
        UiHelper.run {
            // The list and the empty text are hidden while reloading. loadAgreements later clears
            // the spinner through setErrorState.
            hideViewGone(rv_agreement)

            hideViewGone(tv_agreement_empty)

            setRefreshing(sr_agreement, true)

            loadAgreements()
        }
    }

    override fun onError(data: Any) {
    }

    /**
     * Enables pull-to-refresh only while the list is scrolled to the top
     */
    inner class UserAgreementScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // canScrollVertically(-1) is false only when the list cannot scroll further up,
            // meaning it sits at the top.
            AppConstants.scope().async<Unit> {
                when {
                    // At the top, the layout is enabled once and the flag prevents repeated calls.
                    // Anywhere else, the layout is disabled on every scroll-state change.
                    !recyclerView.canScrollVertically(-1) -> if (!refreshEnabled) {
                        UiHelper.setViewEnabled(sr_agreement, true)
                        refreshEnabled = true
                    }
                    else -> {
                        UiHelper.setViewEnabled(sr_agreement, false)
                        refreshEnabled = false
                    }
                }
            }
        }
    }
}
