/*
 * Shows a fixed, newest-first list of release notes in a RecyclerView, with a back button.
 * onLoadData launches on AppConstants.scope, shows the progress view and hides the error view,
 * builds the list in loadChangeLogs and hands it to the adapter in showList. showError then hides
 * the progress view and shows the error view only when something threw.
 */
package com.velsaro.fpm.view.activity.log

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.ChangeLogs
import com.velsaro.fpm.data.logging.AppLog
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder as ErrorLogger
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.UiHelper
import kotlinx.coroutines.launch

class ChangeLogActivity : BaseActivity(), View.OnClickListener, ErrorListener {

	/**
	 * noticeComponent and animationComponent must be non-null when the activity is constructed,
	 * because both fields dereference them with !! during initialization.
	 */
	private val presenter = AppState.noticeComponent!!.provideUserAgreementPresenter()
	private var changeLogs: MutableList<AppLog>? = null
	private val adapter = AppState.animationComponent!!.provideAnimationFrame()

	/** Initial, required functions */
	override fun onCreateContent(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_change_log)
	}

	override fun onLoadData() {
		AppConstants.scope.launch {
			try {
				UiHelper.showView(findViewById<View>(R.id.pb_change_log))
				UiHelper.hideViewGone(findViewById<View>(R.id.vw_error_view))
				// The order matters: the list must exist before showList reads it, and
				// showError(false) only hides the progress view after the list is shown.
				loadChangeLogs()
				showList()
				showError(false)
			}
			catch (e: Exception) {
				// Any exception in loading or binding is logged. The progress view is replaced by
				// the error view.
				ErrorLogger.logException(e)
				showError(true)
			}
		}
	}

	override fun onInit() {
	}

	override fun initViews() {
		val recyclerView: RecyclerView = findViewById(R.id.rv_change_log)
		// The list is vertical with item decorations.
		UiHelper.setupRecyclerView(recyclerView, isVertical = true, useDecorations = true)
	}

	override fun onPauseExtra() {
	}

	override fun bindListeners() {
		findViewById<ImageButton>(R.id.ib_back_change_log).setOnClickListener(this)
	}

	override fun unbindListeners() {
		findViewById<ImageButton>(R.id.ib_back_change_log).setOnClickListener(null)
	}

	/** End initial, required functions */

	override fun onError(data: Any) {
	}

	/** Nav functions */

	override fun onBackPressed() {
		super.onBackPressed()
	}

	override fun onClick(view: View?) {
		when (view!!.id) {
			R.id.ib_back_change_log -> onBackPressed()
			else                    -> {}
		}
	}

	/** Utility functions */

	private fun showError(error: Boolean) {
		// Logged exceptions here are swallowed, so a failure while toggling views does not reach
		// the coroutine's own catch.
		try {
			if (error) {
				UiHelper.showView(findViewById<View>(R.id.vw_error_view))
			}
			UiHelper.hideViewGone(findViewById<View>(R.id.pb_change_log))
		}
		catch (e: Exception) {
			ErrorLogger.logException(e)
		}
	}

	private fun loadChangeLogs() {
		// Rebuilt from an empty list on every call, so calling onLoadData again does not duplicate
		// entries.
		changeLogs = mutableListOf()
		// Entries are added oldest to newest. Each AppLog pairs a version constant with its notes
		// constant.
		changeLogs!!.add(AppLog(ChangeLogs.version1_0,     ChangeLogs.notes1_0))
		changeLogs!!.add(AppLog(ChangeLogs.version1_0_2,   ChangeLogs.notes1_0_2))
		changeLogs!!.add(AppLog(ChangeLogs.version1_03,    ChangeLogs.notes1_03))
		changeLogs!!.add(AppLog(ChangeLogs.version1_04,    ChangeLogs.notes1_04))
		changeLogs!!.add(AppLog(ChangeLogs.version1_05,    ChangeLogs.notes1_05))
		changeLogs!!.add(AppLog(ChangeLogs.version1_06,    ChangeLogs.notes1_06))
		changeLogs!!.add(AppLog(ChangeLogs.version1_07,    ChangeLogs.notes1_07))
		changeLogs!!.add(AppLog(ChangeLogs.version1_08,    ChangeLogs.notes1_08))
		changeLogs!!.add(AppLog(ChangeLogs.version1_09,    ChangeLogs.notes1_09))
		changeLogs!!.add(AppLog(ChangeLogs.version1_10,    ChangeLogs.notes1_10))
		changeLogs!!.add(AppLog(ChangeLogs.version1_11,    ChangeLogs.notes1_11))
		changeLogs!!.add(AppLog(ChangeLogs.version1_12,    ChangeLogs.notes1_12))
		changeLogs!!.add(AppLog(ChangeLogs.version1_14,    ChangeLogs.notes1_14))
		changeLogs!!.add(AppLog(ChangeLogs.version1_15,    ChangeLogs.notes1_15))
		changeLogs!!.add(AppLog(ChangeLogs.version1_16,    ChangeLogs.notes1_16))
		// Newest entries first
		changeLogs = changeLogs!!.reversed().toMutableList()
	}

	private fun showList() {
		// changeLogs is non-null here because loadChangeLogs runs first in onLoadData.
		if (changeLogs!!.isNotEmpty()) {
			// The unchecked cast passes the same AppLog list object where setData takes
			// MutableList<Any?>; no copy is made.
			val adapterPosition = AppConstants.getFeedCount()
			@Suppress("UNCHECKED_CAST")
			adapter.setData(adapterPosition, changeLogs!! as MutableList<Any?>, this)
			val recyclerView: RecyclerView = findViewById(R.id.rv_change_log)
			recyclerView.adapter = adapter
			UiHelper.hideViewGone(findViewById<TextView>(R.id.tv_private_empty))
			UiHelper.showView(findViewById<RecyclerView>(R.id.rv_change_log))
		}
		else {
			UiHelper.hideViewGone(findViewById<RecyclerView>(R.id.rv_change_log))
			UiHelper.showView(findViewById<TextView>(R.id.tv_private_empty))
		}
	}

	/** End utility functions */
}
