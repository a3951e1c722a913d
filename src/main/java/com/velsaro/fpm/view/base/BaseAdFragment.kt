package com.velsaro.fpm.view.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.activity.login.LoginActivity
import com.velsaro.fpm.view.activity.update.GameweekUpdateActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.gson.Gson
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.Job

import java.util.ArrayList
import java.util.HashMap

/**
 * Same layout and view-cache rules as BaseFragment. onViewCreated calls onViewReady, then
 * onFirstVisible, then onAfterViewCreated.
 */
abstract class BaseAdFragment : Fragment() {
    private var layout: Int? = null

    @JvmField
    var bottomSheet: BottomSheetDialogFragment? = null

    @JvmField
    var positiveListener: DialogInterface.OnClickListener? = null

    @JvmField
    var interstitialAd: InterstitialAd? = null

    @JvmField
    var isAdShown = false

    @JvmField
    var isAdRequested = false

    @JvmField
    var items: MutableList<Placer>? = null

    @JvmField
    var selectedItems: List<Placer>? = null
    private lateinit var viewBody: View
    private var hasLoaded = false
    private val pendingJobs: MutableList<Job?> = ArrayList<Job?>()

    private var viewCache: HashMap<kotlin.Int?, View?>? = null

    @JvmField
    protected val extras: Bundle = Bundle()

    @JvmField
    protected var viewUtils: ViewUtils = AppState.getAppComponent().getViewUtils()

    @JvmField
    var uiHelper: UiHelper = AppState.getAppComponent().getUiHelper()

    @JvmField
    protected var serializer: Gson = AppState.getAppComponent().getGson()

    @JvmField
    var adController: AdController = AppState.getAppComponent().getAdController()

    protected fun setLayout(layout: Int) {
        this.layout = layout
    }

    /**
     * The same layout, under the names subclasses set it by.
     */
    protected var layoutRes: Int?
        get() = layout
        @JvmName("assignLayoutRes") set(value) {
            layout = value
        }

    protected fun setLayoutRes(layout: Int) = setLayout(layout)


    /**
     * Caches a view from the current view hierarchy to avoid repeated findViewById calls.
     * If the view is not present in the cache, it searches the view tree and stores the result.
     *
     * @param id Identifier of the view to fetch.
     * @return View fetched from cache or from findViewById, or null if the fragment view is not initialized.
     */
    open fun findViewCached(id: kotlin.Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<kotlin.Int?, View?>()
        }
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id with no view is searched for on every call.
        if (view == null) {
            val root = getView()
            if (root == null) {
                return null
            }
            view = root.findViewById<View?>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Template method for subclasses to perform initialization once the view is ready.
     */
    protected abstract fun onViewReady()

    /**
     * Called from onViewCreated right after onViewReady.
     *
     */
    protected abstract fun onFirstVisible()

    /**
     * Runs last in onViewCreated, after the other initialization callbacks.
     */
    protected abstract fun onAfterViewCreated()

    /**
     * Called every time the fragment resumes.
     *
     */
    protected abstract fun onResumeFragment()

    /**
     * Called when the fragment is paused.
     *
     */
    protected abstract fun onPauseFragment()

    fun openGameweekUpdate() {
        // The fragment reuses one extras bundle, so it is emptied first to keep values from
        // earlier launches off the update screen.
        extras.clear()

        ViewUtils.startActivity(
            getActivity()!! as AppCompatActivity,
            GameweekUpdateActivity::class,
            extras,
            false
        )
    }

    fun showBottomSheet() {
        // bottomSheet must be assigned before this call. The sheet's own tag is reused as the
        // transaction tag.
        bottomSheet!!.show(getChildFragmentManager(), bottomSheet!!.getTag())
    }

    fun showInterstitialAd() {
        // Throws if the placements flag is still null.
        val placements = AppState.notificationState.placements!!
        // interstitialAd must be set. The ad shows only when placements is true and loading has
        // finished. An unloaded ad is skipped, not queued.
        if (placements && interstitialAd!!.isLoaded()) {
            interstitialAd!!.show()
        }
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Throws if setLayout was never called.
        viewBody = inflater.inflate(layout!!, container, false)
        return viewBody
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy so a recreated view is looked up fresh.
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onHidden()
    }

    override fun onPause() {
        // Subclass pause work runs before the platform pause.
        onPauseFragment()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The hint is set before onResumeFragment, so any onHidden call from it comes first.
        setUserVisibleHint(true)
        onResumeFragment()
    }

    override fun onStart() {
        super.onStart()
    }

    protected abstract fun onHidden()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every user, premium or not, gets both setup callbacks before onAfterViewCreated.
        onViewReady()
        onFirstVisible()
        onAfterViewCreated()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Notifies when hidden, or when visible again once loaded with a view attached
        if (!isVisibleToUser || (getView() == null || hasLoaded) && getView() != null) {
            onHidden()
        }
    }

    /**
     * Dismisses the dialog, then opens login with the fragment's extras. Throws if the dialog or
     * the fragment's activity is null.
     */
    class LoginRedirectClickListener(private val fragment: BaseAdFragment) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di!!.dismiss()
            ViewUtils.startActivity(
                fragment.getActivity()!! as AppCompatActivity,
                LoginActivity::class,
                fragment.extras,
                true
            )
        }
    }

    /**
     * Only dismisses the dialog, with no further action. Throws if the dialog is null.
     */
    class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di!!.dismiss()
        }
    }
}
