package com.velsaro.fpm.view.activity.resolver

import android.os.Bundle
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.activity.join.JoinPrivateLeagueActivity
import com.velsaro.fpm.view.activity.manger.ManagerActivity
import com.velsaro.fpm.view.util.ViewUtils

class DeepLinkActivity : BaseActivity() {
    override fun onCreateContent(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
    }

    override fun onInit() {
    }

    override fun bindListeners() {
    }

    override fun unbindListeners() {
    }

    override fun onPauseExtra() {
    }

    override fun onLoadData() {
        // The fourth segment of the link picks the screen, the following ones are its arguments
        val data = intent?.data.toString().split("/")
        // Links without a segment after the screen name close this screen without opening another.
        if (data.size > 4) {
            if (data[3].contains(getString(R.string.join_))) {
                if (data.size > 3) {
                    extras.putString("BUNDLE_456278394", data[4])
                    ViewUtils.startActivity(this, JoinPrivateLeagueActivity::class, extras, true)
                }
                finish()
            } else if (data[3].contains(getString(R.string.manager)) && data[4].toIntOrNull() != null) {
                if (data.size > 5 && data[5].toIntOrNull() != null) {
                    extras.putInt(AppConstants.managerIdKey(), data[4].toInt())
                    extras.putInt(AppConstants.gameweekKey(), data[5].toInt())

                } else {
                    // When the link carries no gameweek (or an empty one after a trailing slash, or
                    // one that is not a number), the manager screen opens at gameweek 1.
                    extras.putInt(AppConstants.managerIdKey(), data[4].toInt())
                    extras.putInt(AppConstants.gameweekKey(), 1)
                }
                ViewUtils.startActivity(this, ManagerActivity::class, extras, true)
            } else {
                // Other screens, and a manager link whose entry id is not a number, close this one.
                finish()
            }
        } else {
            finish()
        }
    }
}
