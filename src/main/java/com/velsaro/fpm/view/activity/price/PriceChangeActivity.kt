/*
 * Shows a list of player price changes in a swipe-to-refresh RecyclerView, optionally tags each
 * change with the matching pick from the user's team, and can put a native ad at the top.
 * onLoadData either renders the current list directly, when the entry id extra is -1, or launches
 * fetchData. fetchData requests the price changes and, for non-premium users, the team at the same
 * time; parseData and handleResponse store the results in fields, attachPicks joins them, and
 * renderContent sorts the list, adds the ad, hands it to the FeedAdapter and switches between the
 * list and the empty text. The adapter gets this activity as its ErrorListener, and onError
 * answers a list tagged with AppConstants.priceChangeCode by opening PlayerInformationActivity for
 * that change's element.
 */
package com.velsaro.fpm.view.activity.price

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.ads2.NativeAdHolder
import com.velsaro.fpm.prices.PriceChange
import com.velsaro.fpm.j.team.MyTeam
import com.velsaro.fpm.presenter.ManagerPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.android.synthetic.main.activity_price_change.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class PriceChangeActivity : BaseActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorListener {
    /**
     * Set in onInit from the intent extras, so it is only null before onInit runs.
     */
    private var entryId: Int? = null
    private var myTeam: MyTeam? = null
    /**
     * Typed Any? so that it can hold PriceChange items and, after addAdHeader, one NativeAdHolder
     * at index 0.
     */
    private var priceChanges: MutableList<Any?>? = null
    private var adList: List<UnifiedNativeAd> = ArrayList()
    private val service: ManagerPresenter =
        AppState.getLeague().provideManagerPresenter()
    private val adapter: FeedAdapter =
        AppState.animationComponent!!.provideAnimationFrame()

    override fun onInit() {
        extras = intent.extras!!
        // A missing key gives -1, which onLoadData treats as "render without any network request".
        entryId = extras.getInt("BUNDLE_456278394", -1)
    }

    override fun initViews() {
        UiHelper.setRefreshSchemeColors(
            sr_price_change,
            UiHelper.getThemeAttrValue(
                sr_price_change.context,
                R.attr.colorAccentSecondary
            )
        )
        UiHelper.setRefreshColor(
            sr_price_change,
            UiHelper.getThemeAttrValue(
                sr_price_change.context,
                R.attr.colorPrimaryDark
            )
        )

        UiHelper.setupRecyclerView(rv_price_change, true, true)

        rv_price_change.addOnScrollListener(
            PriceScrollListener()
        )
    }

    override fun onCreateContent(savedInstance: Bundle?) {
        setContentView(R.layout.activity_price_change)
    }

    override fun bindListeners() {
        ib_back_price_change.setOnClickListener(this)
        sr_price_change.setOnRefreshListener(this)
        bt_retry.setOnClickListener(this)
    }

    override fun unbindListeners() {
        ib_back_price_change.setOnClickListener(null)
        sr_price_change.setOnRefreshListener(null)
        bt_retry.setOnClickListener(null)
    }

    override fun onLoadData() {
        // On the -1 path whatever priceChanges already holds is shown; while it is still null,
        // renderContent shows the empty text.
        if (entryId != null && entryId == -1) {
            renderContent()
        } else fetchData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Expects a list with the code at index 0 and a PriceChange at index 1. The shared extras
     * bundle is cleared and refilled. The element goes under the same key this activity reads its
     * id from, and the pick, when present, is added as gson JSON under pickKey. A null element
     * throws in either branch.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            val triple = data as MutableList<Any>
            if ((triple[0]) as Int == AppConstants.priceChangeCode) {
                extras.clear()
                val priceChange = triple[1] as PriceChange
                if (priceChange.pick != null) {
                    extras.putInt(
                        "BUNDLE_456278394",
                        priceChange.element!!
                    )
                    extras.putString(AppConstants.pickKey, gson.toJson(priceChange.pick))
                } else {
                    extras.putInt(
                        "BUNDLE_456278394",
                        priceChange.element!!
                    )
                }
                ViewUtils.startActivity(this, PlayerInformationActivity::class, extras, false)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    override fun onPauseExtra() {

    }

    override fun onClick(v: View?) {
        // Retry runs onLoadData again, so on the fetch path both requests are repeated.
        when (v!!.id) {
            R.id.bt_retry -> onLoadData()
            R.id.ib_back_price_change -> onBackPressed()
        }
    }

    override fun onRefresh() {
        // The refreshing state is set before onLoadData so that fetchData skips the centre progress
        // bar.
        UiHelper.setRefreshing(sr_price_change, true)
        onLoadData()
    }

    /**
     * Ends both loading indicators, the centre progress bar and the refresh spinner; the error
     * view is shown only when error is true. Exceptions here are only logged.
     */
    private fun stopLoading(error: Boolean) {
       try {
           if (error) {
               UiHelper.showView(vw_error_view)
           }
           UiHelper.hideViewGone(pb_price_change)
           sr_price_change.isRefreshing = false
       }catch (e: Exception){
           ConstantsHolder.logException(e)
       }
    }

    /**
     * Returns true only for a list, which is stored as it is. The network-error token switches to
     * the error state; any other string or type returns false without calling stopLoading, so the
     * loading indicators stay as they were.
     */
    private fun parseData(content: Any?): Boolean {
        try {
            when {
                content is MutableList<*> -> {
                    priceChanges = content as MutableList<Any?>
                    return true
                }
                content is String -> {
                    if (content == AppConstants.networkErrorToken) {
                        stopLoading(true)
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            stopLoading(true)
        }
        return false
    }

    /**
     * Adding a fresh Job to scopeContext gives each call its own job.
     */
    private fun fetchData() = (AppConstants.scopeContext + Job()).launch {
        try {
            val isRefreshing = UiHelper.isRefreshing(sr_price_change)
            if (!isRefreshing!!) {
                UiHelper.showView(pb_price_change)
            }
            UiHelper.hideViewGone(vw_error_view)

            // Both requests are started before either is awaited, so they run at the same time.
            // For premium users the team request does nothing and yields null.
            val priceResponse = AppConstants.ioContext.async { service.priceChange(entryId!!) }
            val teamResponse = AppConstants.ioContext.async {
                if (!AppState.isPremium) {
                    // The team is looked up by the entry stored in the app settings, not by this
                    // screen's entryId.
                    val entryId = AppState.settings.player!!.entry!!
                    return@async service.team(entryId.toString())
                }
                null
            }
            val response = priceResponse.await()
            // If parsing fails, the team result is never awaited and nothing is rendered.
            if (!parseData(response)) {
                return@launch
            }

            // Premium users skip the team step, so their price changes have no picks attached.
            if (!AppState.isPremium) {
                val teamAction = teamResponse.await()
                if (!handleResponse(teamAction)) {
                    return@launch
                }
                attachPicks()
            }

            renderContent()
        } catch (e: Exception) {
            ConstantsHolder.logException(e)
            stopLoading(true)
        }
    }

    /**
     * A null result returns false without calling stopLoading. The refresh token opens the
     * gameweek update instead of the error view.
     */
    private fun handleResponse(content: Any?): Boolean {
        if (content == null) {
            return false
        }
        try {
            when {
                content is MyTeam -> {
                    myTeam = content
                    return true
                }
                content is String -> {
                    if (content == AppConstants.networkErrorToken) {
                        stopLoading(true)
                        return false
                    } else if (content == AppConstants.refreshToken) {
                        openGameweekUpdate()
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            stopLoading(true)
        }
        return false
    }

    /**
     * Each change gets the pick whose element matches its own. find returns null for players who
     * are not in the team, which clears any pick set earlier.
     */
    private fun attachPicks() {
        if (priceChanges != null) {
            if (priceChanges!!.size > 0) {
                (priceChanges as MutableList<PriceChange?>).forEach { priceChange ->
                    priceChange!!.pick =
                        myTeam!!.picks!!.find { p -> p.element == priceChange.element }
                }
            }
        }
    }

    /**
     * A non-empty list is sorted, given an ad header and bound through the adapter, which is set
     * on the RecyclerView again on every render. An empty or null list hides the header and list
     * and shows the empty text.
     */
    private fun renderContent() {
        if (priceChanges != null && priceChanges!!.size > 0) {
            sortByRise()
            addAdHeader()
            adapter.setData(
                AppConstants.listType,
                priceChanges!!,
                this
            )
            rv_price_change.adapter = adapter

            UiHelper.hideViewGone(tv_price_change_empty)
            UiHelper.showView(ll_price_change_header)
            UiHelper.showView(vw_price_change)
            UiHelper.showView(rv_price_change)
            stopLoading(false)
            return
        }

        UiHelper.hideViewGone(rv_price_change)
        UiHelper.hideViewGone(ll_price_change_header)
        UiHelper.hideViewGone(vw_price_change)
        UiHelper.showView(tv_price_change_empty)
        stopLoading(false)
    }

    /**
     * Runs before addAdHeader because the comparator casts every item to PriceChange. For example,
     * rises 3, -1, 5 sort to 5, 3, -1.
     */
    private fun sortByRise() {
        if (priceChanges!!.size > 1) {
            priceChanges!!.sortWith(PriceChangeRiseComparator())
        }
    }

    private fun addAdHeader() {
        // Any ad from an earlier render is removed first, so the list holds at most one ad, always
        // at index 0.
        priceChanges = priceChanges!!.filterNot { f -> f is NativeAdHolder }.toMutableList()
        if (adList.isNotEmpty() && priceChanges!!.size > 0) {
            val firstNativeAd = adList[0]
            priceChanges!!.add(
                0, NativeAdHolder(firstNativeAd,
                    UiHelper.inflateLayout(
                        this,
                        R.layout.template_native_ad_large
                    ) as UnifiedNativeAdView
                )
            )
        }
    }

    /**
     * Turns swipe-to-refresh on and off as the list scrolls.
     */
    inner class PriceScrollListener :
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Swipe-to-refresh is only enabled while the list is scrolled to the top
            AppConstants.scopeContext.async {
                // canScrollVertically(-1) is false only when the list cannot scroll further up.
                // isLoading works here as a flag, so the enable call runs once each time the list
                // reaches the top and is reset when it scrolls away.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!isLoading) {
                        UiHelper.setViewEnabled(sr_price_change, true)
                        isLoading = true
                    }
                } else {
                    UiHelper.setViewEnabled(sr_price_change, false)
                    isLoading = false
                }
            }
        }

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * Swapping the arguments to compareValues sorts by rise in descending order. compareValues
     * ranks null below any value, so changes with a null rise end up last.
     */
    class PriceChangeRiseComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PriceChange).rise, (a as PriceChange).rise)
    }

}
