package com.velsaro.fpm.view.activity.transfer

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.velsaro.fpm.R
import com.velsaro.fpm.R.id.cv_confirm
import com.velsaro.fpm.R.id.til_team_name
import com.velsaro.fpm.R.id.tv_confirm
import com.google.android.material.textfield.TextInputLayout

class TeamNameWatcher (private val activity: TransferConfirmActivity): TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // A name that is empty once trimmed, as it is sent, counts as missing. Throws if
        // editable is null.
        if (editable!!.toString().trim().isEmpty()) {
            activity.findViewById<TextInputLayout>(til_team_name).apply {
                this.isErrorEnabled = true
                this.error = activity.getString(R.string.field_empty)
            }
            // With an empty name, the error shows, hasTeamName turns false, and the confirm card
            // is greyed and disabled.
            activity.setHasTeamName(false)
            activity.dialogHelper.setViewBackgroundColor(activity.findViewById<TextView>(tv_confirm),
                    activity.dialogHelper.getAppColor(android.R.color.darker_gray))
            activity.dialogHelper.setViewEnabled(activity.findViewById<CardView>(cv_confirm), false)
        } else {
            activity.findViewById<TextInputLayout>(til_team_name).apply {
                this.isErrorEnabled = false
                this.error = null
            }
            activity.setHasTeamName(true)

            // Confirm is re-enabled only while isConfirmChecked is true; otherwise hasTeamName turns true
            // but confirm keeps its state.
            if (activity.isConfirmChecked) {
                activity.dialogHelper.setViewBackgroundColor(activity.findViewById<TextView>(tv_confirm),
                        activity.dialogHelper.getThemeAttrValue(
                                activity.findViewById<TextView>(tv_confirm).context, R.attr.colorAccentSecondary))
                activity.dialogHelper.setViewEnabled(activity.findViewById<CardView>(cv_confirm), true)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
