/*
 * Shows a bottom sheet that asks the user to retype a displayed number before leaving a
 * ClassicLeague, or before deleting it when the entry can administer it. setupViews fills the
 * texts from entry and exitCode, disables the submit button and attaches ExitCodeWatcher. The
 * watcher enables the button only while the typed text equals the code. A click on the button then
 * runs presenter.delete or presenter.leave off the main thread and branches on the type of the
 * result. The caller must set entry before the views are set up and listener before a successful
 * result, since both are force-unwrapped.
 */
package com.velsaro.fpm.view.bottomsheet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.callback.ResultListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.league.ClassicLeague
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.presenter.LeaguesPresenter
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class LeagueExitBottomSheetDialog : ResponseDialogFragment(),
        View.OnClickListener,
        ErrorListener {

    /**
     * On success this receives a single-element list holding 8175, then the sheet dismisses
     * itself.
     */
    var listener: ResultListener? = null
    /**
     * Its entry_can_admin flag picks the titles, the progress text and whether the presenter
     * deletes or leaves; it is read with !! every time.
     */
    var entry: ClassicLeague? = null
    /**
     * The user must type this number's decimal text exactly, so with the default they must enter
     * "1212".
     */
    var exitCode: Int = 1212
    private lateinit var presenter: LeaguesPresenter
    private var codeMatches: Boolean = false
    private var pendingId: Int = -1

    /**
     * The presenter is built when the object is constructed, so AppState.appComponent must already
     * be available before the dialog is instantiated.
     */
    init {
        layoutRes = R.layout.bs_league_exit
        presenter = AppState.appComponent.leaguesFactory().create()
        isCancelable = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each click target gets this fragment as its listener, and onClick tells them apart by view
     * id; unbindListeners clears the same three views.
     */
    override fun bindListeners() {
        requireView().findViewById<Button>(ViewIds.bt_league_exit).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ViewIds.ib_cancel_league_exit).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        requireView().findViewById<Button>(ViewIds.bt_league_exit).setOnClickListener(null)
        requireView().findViewById<ImageButton>(ViewIds.ib_cancel_league_exit).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    override fun loadData() {
    }

    /**
     * The submit button starts disabled, and only ExitCodeWatcher turns it back on once the input
     * matches exitCode.
     */
    override fun setupViews() {
        requireView().findViewById<ConstraintLayout>(ViewIds.bs_league).requestLayout()

        // set title, admins can only delete
        if (entry!!.entry_can_admin!!) {
            UiHelper.setTextValue(requireView().findViewById(ViewIds.tv_league_title), getString(R.string.delete_confirmation))
            UiHelper.setHtmlText(requireView().findViewById(ViewIds.tv_description_league_exit), getString(R.string.delete_league_explain))
        } else {
            UiHelper.setTextValue(requireView().findViewById(ViewIds.tv_league_title), getString(R.string.league_exit))
            UiHelper.setHtmlText(requireView().findViewById(ViewIds.tv_description_league_exit), getString(R.string.leave_league_explain))
        }
        // set league name
        UiHelper.setTextValue(requireView().findViewById(ViewIds.tv_name_league_exit), "#${entry!!.name}")
        // set exit code
        UiHelper.setTextValue(requireView().findViewById(ViewIds.tv_exit_code), exitCode.toString())
        // disable submit
        UiHelper.setViewEnabled(requireView().findViewById<Button>(ViewIds.bt_league_exit), false)
        // add text change watcher to verify code
        requireView().findViewById<TextInputEditText>(ViewIds.et_exit_code_league_exit).addTextChangedListener(ExitCodeWatcher())
    }

    /**
     * A null view would throw here, because v is force-unwrapped.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bt_league_exit -> {

                (AppConstants.appScope() + SupervisorJob()).launch {
                    try {
                        val admin = entry!!.entry_can_admin!!
                        dialogUtils.showProgressDialog(activity as AppCompatActivity, if (admin) getString(R.string.delete_league) else getString(R.string.leaving_league))
                        // hide any error being shown
                        UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_error_view))
                        // perform work on another thread
                        when (val result: Any = withContext(AppConstants.dispatchers().io) {
                            if (entry!!.entry_can_admin!!) { // delete league
                                presenter.delete(entry!!.id.toString())
                            } else { // leave league
                                presenter.leave(entry!!.id.toString())
                            }
                        }) {
                            is Boolean -> {
                                // If the result is true, the listener is notified before dismiss.
                                // If it is false, the sad icon is shown and the button is
                                // disabled; typing the code again re-enables it through the
                                // watcher, and beforeTextChanged clears the icon.
                                if (result) {
                                    // success result code
                                    listener!!.onResult(mutableListOf(8175))
                                    dismiss()
                                } else {
                                    dialogUtils.dismissProgressDialog()
                                    UiHelper.setImageResourceId(requireView().findViewById<ImageView>(ViewIds.iv_response_league_exit), R.drawable.ic_sad)
                                    UiHelper.setViewEnabled(requireView().findViewById<Button>(ViewIds.bt_league_exit), false)
                                }
                            }
                            is String -> {
                                // The string is compared with two AppConstants values; a string
                                // that matches neither takes no action here.
                                when (result) {
                                    AppConstants.successResult() -> {
                                        showError()
                                    }
                                    AppConstants.failureResult() -> {
                                        dialog!!.dismiss()
                                        showUpdateDialog()
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ConstantsHolder.logWarning(ex)
                        showError()
                    }
                }
            }
            // Retry only hides the error view; the user has to tap the exit button again to resend
            // the request.
            R.id.bt_retry -> {
                UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_error_view))

            }
            R.id.ib_cancel_league_exit -> {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * This has its own try block, so a failure while showing the error, such as a missing view, is
     * only logged.
     */
    private fun showError() {
        try {
            UiHelper.showView(requireView().findViewById(ViewIds.vw_error_view))
            dialogUtils.dismissProgressDialog()
        } catch (ex: Exception) { ConstantsHolder.logWarning(ex) }
    }

    override fun onError(data: Any) { }

    /**
     * The check compares the whole text on every edit. With exitCode 1212, typing "121" sets the
     * field error and a gray, disabled button, while "1212" clears the error and gives the
     * accent-coloured, enabled button. "01212" does not match.
     */
    private inner class ExitCodeWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Verify code match, enabling the exit button and clearing the error field if match
            if (!s!!.toString().equals(exitCode.toString())) {
                requireView().findViewById<TextInputLayout>(ViewIds.til_exit_code_league_exit).isErrorEnabled = true
                requireView().findViewById<TextInputLayout>(ViewIds.til_exit_code_league_exit).error = ViewUtils.getResourceString(context!!, R.string.invalid_exit_code)
                codeMatches = false
                UiHelper.setViewBackgroundColor(requireView().findViewById<Button>(ViewIds.bt_league_exit), UiHelper.getAppColor(android.R.color.darker_gray))
                UiHelper.setViewEnabled(requireView().findViewById<Button>(ViewIds.bt_league_exit), false)
            } else {
                requireView().findViewById<TextInputLayout>(ViewIds.til_exit_code_league_exit).isErrorEnabled = false
                requireView().findViewById<TextInputLayout>(ViewIds.til_exit_code_league_exit).error = null
                codeMatches = true
                UiHelper.setViewBackgroundColor(requireView().findViewById<Button>(ViewIds.bt_league_exit), UiHelper.getThemeAttrValue(requireView().findViewById<Button>(ViewIds.bt_league_exit).context,R.attr.colorAccentSecondary))
                UiHelper.setViewEnabled(requireView().findViewById<Button>(ViewIds.bt_league_exit), true)
            }
        }

        /**
         * Resource id 0 is passed so that any success or failure icon disappears as soon as the
         * user edits the code.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // clear any response
            UiHelper.setImageResourceId(requireView().findViewById<ImageView>(ViewIds.iv_response_league_exit), 0)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

}
