package com.velsaro.fpm.view.bottomsheet

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.log.ConstantsHolder as AppLogger
import com.velsaro.fpm.gameweek.GameweekTransfer
import com.velsaro.fpm.view.activity.transfer.TransferHistoryActivity
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.android.synthetic.main.bs_gameweek_transfer.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class GameweekTransferBottomSheetDialog(
) : ResponseDialogFragment(), View.OnClickListener, ErrorListener {

    private var transfers: MutableList<GameweekTransfer?>? = null

    private var entryId: String? = null
    private var eventId: String? = null

    private val pointsPresenter = AppState.getComponent().getStandingComponent().providePointsPresenter()

    private val adapter = AppState.animationComponent!!.provideAnimationFrame()

    init {
        layoutRes = R.layout.bs_gameweek_transfer
        dismissible = true
    }

    override fun setupViews() {
        UiHelper.setupRecyclerView(rv_gameweek_transfer, true, true)
    }

    /**
     * Argument order is event first, then entry, the reverse of the fields above.
     */
    fun setIds(eventID: String, entryID: String) {
        entryId = entryID
        eventId = eventID
    }

    override fun showData() {
        (AppConstants.coroutineContext + Dispatchers.Main).launch {
            try {
                // Every load, including a retry, starts from a spinner with no stale error view.
                UiHelper.showView(pb_gameweek_transfer)
                UiHelper.hideViewGone(vw_error_view)
                val response = withContext(AppConstants.dispatcherProvider.ioDispatcher) {
                    // setIds must run before showData, since entryId is read here as the key for
                    // the load.
                    pointsPresenter.loadTransfers(entryId.toString())
                }
                // The presenter answers with either the transfer list or an error code string.
                when (response) {
                    is MutableList<*> -> {
                        setTransfers(response as MutableList<GameweekTransfer?>)
                        filterAndShowTransfers()
                        showError(false)
                    }
                    is String -> {
                        when (response) {
                            AppConstants.genericError -> {
                                showError(true)
                            }
                            AppConstants.updateRequired -> {
                                // Closes this sheet before the update prompt, so the two never
                                // show together.
                                dialog!!.dismiss()
                                showUpdateDialog()
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                showError(true)
            }
        }
    }

    override fun onError(data: Any) {
    }

    override fun bindListeners() {
        val ibHistory = ib_gameweek_transfer_history
        ibHistory.setOnClickListener(this)
        val ibBack = ib_back_gameweek_transfer
        ibBack.setOnClickListener(this)
        val btnReload = bt_retry
        btnReload.setOnClickListener(this)
    }

    override fun unbindListeners() {
        val ibHistory = ib_gameweek_transfer_history
        ibHistory.setOnClickListener(null)
        val ibBack = ib_back_gameweek_transfer
        ibBack.setOnClickListener(null)
        val btnReload = bt_retry
        btnReload.setOnClickListener(null)
    }

    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.bt_retry -> {
                showData()
            }
            R.id.ib_back_gameweek_transfer -> {
                dialog!!.dismiss()
            }
            R.id.ib_gameweek_transfer_history -> {
                extras.clear()
                // The history screen receives the entry as an Int, so entryId must parse as a
                // number.
                extras.putInt("BUNDLE_456278394", entryId!!.toInt())
                ViewUtils.startActivity(
                    activity as AppCompatActivity,
                    TransferHistoryActivity::class,
                    extras,
                    false
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setTransfers(list: MutableList<GameweekTransfer?>) {
        this.transfers = list
    }

    private fun filterAndShowTransfers() {
        // Keeps only transfers for the selected gameweek. eventId must be a numeric string set
        // through setIds, and no list entry may be null; otherwise this throws, and the catch in
        // showData shows the error view.
        transfers = transfers!!.filter { transfer ->
            transfer!!.event == eventId!!.toInt()
        } as MutableList<GameweekTransfer?>
        adapter.setData(AppConstants.seasonId, transfers!! as MutableList<Any?>, this)
        rv_gameweek_transfer.adapter = adapter
        UiHelper.showView(cl_header)
        UiHelper.showView(rv_gameweek_transfer)
    }

    private fun showError(showErrorView: Boolean) {
        try {
            // The progress bar is hidden either way; the error view appears only on failure. A
            // view error here is logged, not rethrown.
            if(showErrorView)
                UiHelper.showView(vw_error_view)
            UiHelper.hideViewGone(pb_gameweek_transfer)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
