/*
 * Handles a tap on a player card on the transfer screen. It marks the card's Pick as the player
 * going out and loads the current player in TeamManager. It then replaces any open transfer bottom
 * sheet with a new one that has the fragment as its callback. Finally it highlights the tapped
 * card and shows the sheet.
 */
package com.velsaro.fpm.view.fragment.team

import android.view.View
import androidx.cardview.widget.CardView
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.view.bottomsheet.PlayerTransferBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlayerClickListener(private val transferFragment: TransferFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The tapped card is kept on the fragment so that highlightCard can find it.
        transferFragment.selectedCard = v as CardView

        TeamManager.Helper.setPlayerOut(transferFragment.selectedCard!!.tag!! as Pick)
        TeamManager.Helper.loadCurrentPlayer()
        // Only one sheet is kept open at a time, so a sheet that is still visible is closed first.
        if (transferFragment.dialog != null && transferFragment.dialog!!.isVisible) transferFragment.dialog!!.dismiss()
        transferFragment.dialog = AppState.dialogComponent().playerTransferDialogFactory().create() as BottomSheetDialogFragment
        (transferFragment.dialog as PlayerTransferBottomSheetDialog).callback = transferFragment
        (transferFragment.dialog as PlayerTransferBottomSheetDialog).ready = false
        transferFragment.highlightCard()
        transferFragment.showBottomSheet()
    }
}
