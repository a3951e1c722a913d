package com.velsaro.fpm.view.bottomsheet

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velsaro.fpm.R
import com.velsaro.fpm.account.AccountManager
import com.velsaro.fpm.account.AccountManager.Companion.swapWithFirst
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.activity.login.LoginActivity
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.android.synthetic.main.bs_account_information.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet for one stored account. It offers switching to that account or deleting it, and the
 * caller must set email, selectedIndex and isActive before the views are set up.
 */
class AccountInformationBottomSheetDialog : ResponseDialogFragment(), View.OnClickListener, ErrorListener {

    lateinit var email:String
    var listener: ErrorListener? = null
    var selectedIndex:Int = 0
    var isActive:Boolean = false

    init {
        super.setLayoutRes(R.layout.bs_account_information)
        dismissible = true
    }

    override fun onError(data: Any) {
    }

    override fun setupViews() {
        UiHelper.setTextValue(tv_account_name, email)

        // The account already in use cannot be switched to, so its switch row is disabled and
        // greyed with the tertiary text colour.
        if (isActive) {
            UiHelper.setViewEnabled(ll_account_switch, false)
            UiHelper.setImageTint(iv_switch,
                UiHelper.getThemeAttrValue(context!!, android.R.attr.textColorTertiary))
            UiHelper.setTextColorRes(tv_switch,
                UiHelper.getThemeAttrValue(context!!, android.R.attr.textColorTertiary))
        } else {
            UiHelper.setViewEnabled(ll_account_switch, true)
            UiHelper.setImageTint(iv_switch,
                UiHelper.getThemeAttrValue(context!!, R.attr.colorAccent))
            UiHelper.setTextColorRes(tv_switch,
                UiHelper.getThemeAttrValue(context!!, android.R.attr.textColorPrimary))
        }
    }

    override fun loadData() {
    }

    override fun bindListeners() {
        ll_account_switch.setOnClickListener(this)
        ll_account_delete.setOnClickListener(this)
    }

    override fun unbindListeners() {
        ll_account_switch.setOnClickListener(null)
        ll_account_delete.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.ll_account_switch -> {
                AppConstants.uiScope.launch {
                    dialogUtils.showProgressDialog(activity as AppCompatActivity,
                        ViewUtils.getLocalizedString(activity!!, R.string.please_wait))
                    // List edits and saving run on the IO context. The returned code then picks
                    // the navigation on the UI scope.
                    val result = withContext(AppConstants.ioScope.coroutineContext) {
                        // Index 0 is treated as the current account. A logged-in target opens the
                        // main screen straight away, otherwise the login screen.
                        if (AppState.entries!![selectedIndex].loggedIn) {
                            // This must run before the swap, while index 0 still holds the
                            // previously current entry.
                            AppState.entries!![0].active = false
                            AppState.entries!![0].fcmSet = false

                            AppState.entries!![selectedIndex].active = true
                            AppState.entries!![selectedIndex].fcmSet = false
                            // swapWithFirst moves the chosen entry to index 0, so it becomes the
                            // current one.
                            AppState.entries = AppState.entries!!.swapWithFirst(selectedIndex)
                            AccountManager.clearAllAccounts()
                            accountManager.saveAccounts()
                            AppConstants.mainCode()
                        } else {
                            AppState.entries!![0].active = false
                            AppState.entries!![selectedIndex].active = true
                            AppState.entries!![selectedIndex].fcmSet = false
                            AppState.entries = AppState.entries!!.swapWithFirst(selectedIndex)
                            AccountManager.clearAllAccounts()
                            accountManager.saveAccounts()
                            AppConstants.loginCode()
                        }
                    }
                    // The progress dialog is closed before any navigation so it does not outlive
                    // the activity.
                    dialogUtils.dismissProgressDialog()
                    when (result) {
                        AppConstants.mainCode() -> {
                            // Extras are cleared so values from an earlier launch are not carried
                            // into the new activity.
                            extras.clear()
                            ViewUtils.startActivityAndFinish(activity as AppCompatActivity, MainActivity::class, extras, true, true)
                            dialog!!.dismiss()
                        }
                        AppConstants.loginCode() -> {
                            extras.clear()
                            ViewUtils.startActivityAndFinish(activity as AppCompatActivity, LoginActivity::class, extras, true, true)
                            dialog!!.dismiss()
                        }
                        AppConstants.refreshCode() -> {
                            listener!!.onError(mutableListOf(AppConstants.refreshArgCode()))
                            dialog!!.dismiss()
                        }
                    }
                }
            }
            R.id.ll_account_delete -> {
                AppConstants.uiScope.launch {
                    try {
                        dialogUtils.showProgressDialog(activity as AppCompatActivity,
                            ViewUtils.getLocalizedString(activity!!, R.string.please_wait))
                        val result = withContext(AppConstants.ioScope.coroutineContext) {
                            // The index is copied before removal, because every later entry shifts
                            // down by one after removeAt.
                            val i = selectedIndex
                            (AppState.entries as MutableList<*>).removeAt(i)
                            if (AppState.entries!!.size > 0) {
                                // Deleting index 0 removes the current account. For example, after
                                // removing entry 0 from [A, B, C], the list is [B, C] and the
                                // first logged-in entry is promoted.
                                if (i == 0) {
                                    AccountManager.clearAllAccounts()
                                    val new = AppState.entries!!.indexOfFirst { it.loggedIn }
                                    if (new != -1) {
                                        // Index 0 now holds the entry that moved up, so it is
                                        // deactivated before the promoted entry is swapped in
                                        // front.
                                        AppState.entries!![0].active = false
                                        AppState.entries!![0].fcmSet = false

                                        AppState.entries!![new].active = true
                                        AppState.entries!![new].fcmSet = false
                                        AppState.entries = AppState.entries!!.swapWithFirst(new)
                                        accountManager.saveAccounts()
                                        AppConstants.mainCode()
                                    } else {
                                        // No logged-in entry is left, so the new first entry
                                        // becomes active but still needs a login.
                                        AppState.entries!![0].active = true
                                        AppState.entries!![0].fcmSet = false
                                        accountManager.saveAccounts()
                                        AppConstants.loginCode()
                                    }
                                } else {
                                    // A non-current account was removed. The current one is
                                    // unchanged, so the caller only refreshes its list.
                                    accountManager.saveAccounts()
                                    AppConstants.refreshCode()
                                }
                            } else {
                                // With no accounts left, the stored session code is removed.
                                // commit writes synchronously, which is acceptable on the IO
                                // context.
                                val editor = accountManager.prefs.preferences.edit()
                                editor.remove(AppConstants.sessionCodeKey())
                                editor.commit()
                                AppConstants.loginCode()
                            }
                        }
                        dialogUtils.dismissProgressDialog()
                        when (result) {
                            AppConstants.mainCode() -> {
                                extras.clear()
                                ViewUtils.startActivityAndFinish(activity as AppCompatActivity, MainActivity::class, extras, true, true)
                                dialog!!.dismiss()
                            }
                            AppConstants.loginCode() -> {
                                extras.clear()
                                ViewUtils.startActivityAndFinish(activity as AppCompatActivity, LoginActivity::class, extras, true, true)
                                dialog!!.dismiss()
                            }
                            AppConstants.refreshCode() -> {
                                listener!!.onError(mutableListOf(AppConstants.refreshArgCode()))
                                dialog!!.dismiss()
                            }
                        }
                    } catch (ex:Exception) {

                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
