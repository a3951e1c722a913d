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
import com.velsaro.fpm.view.activity.update.GameweekUpdateActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.gson.Gson

import kotlinx.coroutines.Job

import java.util.ArrayList
import java.util.HashMap

/**
 * Subclasses must call setLayout before onCreateView runs. The lifecycle overrides below drive the
 * abstract callbacks.
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    protected var positiveListener: DialogInterface.OnClickListener? = null

    @JvmField
    protected var negativeListener: DialogInterface.OnClickListener? = null

    private var layout: Int? = null

    @JvmField
    var isActive = false

    @JvmField
    protected var isPaused = false

    @JvmField
    var isInitialized = false

    @JvmField
    var items: List<Placer>? = null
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
        // A null result from findViewById is stored too. A stored null still counts as a miss, so
        // the tree is searched again on the next call.
        if (view == null) {
            val root = getView()
            // Nothing is cached while there is no view, so a call after onCreateView can still
            // find it.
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
     * Called the first time the fragment becomes visible.
     *
     */
    protected abstract fun onFirstVisible()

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

    protected fun openGameweekUpdate() {
        // The fragment reuses one extras bundle for every launch. Emptying it first sends no
        // leftover keys to the update screen.
        extras.clear()

        ViewUtils.startActivity(
            getActivity()!! as AppCompatActivity,
            GameweekUpdateActivity::class,
            extras,
            false
        )
    }



    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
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
        // Cached views belong to the destroyed hierarchy. Clearing them stops stale views being
        // returned after the view is recreated.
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
        // Forcing the hint makes onFirstVisible run on the first resume with a view, before
        // onResumeFragment.
        setUserVisibleHint(true)
        onResumeFragment()
    }

    override fun onStart() {
        super.onStart()
    }

    protected abstract fun onHidden()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When AppState.isPremium is true, onViewReady is skipped.
        if (!AppState.isPremium) onViewReady()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // onFirstVisible runs only once, and only after the view exists
        if (isVisibleToUser) {
            // If the view does not exist yet, hasLoaded stays false, so the next visible hint
            // tries again.
            if (getView() != null && !hasLoaded) {
                hasLoaded = true
                onFirstVisible()
            }
        } else {
            onHidden()
        }
    }
}
