package com.velsaro.fpm.view.activity.transfer

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velsaro.fpm.R
import com.velsaro.fpm.ViewIds
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.transfer.TransferBody
import com.velsaro.fpm.transfer.TransferNewEntryBody
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.view.activity.BaseActivity
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class TransferConfirmActivity : BaseActivity() {

    private var transferCallback: TransferBody? = null
    private var dataCallback: TransferNewEntryBody? = null
    @SuppressLint("StaticFieldLeak")
    private var interstitialAd: InterstitialAd? = null
    private var isChipActive = false
    var isLoading = false
        private set

    /**
     * Builds the transfer request for the next event and submits it.
     */
    fun completeTransfer() = launch {
        try {
            clearChips()
            // An active chip takes precedence over a pending one. With neither, the body carries a
            // null chip name. Every branch uses the player's entry and the next event's id.
            transferCallback = when {
                TeamManager.chip() != null -> TransferBody(TeamManager.chip()!!.name, AppState.settings.player!!.entry, eventUtils!!.findNextEvent().id, getElementPairs())
                TeamManager.pendingChip() != null -> TransferBody(TeamManager.pendingChip()!!.name, AppState.settings.player!!.entry, eventUtils!!.findNextEvent().id, getElementPairs())
                else -> TransferBody(null, AppState.settings.player!!.entry, eventUtils!!.findNextEvent().id, getElementPairs())
            }
            dialogHelper.showProgressDialog(activity, viewUtils.getResourceString(activity, R.string.confirming))
            // The transfer runs in the provider's context. The result is handled back in the
            // launching coroutine's context.
            val response = withContext(AppConstants.dispatcherProvider().getContext()) {
                manager!!.transfer(transferCallback!!)
            }
            // The result is either a Boolean or a String. Any other type, or a String matching
            // neither marker, leaves the screen unchanged.
            when (response) {
                is Boolean -> {
                    if (response) {
                        onTransferSuccess()
                        // The ad is shown only if it has finished loading. Otherwise the screen
                        // closes straight away.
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
                    // This runs for both true and false, so a false result clears the error state
                    // too.
                    updateErrorState(false)
                }
                is String -> {
                    if (response == AppConstants.errorStateResponse()) {
                        updateErrorState(true)
                    } else if (response == AppConstants.errorDialogResponse()) {
                        showErrorDialog()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from the `!!` asserts land here and are only logged. Unlike
            // `completeNewEntryTransfer`, the error state is not set.
            ConstantsHolder.logException(e)
        }
    }

    /**
     * Creates a new entry with the entered team name and the current picks.
     */
    fun completeNewEntryTransfer() = launch {
        try {
            val teamName = findViewById<TextInputEditText>(ViewIds.Id.et_team_name).text.toString().trim()
            val picks = TeamManager.team()!!.picks
            // This throws if there is no team or it has no picks. The catch below logs it and sets
            // the error state.
            dataCallback = TransferNewEntryBody(false, null, teamName, true, picks!!)

            dialogHelper.showProgressDialog(activity, viewUtils.getResourceString(activity, R.string.confirming))
            val result = withContext(AppConstants.dispatcherProvider().getContext()) {
                manager!!.createEntry(dataCallback!!)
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
                        // Here the error state is cleared only on success. A false result leaves
                        // it as it was.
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
        if (value) {
        }
    }

    private fun clearChips() {
    }

    private fun showInterstitialAd() {
    }

    private fun showErrorDialog() {
    }

    /**
     * Dismisses the dialog on click
     */
    class DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            // This throws if the listener receives a null dialog.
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
                // `isLoading` always follows the switch. The confirm button's colour and enabled
                // state change only while `isChipActive` is true.
                isLoading = true
                if (isChipActive) {
                    dialogHelper.setViewBackgroundColor(findViewById<TextView>(ViewIds.Id.tv_confirm), dialogHelper.getThemeAttrValue(findViewById<TextView>(ViewIds.Id.tv_confirm).context, R.attr.colorAccent))
                    dialogHelper.setViewEnabled(findViewById<CardView>(ViewIds.Id.cv_confirm), true)
                }
            } else {
                isLoading = false
                if (isChipActive) {
                    dialogHelper.setViewBackgroundColor(findViewById<TextView>(ViewIds.Id.tv_confirm), dialogHelper.getAppColor(android.R.color.darker_gray))
                    dialogHelper.setViewEnabled(findViewById<CardView>(ViewIds.Id.cv_confirm), false)
                }
            }
        }
    }
}
