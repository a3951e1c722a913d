/*
 * Records the running version name under the change-log preference key and clears the consented
 * flag in app state.
 */
package com.velsaro.fpm.view.activity.main

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState

class CheckChangeLog {

    operator fun invoke() {

        AppState.appComponent!!.accountManager.prefs.putString(AppConstants.changeLogVersionKey(), AppState.versionName)
        AppState.consented = false
    }
}
