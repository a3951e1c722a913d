/*
 * Dialog click handler that dismisses the dialog and then runs the activity's back action.
 */
package com.velsaro.fpm.view.activity.league

import android.content.DialogInterface

class BackPressedDialogListener(
    private val activity: LeagueActivity
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
        activity.onBackPressed()
    }
}
