/*
 * Shows the accounts held by AppState in a RecyclerView, with a progress bar while loading, and
 * its add button opens the login screen in new-account mode. Account rows report back through
 * onError with a list whose first element is an event code. The info event opens a bottom sheet
 * for the chosen entry, and the refresh event reloads the list. onLoadData stores the entries in
 * the accounts field, which refreshAccounts then reads to bind or hide the list. bindListeners
 * attaches the two button listeners and unbindListeners detaches them.
 */
package com.velsaro.fpm.view.activity.account

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.login.LoginActivity
import com.velsaro.fpm.view.bottomsheet.AccountInformationBottomSheetDialog
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

class AccountActivity : BaseActivity(), View.OnClickListener,
    ErrorListener {
    private var accounts: List<FpmUser>? = null
    /**
     * The adapter is fetched when the activity is constructed, so animationComponent must already
     * be set by then or the non-null assertion throws.
     */
    private var adapter = AppState.animationComponent!!.provideAnimationFrame()
    override fun onInit() {}
    override fun bindListeners() {
        findViewById<ImageButton>(ViewIds.ib_back_account).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.ib_add_account).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<ImageButton>(ViewIds.ib_back_account).setOnClickListener(null)
        findViewById<ImageButton>(ViewIds.ib_add_account).setOnClickListener(null)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ib_back_account -> onBackPressed()
            R.id.ib_add_account -> {
                // Clearing the shared extras first means LoginActivity gets only the new-account
                // flag from this screen, not values left over from earlier navigation.
                extras.clear()
                extras.putBoolean(AppConstants.newAccountKey(), true)
                ViewUtils.startActivity(
                    this,
                    LoginActivity::class,
                    extras,
                    false
                )
            }
        }
    }

    override fun onPauseExtra() {
    }

    // data holds the event type first and, for the account info event, the selected position second
    override fun onError(data: Any) {
        if (data is MutableList<*> && data[0] is Int) {
            if (data[0] as Int == AppConstants.showAccountInfoEvent()) {
                // A sheet that is still showing is dismissed before the field is reassigned, so at
                // most one account sheet is on screen.
                if (bottomSheet != null && bottomSheet!!.isVisible) {
                    bottomSheet!!.dismiss()
                }
                // The cast below requires the component to supply an
                // AccountInformationBottomSheetDialog, or it throws a ClassCastException.
                bottomSheet = AppState.appComponent.accountInformationBottomSheetDialog as BottomSheetDialogFragment?
                val selected = bottomSheet as AccountInformationBottomSheetDialog
                // data[1] indexes the current AppState entries. For example, data =
                // [showAccountInfoEvent, 2] reads the third entry's email and active flag, and a
                // null email throws.
                val email: String = AppState.getEntries()!![data[1] as Int].email!!
                selected.email = email
                selected.selectedIndex = data[1] as Int
                selected.isActive = AppState.getEntries()!![data[1] as Int].active
                selected.listener = this
                showBottomSheet()
            } else if (data[0] as Int == AppConstants.refreshEvent()) {
                onLoadData()
            }
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_account)
    }

    override fun onLoadData() {
        AppConstants.coroutineScope().launch {
            try {
                // Exceptions from showing the progress bar, reading the entries or binding the
                // list are logged rather than rethrown.
                UiHelper.showView(findViewById<ProgressBar>(ViewIds.pb_account))
                setAccounts(AppState.getEntries())
                refreshAccounts()
            } catch (e: Exception) {
                ConstantsHolder.logError(e)
            }
            // Hiding runs in its own try after the first block, so the progress bar is hidden even
            // when loading or binding failed.
            try {
                UiHelper.hideView(findViewById<ProgressBar>(ViewIds.pb_account))
            } catch (e: Exception) {
                ConstantsHolder.logError(e)
            }
        }
    }

    private fun setAccounts(accounts: List<FpmUser>?) {
        this.accounts = accounts
    }

    private fun refreshAccounts() {
        // Throws if no entries list was set; onLoadData catches that and logs it. An empty list
        // hides the RecyclerView instead of binding the adapter.
        if (accounts!!.size > 0) {
            // The adapter is told which section type to draw, receives the accounts list, and gets
            // this activity as the target of its events.
            adapter.setData(
                AppConstants.accountSectionType(),
                accounts!! as MutableList<Any?>,
                this
            )
            val rv = findViewById<RecyclerView>(ViewIds.rv_account)
            rv.adapter = adapter
            UiHelper.showView(findViewById<RecyclerView>(ViewIds.rv_account))
        } else {
            UiHelper.hideView(findViewById<RecyclerView>(ViewIds.rv_account))
        }
    }

    override fun initViews() {
        UiHelper.setupRecyclerView(findViewById(ViewIds.rv_account), true, true)
    }

}
