/*
 * Loads ad placement lists from Firebase Remote Config and shows Google Mobile Ads native ads in
 * the app's layouts. fetchPlacements reads two JSON lists of Placer asynchronously and, only when
 * both are present, bundles them with a timestamp into placement, which it also hands to the
 * account session and saves to preferences. getIsndByPos and getUndByPos read from placement, so
 * they return null until a fetch succeeds or something assigns placement. loadNativeInto requests
 * a native ad and, when it arrives, inflates a template, fills it through populateAdView and swaps
 * it into the given parent. The two listener classes share the ad view's tag: MediaChildListener
 * sets it from the kind of media child, and MediaHeightListener caps the media height only while
 * it is true.
 */
package com.velsaro.fpm.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.velsaro.fpm.R
import com.velsaro.fpm.account.AccountManager
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.placer.ParentPlacer
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.t.ro
import com.velsaro.fpm.view.util.UiHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.Calendar

/**
 * gson parses the remote config JSON here, while the account manager's own gson serializes the
 * saved placement; credentialIdentity receives each placement that fetchPlacements builds.
 */
class AdController(
    private val gson: Gson,
    val credentialIdentity: AccountManager
) {

    /**
     * Stays null until fetchPlacements runs, and stays null if the initializer returns null.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    private val bannerUnitId = "YOUR_BANNER_AD_UNIT_ID"
    private val nativeVideoUnitId = "YOUR_NATIVE_VIDEO_AD_UNIT_ID"
    private val nativeUnitId = "YOUR_NATIVE_AD_UNIT_ID"
    private val interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    private val interstitialVideoUnitId = "YOUR_INTERSTITIAL_VIDEO_AD_UNIT_ID"

    /**
     * These two lists are reassigned on every successful fetch and set to null when the remote
     * value is "0".
     */
    private var isndItems: List<Placer>? = null
    private var undItems: List<Placer>? = null
    /**
     * Replaced only when a fetch yields both lists, so a fetch where either value is "0" leaves
     * the previous placement in place.
     */
    var placement: ParentPlacer? = null

    /**
     * A TypeToken keeps the full List<Placer> type, which Gson needs to build a typed list because
     * generic types are erased at runtime.
     */
    private val listType = object : TypeToken<List<Placer>>() {}.type

    /**
     * Both dependencies are read from AppState.appComponent at construction, so that component
     * must exist before an AdController is created.
     */
    private val remoteKeys: ro =
        AppState.appComponent.remoteKeys()

    private val viewHelper: UiHelper = AppState.appComponent.uiHelper()

    /**
     * Returns a new ArrayList, so callers can change it without touching placement. It returns
     * null when placement or its isnd list is null, and an empty list when nothing matches. For
     * example, items with pos 0, 2 and 2 and pos = 2 give a list of two.
     */
    fun getIsndByPos(pos: Int) : List<Placer>? {
        try {
            placement?.let {
                val items = it.isnd?.filter { item -> item.pos == pos } ?: return null
                return ArrayList(items)
            }
        }catch(_:Exception){
        }
        return null
    }

    /**
     * Same as getIsndByPos, but it filters the und list.
     */
    fun getUndByPos(pos: Int) : List<Placer>? {
        try {
            placement?.let {
                val items = it.und?.filter { item -> item.pos == pos } ?: return null
                return ArrayList(items)
            }
        }catch(_:Exception){
        }
        return null
    }

    /** Completion listener for Mobile Ads initialization; the status is ignored */
    object InitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
            // No-op
        }
    }

    /** Fetches the ad placements from remote config and stores them with the account */
    fun fetchPlacements() {
        try {
            val initRemote = AppState.appComponent.remoteConfigInitializer()
            val safeContext = AppState.appComponent.applicationContext()
            remoteConfig = initRemote.initRemoteConfig(safeContext)
            remoteConfig?.let { config ->
                config.fetchAndActivate()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // Both values are read only after a successful fetch and activate, so
                            // they reflect the activated config.
                            val isndData = remoteConfig!!.getString(remoteKeys.gh())
                            val undData = remoteConfig!!.getString(remoteKeys.mn())

                            // The string "0" means no list; any other value is parsed by Gson into
                            // a list of Placer.
                            if (isndData != "0") {
                                isndItems = gson.fromJson(isndData, listType)
                            } else {
                                isndItems = null
                            }

                            if (undData != "0") {
                                undItems = gson.fromJson(undData, listType)
                            } else {
                                undItems = null
                            }

                            try {
                                // Both lists are required. With only one present, nothing is
                                // stored and the older placement stays.
                                if (undItems != null && isndItems != null) {
                                    val currentTime = Calendar.getInstance().timeInMillis
                                    placement = ParentPlacer(currentTime, isndItems, undItems)
                                    val accountManager = credentialIdentity
                                    val parentPlacer = placement!!
                                    try {
                                        // The session is set first; the JSON written under
                                        // nativePlacementsKey holds the same placement object,
                                        // including its fetch time.
                                        accountManager.session = parentPlacer
                                        accountManager.prefs.putString(
                                            AppConstants.nativePlacementsKey(),
                                            accountManager.gson.toJson(parentPlacer)
                                        )
                                    } catch (_: Exception) {
                                    }
                                }
                            } catch (_:Exception){
                            }
                        }
                    }
            }
        } catch (_:Exception){
        }
    }


    /** Builds and shows a native ad inside the provided layout */
    fun loadNativeInto(
        context: Context,
        adListener : AdListener,
        parent: LinearLayout,
        uuid: String,
    ) {
        try {
            // uuid is used as the ad unit id for this loader.
            val builder = AdLoader.Builder(context, uuid)

            // This callback runs when the ad arrives, outside the surrounding try, and it requires
            // context to be an AppCompatActivity for the cast to succeed.
            builder.forUnifiedNativeAd { unifiedNativeAd ->
                val adView = UiHelper.inflateLayout(
                    context as AppCompatActivity,
                    R.layout.template_native_ad_large
                ) as UnifiedNativeAdView
                populateAdView(unifiedNativeAd, adView)
                // Clearing the parent first means each loaded ad replaces the one shown before, so
                // the layout holds at most one ad view.
                parent.removeAllViews()
                parent.addView(adView)
            }

            // Video ads start muted. These options match the ones in loadUnifiedNative, so both
            // paths request ads the same way.
            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder()
                .setMediaAspectRatio(1)
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(2)
                .build()

            builder.withNativeAdOptions(adOptions)
            // The count of 1 asks for a single ad; adListener receives the load events, including
            // failures.
            builder.withAdListener(adListener).build().loadAds(AdRequest.Builder().build(), 1)
        }catch(_:Exception){
        }
    }

    /** Populates a UnifiedNativeAdView with content from a UnifiedNativeAd */
    fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        try {
            // Assigning each asset view tells the SDK which child view holds that asset;
            // setNativeAd at the end relies on these assignments.
            adView.headlineView = adView.findViewById(R.id.tv_ad_headline)
            adView.bodyView = adView.findViewById(R.id.tv_ad_body)
            adView.callToActionView = adView.findViewById(R.id.bt_action)
            adView.iconView = adView.findViewById(R.id.iv_ad_icon)
            adView.advertiserView = adView.findViewById(R.id.tv_ad_advertiser)
            adView.priceView = adView.findViewById(R.id.tv_ad_price)
            adView.starRatingView = adView.findViewById(R.id.ad_stars)

            (adView.headlineView as TextView).text = nativeAd.headline
            adView.mediaView = adView.findViewById(R.id.mv_ad_media)

            // Both listeners are attached before setMediaContent, so the hierarchy listener sees
            // the child that the media view adds for this content.
            val mediaViewObserver = adView.mediaView.viewTreeObserver

            // A new layout listener is added on every call, so populating the same view again
            // stacks another listener.
            mediaViewObserver.addOnGlobalLayoutListener(MediaHeightListener(adView))

            adView.mediaView.setOnHierarchyChangeListener(MediaChildListener(adView))

            adView.mediaView.setMediaContent(nativeAd.mediaContent)

            // When a rating is present, the price view is also shown. For example, rating 4.5 with
            // price null sets the stars to 4.5 and leaves the price view visible with whatever
            // text it already had.
            if (nativeAd.starRating == null) {
                UiHelper.hideViewGone(adView.starRatingView)
            } else {
                UiHelper.setRating(adView.starRatingView as RatingBar, nativeAd.starRating!!.toFloat())
                UiHelper.showView(adView.priceView)
            }

            if (nativeAd.price == null){
                if (nativeAd.starRating == null){
                    UiHelper.hideViewGone(adView.priceView)
                }
                else {
                    UiHelper.showView(adView.priceView)
                }
            }else {
                UiHelper.setTextValue(adView.priceView as TextView, nativeAd.price)
                UiHelper.showView(adView.priceView)
            }

            // Optional views
            if (nativeAd.body == null) {

                UiHelper.hideViewGone(adView.bodyView)
            } else {
                UiHelper.showView(adView.bodyView)
                UiHelper.setTextValue(adView.bodyView as TextView, nativeAd.body)
            }

            if (nativeAd.callToAction == null) {
                UiHelper.hideViewGone(adView.callToActionView)
            } else {

                UiHelper.showView(adView.callToActionView)
                UiHelper.setTextValue(adView.callToActionView as Button, nativeAd.callToAction)
            }

            if (nativeAd.icon == null) {
                UiHelper.hideViewGone(adView.iconView)
            } else {
                val iconView = adView.iconView as ImageView
                val iconUrl = nativeAd.icon.uri.toString()
                val request = if (iconUrl != null) {
                    // The icon is loaded through the shared Glide request manager and cropped to a
                    // circle.
                    viewHelper.requestManager.load(iconUrl).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                } else {
                    viewHelper.requestManager.load(null as Int?).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                }
                request.into(iconView)
                UiHelper.showView(adView.iconView)
            }

            if (nativeAd.advertiser == null) {
                UiHelper.hideViewGone(adView.advertiserView)
            } else {
                UiHelper.setTextValue(adView.advertiserView as TextView, nativeAd.advertiser)
                UiHelper.showView(adView.advertiserView)
            }

            // The badge text comes from R.string.ad passed through formatString.
            val badge = adView.findViewById<TextView>(R.id.tv_ad_vw)
            UiHelper.setTextValue(badge, UiHelper.formatString(adView.headlineView.context.getString(R.string.ad)))
            UiHelper.showView(adView.findViewById(R.id.tv_ad_vw))

            // setNativeAd comes last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd)
        }catch (_:Exception){

        }
    }

    /**
     * Runs on every global layout. The tag must hold a Boolean, so before MediaChildListener sets
     * it the cast fails, the exception is swallowed and nothing is capped. With tag true,
     * scaledLastReadId 600 and a height of 800, the height becomes 600; a height of 500 is left
     * unchanged.
     */
    class MediaHeightListener(private val adView: UnifiedNativeAdView) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            try {
                val isTagTrue = adView.tag as Boolean
                if (isTagTrue) {
                    val mediaViewHeight = adView.mediaView.height
                    if (mediaViewHeight > AppState.scaledLastReadId) {
                        val layoutParams = adView.mediaView.layoutParams
                        layoutParams.height = AppState.scaledLastReadId
                        adView.mediaView.layoutParams = layoutParams
                    }
                }
            }catch (_:Exception){
            }
        }
    }

    /**
     * An ImageView child is fitted to the center with bounds adjusted, and it sets the tag to
     * false so the height cap is skipped. Any other child sets the tag to true, which enables the
     * cap in MediaHeightListener.
     */
    class MediaChildListener(private val adView: UnifiedNativeAdView) : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            try {
                if (child is ImageView) {
                    val imageView = child
                    adView.mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    imageView.adjustViewBounds = true
                    adView.tag = false
                } else {
                    adView.tag = true
                }
            }catch (_:Exception){
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            // No-op
        }
    }

    companion object {

        /** Loads native ad and returns it via callback instead of directly showing */
        @JvmStatic
        fun loadUnifiedNative(
            context: Context,
            adListener: AdListener,
            unifiedListerner: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener,
            uuid: String
        ) {
            try {
                val builder = AdLoader.Builder(context, uuid)
                builder.forUnifiedNativeAd(unifiedListerner)

                val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                val adOptions = NativeAdOptions.Builder()
                    .setMediaAspectRatio(1)
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(2)
                    .build()

                builder
                    .withNativeAdOptions(adOptions)
                    .withAdListener(adListener)
                    .build()
                    .loadAds(AdRequest.Builder().build(), 1)
            }catch(_:Exception){
            }
        }

        /** Loads an interstitial ad */
        @JvmStatic
        fun loadInterstitial(context: Context, uuid: String): InterstitialAd? {
            // The ad is returned while loadAd is still working asynchronously, so it may not be
            // ready to show yet. Null is returned only when creating the ad or starting the
            // request throws.
            return try {
                val ad = InterstitialAd(context)
                ad.adUnitId = uuid
                ad.loadAd(AdRequest.Builder().build())
                ad
            } catch (_:Exception) {
                null
            }
        }
    }
}
