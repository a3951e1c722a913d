/*
 * Shows the transfer history of the entry whose id arrives in the intent extras, with at most one
 * native ad on top. onInit reads the id, and onLoadData decides whether a native ad is requested
 * and whether the id equals the session player's entry. initViews, the retry button and
 * pull-to-refresh all start getData, which fetches on the IO scope and stores the result through
 * handleResult. For the player's own entry it also appends the full history through
 * handleTransferResponse, then waits until adsFailed is true before filling the count, the list
 * and the visibility of the header, list and empty text. adsFailed is shared with the ad code and
 * becomes true once no ad request is pending, whether the ad loaded or not.
 */
package com.velsaro.fpm.view.activity.transfer

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.ads2.NativeAdHolder
import com.velsaro.fpm.log.ConstantsHolder as Logger
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.util.startActivity as openUrl
import com.velsaro.fpm.view.util.ViewUtils.getThemeAttrValue
import com.velsaro.fpm.view.util.ViewUtils.hideViewGone
import com.velsaro.fpm.view.util.ViewUtils.inflateLayout
import com.velsaro.fpm.view.util.ViewUtils.isLayoutRefreshing
import com.velsaro.fpm.view.util.ViewUtils.setRefreshColor
import com.velsaro.fpm.view.util.ViewUtils.setRefreshSchemeColors
import com.velsaro.fpm.view.util.ViewUtils.setRefreshingState
import com.velsaro.fpm.view.util.ViewUtils.setTextValue
import com.velsaro.fpm.view.util.ViewUtils.setupRecyclerView
import com.velsaro.fpm.view.util.ViewUtils.showView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Registers itself as the click and refresh listener in bindListeners, and is handed to the
 * adapter in updateList.
 */
class TransferHistoryActivity : BaseActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    /**
     * Entry id read from the extras under the key that onError also writes; it stays null when the
     * extras are empty, and Bundle.getInt yields 0 if the key is missing.
     */
    private var bundleEntryId: Int? = null
    /**
     * True when the entry id equals the session player's entry; it is only ever set to true, in
     * onLoadData, and it picks the owner request in getData.
     */
    private var entryMatched = false
    /**
     * Rows for the adapter: replaced by each successful fetch in handleResult, extended by
     * handleTransferResponse, and possibly given a NativeAdHolder at index 0 in updateList.
     */
    private var transferList: MutableList<Any?>? = null
    /**
     * Ads delivered by the load listener in setAds; updateList shows only the first one, and all
     * of them are destroyed in onDestroy.
     */
    private val nativeAds = mutableListOf<UnifiedNativeAd>()
    /**
     * True means no ad request is pending: it is set when ads are skipped, fail, load or throw. It
     * is volatile because ad callbacks write it while getData's wait loop reads it on another
     * thread.
     */
    @Volatile private var adsFailed = false

    private val transferRepository = AppState.getAppComponent().repositories().transferRepository()
    private val transferAdapter = AppState.getTelemetry().transferAdapter()

    /**
     * Appends a list result to transferList, or adopts it if none is held, and returns true. For a
     * String status it shows the error view on getCode3000 or the bottom sheet on getCode2500, and
     * returns false so getData stops. A failed cast is logged and shown as an error.
     */
    private fun handleTransferResponse(transfer: Any?): Boolean {
        try {
            if (transfer is MutableList<*>) {
                if (transferList != null) {
                    transferList!!.addAll(transfer as MutableList<Any?>)

                } else {
                    transferList = transfer as MutableList<Any?>
                }
                return true
            } else if (transfer is String) {
                if (transfer == StatusCodes.getCode3000()) {
                    stopLoading(true)

                } else if (transfer == StatusCodes.getCode2500()) {
                    showBottomSheet()
                }
            }

        } catch (e: Exception) {
            Logger.logException(e)
            stopLoading(true)
        }
        return false
    }

    /**
     * Runs before updateList adds the ad row, so the count covers transfers only; for example, 3
     * owner rows plus 5 history rows show 8, while the list shows 9 rows with an ad.
     */
    private fun updateCountText() {
        transferList?.let { list ->
            findViewById<TextView>(R.id.tv_transfer_count).setTextValue(list.size.toString())
        }
    }

    /**
     * Filled list: shows header, divider and list. Empty list: hides them and shows the empty text
     * instead.
     */
    private fun updateList() {
        // transferList is non-null here because updateList runs only after handleResult returned
        // true.
        if (transferList!!.size > 0) {

            // Removing earlier ad holders first keeps at most one ad row, always at index 0.
            transferList = transferList!!.filter { holder -> holder !is NativeAdHolder }.toMutableList()

            //native ad
            if (nativeAds.size > 0) {
                if (transferList!!.size > 0) {

                    // Only the first loaded ad is shown; refresh and retry reuse it because
                    // onLoadData is the only place that requests ads.
                    val nativeAd = nativeAds[0]
                    val nativeView =
                        this@TransferHistoryActivity.inflateLayout(R.layout.template_native_ad_large) as UnifiedNativeAdView

                    transferList!!.add(0, NativeAdHolder(nativeAd, nativeView))
                }
            }


            // Passes the transfer view type and this activity along with the rows.
            transferAdapter.setData(
                StatusCodes.getTransferViewType(),
                transferList as MutableList<Any?>,
                this
            )
            findViewById<RecyclerView>(R.id.rv_transfer_history).adapter =
                transferAdapter
            findViewById<TextView>(R.id.tv_transfer_history_empty).hideViewGone()
            findViewById<LinearLayout>(R.id.ll_transfer_history_header).showView()
            findViewById<View>(R.id.vw_ll_header).showView()
            findViewById<RecyclerView>(R.id.rv_transfer_history).showView()

        } else {
            findViewById<LinearLayout>(R.id.ll_transfer_history_header).hideViewGone()
            findViewById<View>(R.id.vw_ll_header).hideViewGone()
            findViewById<RecyclerView>(R.id.rv_transfer_history).hideViewGone()
            findViewById<TextView>(R.id.tv_transfer_history_empty).showView()
        }
    }

    /**
     * Each call launches on the main scope under a fresh SupervisorJob, so each load gets its own
     * parent job; callers ignore the returned Job.
     */
    private fun getData(): Job {
        return (StatusCodes.getMainScope() + SupervisorJob()).launch {
            try {
                val pb = findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history)
                // During a pull-to-refresh the swipe indicator already spins, so the central
                // progress bar is shown only for other loads.
                if (!pb.isLayoutRefreshing()) {
                    findViewById<View>(R.id.pb_transfer_history).showView()
                }
                findViewById<View>(R.id.vw_error_view).hideViewGone()

                // Both requests start at once and are awaited in order below (the second for the
                // owner only). entryMatched, set in bindPlayerData, picks the owner history.
                val transfer = StatusCodes.getIoScope().async {
                    if (entryMatched) {
                        transferRepository.transferOwnerHistory(
                            bundleEntryId.toString()
                        )
                    } else {
                        transferRepository.transferHistory(
                            bundleEntryId.toString()
                        )
                    }
                }

                //all transfers
                val allTransfers = StatusCodes.getIoScope().async {
                    transferRepository.transferHistory(
                        bundleEntryId.toString()
                    )
                }

                // A non-list result has already been handled by handleResult, so the load ends
                // here; await rethrows request failures into the catch below.
                if (!handleResult(transfer.await()!!)) {
                    return@launch
                }

                // Only the owner's latest transfers need the history appended; for any other
                // entry the first result already is that history.
                if (entryMatched && !handleTransferResponse(allTransfers.await()!!)) {
                    return@launch
                }

                // adsFailed is false only while an ad request started in onLoadData is pending;
                // the loop spins on the IO context until a callback in setAds sets it.
                if (!adsFailed) {
                    // wait until the native ad request has finished
                    withContext(StatusCodes.getIoScope().coroutineContext) {
                        while (!adsFailed) {
                        }
                    }
                }

                // Counted before updateList, which may add the ad row.
                updateCountText()
                updateList()
                // Success path: hides the spinners without showing the error view.
                stopLoading(false)

            } catch (e: Exception) {
                Logger.logException(e)
                stopLoading(true)
            }
        }
    }

    /**
     * Unlike handleTransferResponse, a list result replaces transferList, which drops the rows and
     * any ad holder from the previous load.
     */
    private fun handleResult(transfer: Any?): Boolean {
        try {

            if (transfer is MutableList<*>) {
                transferList = transfer as MutableList<Any?>
                return true

            } else if (transfer is String) {


                if (transfer == StatusCodes.getCode3000()) {
                    stopLoading(true)

                } else if (transfer == StatusCodes.getCode2500()) {
                    showBottomSheet()
                }
            }

        } catch (e: Exception) {
            Logger.logException(e)
            stopLoading(true)
        }
        return false
    }

    /**
     * The error flag only adds the error view; the refresh indicator and the progress bar are
     * cleared in both cases.
     */
    private fun stopLoading(error: Boolean) {
        try {
            if (error) findViewById<View>(R.id.vw_error_view).showView()
            findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history).setRefreshingState(false)
            findViewById<View>(R.id.pb_transfer_history).hideViewGone()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun onInit() {
        // Throws if the activity was started without extras.
        extras = intent.extras!!
        if (!extras.isEmpty) {
            bundleEntryId = extras.getInt("BUNDLE_456278394")
        }

    }

    override fun onLoadData() {
        try {
            // The ad is requested only if placements exist, the user isn't premium, a random
            // boolean comes out true and the ad manager's placements flag is true. Every other
            // branch, and any exception, marks the ad wait as done.
            placers = adController.getUndByPos(AppConstants.defaultPlacement)

            adsFailed = false
            if (placers != null) {
                if (!AppState.isPremium()) {
                    if (StringUtils.randomBoolean()) {
                        if (AppState.getAdManager().placements!!) {
                            //load the native ad
                            StatusCodes.getIoScope().async {
                                setAds()
                            }

                        } else {
                            this@TransferHistoryActivity.adsFailed = true

                        }
                    } else {
                        this@TransferHistoryActivity.adsFailed = true
                    }
                } else {
                    this@TransferHistoryActivity.adsFailed = true
                }
            } else {
                this@TransferHistoryActivity.adsFailed = true
            }
        } catch (e: Exception) {
            this@TransferHistoryActivity.adsFailed = true
        }


        //check if both entry ids match
        val id = bundleEntryId
        // A null bundleEntryId never matches, which leaves entryMatched false.
        if (id == AppState.getUserSession().player!!.entry!!) {
            entryMatched = true
        }

        //bindUI
        findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history).setRefreshColor(
            getThemeAttrValue(
                findViewById<SwipeRefreshLayout>(
                    R.id.sr_transfer_history
                ).context, R.attr.colorAccentSecondary
            )
        )
        findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history)
            .setRefreshSchemeColors(
                getThemeAttrValue(
                    findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history).context,
                    R.attr.colorPrimaryDark
                )
            )

        findViewById<RecyclerView>(R.id.rv_transfer_history).setupRecyclerView(true, false)
    }

    private fun setAds() {
        try {
            // Every delivered ad is kept, but only nativeAds[0] is displayed.
            val nativeAdListener = UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                nativeAds.add(unifiedNativeAd)
            }

            // both callbacks mark the request as finished so getData stops waiting
            val adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    this@TransferHistoryActivity.adsFailed = true

                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    this@TransferHistoryActivity.adsFailed = true
                }
            }

            // Uses the id of the first placement returned for the default placement.
            AdController.loadUnifiedNative(this, adListener, nativeAdListener, placers!![0].id!!)
        } catch (e: Exception) {
            this@TransferHistoryActivity.adsFailed = true
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_transfer_history)
    }

    override fun onDestroy() {
        // The loaded native ads hold their resources until destroyed.
        nativeAds.forEach { it.destroy() }
        super.onDestroy()
    }


    /**
     * Expects a list of a status code followed by an entry id. For getCode2100 it reuses extras
     * under the key read in onInit and opens the player screen for that id; any other data is
     * ignored.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            val callee = (data as List<*>)[0]
            if (callee is Int) {
                if (callee == StatusCodes.getCode2100()) {
                    extras.clear()
                    extras.putInt("BUNDLE_456278394", data[1] as Int)
                    openUrl(
                        PlayerInformationActivity::class,
                        extras,
                        false
                    )
                }
            }
        }
    }


    override fun initViews() {
        // First load; it reads entryMatched and adsFailed, which onLoadData sets.
        getData()
    }

    override fun onPauseExtra() {}

    override fun bindListeners() {
        findViewById<ImageButton>(R.id.ib_back_transfer_history).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history).setOnRefreshListener(this)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(this)
    }

    /**
     * Clears the same three listeners that bindListeners sets.
     */
    override fun unbindListeners() {
        findViewById<ImageButton>(R.id.ib_back_transfer_history).setOnClickListener(null)
        findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history).setOnRefreshListener(null)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(null)
    }

    override fun onClick(v: View?) {

        // Retry reruns getData without requesting a new ad.
        when (v!!.id) {
            R.id.bt_retry -> {
                getData()
            }
            R.id.ib_back_transfer_history -> {
                onBackPressed()
            }
        }
    }

    override fun onRefresh() {
        // Marks the layout as refreshing before getData runs, so getData skips the central
        // progress bar.
        findViewById<SwipeRefreshLayout>(R.id.sr_transfer_history).setRefreshingState(true)
        getData()
    }
}
