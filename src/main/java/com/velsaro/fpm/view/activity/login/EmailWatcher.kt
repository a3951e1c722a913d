/*
 * Validates the email field of LoginActivity after every edit and keeps the login card in step. If
 * StringUtils.containsSpace flags the text, the text is replaced with its trimText form and the
 * cursor is moved to the end. Otherwise the text is judged as empty, a well-formed address, or
 * invalid. The result goes into activity.emailValid. The card is enabled and given the accent
 * colour only when emailValid, passwordValid and termsAccepted are all true; otherwise it is
 * greyed and disabled.
 */
package com.velsaro.fpm.view.activity.login

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.TextView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.log.StringUtils
import com.velsaro.fpm.view.util.UiHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EmailWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    override fun afterTextChanged(s: Editable?) {
        // The space case only rewrites the field and leaves emailValid and the card unchanged, so
        // the rewritten text is judged only if this watcher runs again for the new value.
        if (StringUtils.containsSpace(s.toString())) {
            UiHelper.setTextValue(activity.findViewById<TextInputEditText>(ViewIds.et_email), StringUtils.trimText(s.toString()))
            UiHelper.moveCursorToEnd(activity.findViewById<TextInputEditText>(ViewIds.et_email))
        } else {
            // An empty field shows the field_empty error and always disables the card, whatever
            // the other two flags hold.
            if (s!!.toString().isEmpty()) {
                activity.findViewById<TextInputLayout>(ViewIds.til_email).isErrorEnabled = true
                activity.findViewById<TextInputLayout>(ViewIds.til_email).error = activity.viewUtils.getResourceString(activity, R.string.field_empty)
                activity.emailValid = false
                UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getAppColor(android.R.color.darker_gray))
                UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), false)
            } else if (Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()) {
                activity.findViewById<TextInputLayout>(ViewIds.til_email).isErrorEnabled = false
                activity.findViewById<TextInputLayout>(ViewIds.til_email).error = null
                activity.emailValid = true
                // A valid email alone is not enough: the card is enabled only if PasswordWatcher
                // and the terms switch have already set their flags, the same three-way check
                // those paths make.
                if (activity.passwordValid && activity.termsAccepted) {
                    UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getThemeAttrValue(activity.findViewById<TextView>(ViewIds.tv_cv_login).context, R.attr.colorAccentSecondary))
                    UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), true)
                } else {
                    UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getAppColor(android.R.color.darker_gray))
                    UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), false)
                }
            } else {
                activity.findViewById<TextInputLayout>(ViewIds.til_email).isErrorEnabled = true
                activity.findViewById<TextInputLayout>(ViewIds.til_email).error = activity.viewUtils.getResourceString(activity, R.string.invalid_email)
                activity.emailValid = false
                UiHelper.setViewBackgroundColor(activity.findViewById(ViewIds.tv_cv_login), UiHelper.getAppColor(android.R.color.darker_gray))
                UiHelper.setViewEnabled(activity.findViewById(ViewIds.cv_login), false)
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
