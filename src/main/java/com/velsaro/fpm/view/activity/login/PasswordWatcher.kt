/*
 * Validates the password field of LoginActivity after each edit, following the same steps as
 * EmailWatcher. If StringUtils.containsSpace flags the text, the text is replaced by its trimText
 * form and the cursor is placed at the end. Any other non-empty text counts as valid, with no
 * length or content rule. activity.passwordValid records the result, and the login card is enabled
 * only when emailValid and termsAccepted are also true.
 */
package com.velsaro.fpm.view.activity.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.view.util.UiHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PasswordWatcher (private val activity: LoginActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    override fun afterTextChanged(s: Editable?) {
        // As with the email field, the space case changes only the text and cursor, so
        // passwordValid and the card stay as they were until the rewritten text is checked.
        if (StringUtils.containsSpace(s.toString())) {
            UiHelper.setTextValue(activity.findViewById<TextInputEditText>(ViewIds.et_password), StringUtils.trimText(s.toString()))
            UiHelper.moveCursorToEnd(activity.findViewById<TextInputEditText>(ViewIds.et_password))
        } else {
            // Empty input sets the field_empty error and disables the card regardless of the other
            // flags.
            if (s!!.toString().isEmpty()) {
                activity.findViewById<TextInputLayout>(ViewIds.til_password).isErrorEnabled = true
                activity.findViewById<TextInputLayout>(ViewIds.til_password).error = activity.viewUtils.getResourceString(activity, R.string.field_empty)
                activity.passwordValid = false
                UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getAppColor(android.R.color.darker_gray))
                UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), false)
            } else {
                activity.findViewById<TextInputLayout>(ViewIds.til_password).isErrorEnabled = false
                activity.findViewById<TextInputLayout>(ViewIds.til_password).error = null
                activity.passwordValid = true
                // Both other conditions must already hold: typing a password before accepting the
                // terms leaves the card grey until onCheckedChanged runs.
                if (activity.emailValid && activity.termsAccepted) {
                    UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getThemeAttrValue(activity.findViewById<TextView>(ViewIds.tv_cv_login).context, R.attr.colorAccentSecondary))
                    UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), true)
                } else {
                    UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getAppColor(android.R.color.darker_gray))
                    UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), false)
                }
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
