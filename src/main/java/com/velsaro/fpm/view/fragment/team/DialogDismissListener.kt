/*
 * Dismisses the dialog whose button was pressed, whatever the button was.
 */
package com.velsaro.fpm.view.fragment.team

import android.content.DialogInterface

class DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
    }
}
