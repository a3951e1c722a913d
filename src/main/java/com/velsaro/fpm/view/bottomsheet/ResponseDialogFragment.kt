/*
 * Base bottom sheet fragment that drives a fixed lifecycle for its subclasses. A subclass sets
 * layoutRes, usually in init, and implements setupViews, bindListeners and unbindListeners. The
 * base inflates the layout with the activity's theme, calls setupViews and then loadData once the
 * view exists, binds listeners in onResume and unbinds them in onPause. In onActivityCreated it
 * makes the sheet open fully expanded and applies dismissible to hiding, cancelling and touches
 * outside the sheet, so dismissible must be set before then. Its helpers are fetched from AppState
 * when the fragment is constructed.
 */
package com.velsaro.fpm.view.bottomsheet

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.velsaro.fpm.view.util.ViewUtils.getResourceString
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ResponseDialogFragment : BottomSheetDialogFragment() {

    var extras = Bundle()
    /**
     * Read in onActivityCreated and in the show listener, so changing it afterwards has no effect
     * on the dialog already shown.
     */
    var dismissible = true

    protected lateinit var dialogUtils: UiHelper
    protected lateinit var fragmentHelper: ViewUtils

    /**
     * Stays null until setLayoutRes is called. onCreateView dereferences it with !!, so it must be
     * set before the view is created.
     */
    protected var layoutRes: Int? = null
    private var screenWidth: Int? = null
    private var screenHeight: Int? = null
    private var dismissListener: DialogInterface.OnClickListener? = null

    init {
        dialogUtils = AppState.appComponent.getNotificationState()
        fragmentHelper = AppState.appComponent.getDatabase()
    }

    private val dialogTag = "RESPONSE_DIALOG"
    private val gson = AppState.appComponent.getTelemetry()
    private val appRepository = AppState.appComponent.markReady()
    protected var accountManager = AppState.appComponent.isDismissed()

    protected fun setLayoutRes(res: Int) {
        layoutRes = res
    }

    protected abstract fun setupViews()

    /**
     * By default this delegates to showData, which does nothing. Subclasses override one or the
     * other.
     */
    protected open fun loadData() = showData()

    protected open fun showData() {}

    protected abstract fun bindListeners()

    protected abstract fun unbindListeners()

    /**
     * Shows a non-cancelable alert with the update title and explanation and an OK button that
     * dismisses it. This needs an attached AppCompatActivity.
     */
    protected fun showUpdateDialog() {
        dismissListener = DismissClickListener()
        val activity = this.activity as AppCompatActivity
        dialogUtils.showAlertDialog(
            activity,
            this.activity!!.getResourceString(R.string.game_update),
            this.activity!!.getResourceString(R.string.game_update_explain),
            this.activity!!.getResourceString(R.string.ok), dismissListener!!, null, null, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs every time the dialog is shown. It forces the sheet into the expanded state instead
        // of a partly collapsed one.
        dialog!!.setOnShowListener { dialog ->
            val bottomSheet = dialog as BottomSheetDialog
            val bottomSheetInternal: FrameLayout =
                bottomSheet.findViewById(R.id.design_bottom_sheet)!!
            val behaviorInternal = BottomSheetBehavior.from<View>(bottomSheetInternal)
            behaviorInternal.state = BottomSheetBehavior.STATE_EXPANDED

            val behavior = BottomSheetBehavior.from<View>(bottomSheetInternal)
            // When dismissible is false the sheet cannot be swiped away and back presses do not
            // cancel it.
            behavior.isHideable = dismissible
            bottomSheet.setCancelable(dismissible)
        }
        dialog!!.setCanceledOnTouchOutside(dismissible)

        UiHelper.setBottomSheetAnimation(dialog!!)

        // The cast throws if the host activity is not an AppCompatActivity.
        fragmentHelper.setActivity(activity!! as AppCompatActivity)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cloned inflater uses the activity's theme, so the sheet's layout is styled like the
        // host activity instead of by the dialog's own context.
        val clonedInflater =
            inflater.cloneInContext(ContextThemeWrapper(activity, activity!!.theme))
        return clonedInflater.inflate(layoutRes!!, container, false)
    }

    /**
     * Listeners are removed before super.onPause, while the view still exists.
     */
    override fun onPause() {
        unbindListeners()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        bindListeners()
    }

    override fun onStart() {
        super.onStart()
        // The values are in pixels and are read again on every start, so they follow changes such
        // as rotation.
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews runs first so views are configured before loadData fills them.
        setupViews()
        loadData()
    }

    private class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Dismisses whichever dialog the click came from.
            dialog!!.dismiss()
        }
    }
}
