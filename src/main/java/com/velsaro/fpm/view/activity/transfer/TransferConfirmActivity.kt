/*
 * Confirms a set of transfers, or creates a new entry, and reports success back to the calling
 * screen. A click on the confirm card launches one of two coroutine methods, chosen by the
 * AppState.isPremium flag. Each method builds a request body from the squad held in TeamManager
 * and runs the presenter call on the AppConstants dispatcher. It then branches on whether the
 * reply is a Boolean or a String. A true reply sets RESULT_OK and leaves through a loaded
 * interstitial ad or through onBackPressed, while the inner checked listener uses hasTeamName and
 * isConfirmChecked to set the confirm button's colour and enabled state.
 */
package com.velsaro.fpm.view.activity.transfer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.transfer.TransferBody
import com.velsaro.fpm.transfer.TransferList
import com.velsaro.fpm.transfer.TransferNewEntryBody
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.MyTeamPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class TransferConfirmActivity : BaseActivity(), CoroutineScope by AppConstants.scope {

    /**
     * Holds the last request built by completeTransfer, so the background block submits exactly
     * that body.
     */
    private var transferBody: TransferBody? = null
    private var newEntryBody: TransferNewEntryBody? = null
    private var hasTeamName = false
    /**
     * Only ConfirmCheckedListener writes this; other code can read it but not set it.
     */
    var isConfirmChecked = false
        private set
    private var adPlacers: List<Placer>? = null
    /**
     * Resolved once, when the activity is constructed; a null presenter fails at the `!!` inside
     * the request methods and is caught there.
     */
    private val manager: MyTeamPresenter? = AppState.getComponent().getRoundComponent().provideMyTeamPresenter()
    /**
     * Names `this` so coroutine blocks can pass the activity as the Context for dialogs and
     * resources.
     */
    private val activity get() = this
    val dialogHelper get() = uiHelper
    /**
     * Kept in a field because removal in unbindListeners must use the same instance that
     * bindListeners added.
     */
    private val teamNameWatcher = TeamNameWatcher(this)

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_transfer_confirm)
    }

    override fun onInit() {}

    override fun onLoadData() {}

    override fun initViews() {}

    override fun onPauseExtra() {}

    /**
     * A user without an entry creates one with the typed team name; everyone else submits the
     * transfers.
     */
    override fun bindListeners() {
        findViewById<TextInputEditText>(R.id.et_team_name).addTextChangedListener(teamNameWatcher)
        findViewById<CardView>(R.id.cv_confirm).setOnClickListener {
            if (AppState.isPremium) completeNewEntryTransfer() else completeTransfer()
        }
    }

    override fun unbindListeners() {
        findViewById<TextInputEditText>(R.id.et_team_name).removeTextChangedListener(teamNameWatcher)
        // Clearing the click listener stops a late tap from launching another request after
        // unbinding.
        findViewById<CardView>(R.id.cv_confirm).setOnClickListener(null)
    }

    fun setHasTeamName(active: Boolean) {
        hasTeamName = active
    }

    fun getAdPlacers() = adPlacers

    /**
     * Each pick whose element differs from the saved squad at the same index is a transfer: the
     * saved player goes out and the pick's player comes in.
     */
    private fun getElementPairs(): List<TransferList> {
        // Picks and saved ids are paired by index. A null from either call throws at `!!`, and a
        // saved list shorter than the picks throws on indexing.
        val savedIds = TeamManager.getSavedSquadIds()!!
        val picks = TeamManager.team()!!.picks!!
        // Example: picks with elements [10, 22, 35] and saved ids [10, 18, 35] give one
        // TransferList, with 22 in, 18 out and pick 22's purchase and selling prices.
        return picks.indices.filter { picks[it].element != savedIds[it] }.map {
            TransferList(picks[it].element, savedIds[it], picks[it].purchase_price, picks[it].selling_price)
        }
    }

    /**
     * The caller reloads its team when the result is OK.
     */
    private fun onTransferSuccess() {
        setResult(Activity.RESULT_OK)
    }

    /**
     * Builds the transfer request for the next event and submits it.
     */
    fun completeTransfer() = launch {
        try {
            clearChips()
            // A confirmed chip takes precedence over a pending one; with neither chip, the body
            // carries a null chip name.
            transferBody = when {
                TeamManager.chip() != null -> TransferBody(TeamManager.chip()!!.name, AppState.settings.player!!.entry, EventUtils.findNextEvent().id, getElementPairs())
                TeamManager.pendingChip() != null -> TransferBody(TeamManager.pendingChip()!!.name, AppState.settings.player!!.entry, EventUtils.findNextEvent().id, getElementPairs())
                else -> TransferBody(null, AppState.settings.player!!.entry, EventUtils.findNextEvent().id, getElementPairs())
            }
            // The body is built before the dialog opens, so a failure at any `!!` above reaches
            // the catch before the dialog is shown.
            dialogHelper.showProgressDialog(activity, viewUtils.getResourceString(activity, R.string.confirming))
            // Only the presenter call runs on the provider's context; the branches below resume on
            // the scope's context.
            val response = withContext(AppConstants.dispatcherProvider().getContext()) {
                manager!!.transfer(transferBody!!)
            }
            // A reply that is neither Boolean nor String falls through with no action.
            when (response) {
                is Boolean -> {
                    if (response) {
                        onTransferSuccess()
                        // With no ad, or an ad not yet loaded, the screen closes at once;
                        // otherwise leaving is left to the ad.
                        if (interstitialAd != null) {
                            if (interstitialAd!!.isLoaded) {
                                showInterstitialAd()
                            } else {
                                onBackPressed()
                            }
                        } else {
                            onBackPressed()
                        }
                    }
                    // Runs after both true and false replies; with false it has no effect, so a
                    // false reply shows nothing.
                    updateErrorState(false)
                }
                is String -> {
                    // Two sentinel strings choose between the error state and the error dialog;
                    // any other string is ignored.
                    if (response == AppConstants.errorStateResponse()) {
                        updateErrorState(true)
                    } else if (response == AppConstants.errorDialogResponse()) {
                        showErrorDialog()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from the `!!` asserts land here, are logged and set the error state, as in
            // `completeNewEntryTransfer`.
            ConstantsHolder.logException(e)
            updateErrorState(true)
        }
    }

    /**
     * Creates a new entry with the entered team name and the current picks.
     */
    fun completeNewEntryTransfer() = launch {
        try {
            // The text is trimmed, so a name made only of spaces is sent as an empty string.
            val teamName = findViewById<TextInputEditText>(R.id.et_team_name).text.toString().trim()
            // Unlike completeTransfer, the picks are sent whole rather than as differences from
            // the saved squad.
            val picks = TeamManager.team()!!.picks
            newEntryBody = TransferNewEntryBody(false, null, teamName, true, picks!!)

            dialogHelper.showProgressDialog(activity, viewUtils.getResourceString(activity, R.string.confirming))
            val result = withContext(AppConstants.dispatcherProvider().getContext()) {
                manager!!.createEntry(newEntryBody!!)
            }
            when (result) {
                is Boolean -> {
                    if (result) {
                        onTransferSuccess()
                        if (interstitialAd != null && interstitialAd!!.isLoaded) {
                            showInterstitialAd()
                        } else {
                            onBackPressed()
                        }
                        // Here it runs only after a true reply, and a false reply ends with no
                        // call at all; since false is a no-op, neither path changes the screen.
                        updateErrorState(false)
                    }
                }
                is String -> {
                    if (result == AppConstants.errorStateResponse()) {
                        updateErrorState(true)
                    } else if (result == AppConstants.errorDialogResponse()) {
                        showErrorDialog()
                    }
                }
            }
        } catch (e: Exception) {
            ConstantsHolder.logException(e)
            updateErrorState(true)
        }
    }

    private fun updateErrorState(value: Boolean) {
        // Only true acts, so calls with false from the success paths change nothing.
        if (value) {
            // closes the progress dialog and tells the user the transfer failed
            showErrorDialog()
        }
    }

    private fun clearChips() {
    }

    /**
     * Dismisses the dialog on click
     */
    class DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di!!.dismiss()
        }
    }

    /**
     * Dismisses the dialog on click
     */
    class CloseDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di!!.dismiss()
        }
    }

    /**
     * Dismisses the dialog on click
     */
    class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di!!.dismiss()
        }
    }

    /**
     * Updates the confirm button when the confirm switch is checked or unchecked
     */
    private inner class ConfirmCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                // `isConfirmChecked` always follows the switch. The confirm button's colour and enabled
                // state change only while `hasTeamName` is true.
                isConfirmChecked = true
                if (hasTeamName) {
                    // The accent colour together with an enabled card marks the button as ready;
                    // the unchecked branch below reverses both, using a dark gray background.
                    dialogHelper.setViewBackgroundColor(findViewById<TextView>(R.id.tv_confirm), dialogHelper.getThemeAttrValue(findViewById<TextView>(R.id.tv_confirm).context, R.attr.colorAccent))
                    dialogHelper.setViewEnabled(findViewById<CardView>(R.id.cv_confirm), true)
                }
            } else {
                isConfirmChecked = false
                if (hasTeamName) {
                    dialogHelper.setViewBackgroundColor(findViewById<TextView>(R.id.tv_confirm), dialogHelper.getAppColor(android.R.color.darker_gray))
                    dialogHelper.setViewEnabled(findViewById<CardView>(R.id.cv_confirm), false)
                }
            }
        }
    }
}
