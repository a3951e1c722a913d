/*
 * Dialog button listener that only dismisses its dialog; LoginActivity attaches it to the
 * unconfirmed-email alert.
 */
package com.velsaro.fpm.view.activity.login

import android.content.DialogInterface

class EmailConfirmDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        dialogInterface!!.dismiss()
    }
}
