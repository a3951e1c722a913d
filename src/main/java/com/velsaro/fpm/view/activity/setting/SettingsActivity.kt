/*
 * Lets the user mute three notification types, identified as 1 (app), 2 (deadline) and 3 (price
 * changes), and saves the choice through the presenter. initViews seeds mutedTypes from the stored
 * notification state and unchecks the matching switches. Each switch listener then adds or removes
 * its type id and reveals the update button. Tapping update sends mutedTypes from a coroutine,
 * with the presenter call on the io dispatcher. Only a true response copies the list back into the
 * stored state and hides the button again.
 */
package com.velsaro.fpm.view.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.Switch
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.presenter.MainPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Resolved when the activity is constructed, so AppState.detailComponent must already be set
     * or the non-null assertion throws.
     */
    private val repository: MainPresenter = AppState.detailComponent!!.provideMainPresenter()
    /**
     * Holds the ids of muted types; a checked switch means its type is not muted, so unchecking
     * adds its id here.
     */
    private val mutedTypes: ArrayList<Int> = arrayListOf()


    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_settings)
    }

    override fun initViews() {
        // Every user starts from the stored muted list, so an update keeps the types muted before.
        AppState.notificationState.muted?.let { mutedTypes.addAll(it) }
        AppState.notificationState.muted?.let {
            if (it.contains(1)) {
                val switch = findViewById<Switch>(R.id.switch_app)
                ViewUtils.uncheckSwitch(switch)
            }
            if (it.contains(2)) {
                val switch = findViewById<Switch>(R.id.switch_deadline)
                ViewUtils.uncheckSwitch(switch)
            }
            if (it.contains(3)) {
                val switch = findViewById<Switch>(R.id.switch_price_changes)
                ViewUtils.uncheckSwitch(switch)
            }
        }

        // Listeners are attached only after the stored state is applied, so unchecking the
        // switches above does not run them and add the same ids a second time.
        findViewById<Switch>(R.id.switch_app).setOnCheckedChangeListener(AppMuteListener())
        findViewById<Switch>(R.id.switch_deadline).setOnCheckedChangeListener(DeadlineMuteListener())
        findViewById<Switch>(R.id.switch_price_changes).setOnCheckedChangeListener(PriceMuteListener())
    }

    override fun onInit() {

    }

    override fun bindListeners() {
        findViewById<ImageButton>(R.id.ib_back_settings).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_update_settings).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<ImageButton>(R.id.ib_back_settings).setOnClickListener(null)
        findViewById<ImageButton>(R.id.ib_update_settings).setOnClickListener(null)
    }

    override fun onPauseExtra() {

    }

    override fun onLoadData() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ib_back_settings -> {
                onBackPressed()
            }
            R.id.ib_update_settings -> {
                AppConstants.mainScope().launch {
                    try {
                        uiHelper.showProgressDialog(
                            this@SettingsActivity,
                            ViewUtils.getResourceString(this@SettingsActivity, R.string.updating)
                        )
                        // Only the presenter call leaves the main scope; the progress dialog, the
                        // stored state and the button are all handled around it on the launching
                        // scope.
                        val response = withContext(AppConstants.dispatchers().io()) {
                            repository.mutedSettings(mutedTypes)
                        }
                        when (response) {
                            is Boolean -> {
                                if (response) {
                                    // Stores a copy, so later toggles change only mutedTypes and
                                    // not the stored list until the next successful update.
                                    AppState.notificationState.muted = mutedTypes.toMutableList()
                                    UiHelper.hideViewGone(findViewById<ImageButton>(R.id.ib_update_settings))
                                    uiHelper.dismissProgressDialog()
                                } else {
                                    showErrorDialog()
                                }
                            }
                            is String -> if (response == AppConstants.failureMessage()) {
                                showErrorDialog()
                            }
                        }
                    } catch (ex: Exception) {
                        // Any exception from the call or the view updates ends in the same error
                        // dialog as a false response.
                        showErrorDialog()
                    }
                }
            }
            else -> {
            }
        }
    }

    private inner class AppMuteListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                // On this Int list, remove takes the value 1, not the element at index 1, and
                // drops only its first occurrence.
                mutedTypes.remove(1)
            } else {
                mutedTypes.add(1)
            }
            // Any change, even toggling back to the saved state, shows the update button.
            UiHelper.showView(findViewById<ImageButton>(R.id.ib_update_settings))
        }
    }

    private inner class DeadlineMuteListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                mutedTypes.remove(2)
            } else {
                mutedTypes.add(2)
            }
            UiHelper.showView(findViewById<ImageButton>(R.id.ib_update_settings))
        }
    }

    private inner class PriceMuteListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                mutedTypes.remove(3)
            } else {
                mutedTypes.add(3)
            }
            UiHelper.showView(findViewById<ImageButton>(R.id.ib_update_settings))
        }
    }
}
