/*
 * Shows a dismissible bottom sheet listing the league phases from August up to the current month,
 * with an overall entry on top, and reports the user's choice back to `rvCallback`. `setupViews`
 * prepares the vertical list. `loadData` then builds the items on the main dispatcher and hands
 * them to the shared feed adapter. The adapter reports a pick through `onError` with a two-element
 * list, which is forwarded to `rvCallback` before the sheet closes. `selectedPhase` must be set
 * before loading for the right row to show as selected, and `rvCallback` must be set before the
 * user picks one.
 */
package com.velsaro.fpm.view.bottomsheet

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.api.model.LeaguePhase
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.MonthNames
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.util.UiHelper
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class LeaguePhaseSheetDialog: ResponseDialogFragment(), View.OnClickListener, ErrorListener {

    /**
     * Receives the chosen phase as `[leaguePhaseSelected tag, value]`; it is lateinit, so a pick
     * before it is assigned throws.
     */
    lateinit var rvCallback: ErrorListener

    private lateinit var phaseItems: MutableList<LeaguePhase>
    private var lastPosition = -1
    private val eventUtils = AppState.localDb
    private val adapter = AppState.telemetry.feedAdapter()

    init {
        setLayoutRes(R.layout.bs_league_phase)
        dismissible = true
    }

    /**
     * A value of 1 marks the overall header as selected; any other value selects the month item
     * whose `index` equals it.
     */
    var selectedPhase: Int = 1

    override fun setupViews() {
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.rv_league_phase)
        UiHelper.setupRecyclerView(recyclerView, isVertical = true, useDecorations = true)
    }

    //region loadData
    override fun loadData() {
        (AppConstants.appScope() + Dispatchers.Main).launch {
            // Shows the progress bar and hides the error view, then hides the bar again after
            // binding.
            try {
                UiHelper.showView(requireView().findViewById(ViewIds.pb_league_phase_frag))
                UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_error_view))
                populateList()
                bindAdapter()
                UiHelper.hideViewGone(requireView().findViewById(ViewIds.pb_league_phase_frag))
            } catch (e: Exception) {
                // Any failure while building or binding only hides the progress bar, so the error
                // view stays hidden and the list keeps whatever it had before.
                UiHelper.hideViewGone(requireView().findViewById(ViewIds.pb_league_phase_frag))
            }
        }
    }

    private fun populateList() {
        // The ten months are added in season order, so a prefix of this list is every phase from
        // August up to a given month.
        phaseItems = ArrayList()
        phaseItems.add(LeaguePhase(MonthNames.monthNumber2, MonthNames.shortAugust, MonthNames.longAugust, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber3, MonthNames.shortSeptember, MonthNames.longSeptember, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber4, MonthNames.shortOctober, MonthNames.longOctober, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber5, MonthNames.shortNovember, MonthNames.longNovember, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber6, MonthNames.shortDecember, MonthNames.longDecember, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber7, MonthNames.shortJanuary, MonthNames.longJanuary, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber8, MonthNames.shortFebruary, MonthNames.longFebruary, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber9, MonthNames.shortMarch, MonthNames.longMarch, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber10, MonthNames.shortApril, MonthNames.longApril, false))
        phaseItems.add(LeaguePhase(MonthNames.monthNumber11, MonthNames.shortMay, MonthNames.longMay, false))

        val currentDate = Calendar.getInstance()
        // `Calendar.MONTH` is zero-based, which is why the cases use the `Calendar` constants
        // rather than month numbers.
        val currentMonth = currentDate[Calendar.MONTH]
        // Only the phases up to the current month are offered
        when (currentMonth) {
            Calendar.AUGUST -> {
                phaseItems = phaseItems.subList(0, 1)
            }
            Calendar.SEPTEMBER -> {
                phaseItems = phaseItems.subList(0, 2)
            }
            Calendar.OCTOBER -> {
                // For example, in October this keeps August, September and October, and the header
                // then makes four rows.
                phaseItems = phaseItems.subList(0, 3)
            }
            Calendar.NOVEMBER -> {
                phaseItems = phaseItems.subList(0, 4)
            }
            Calendar.DECEMBER -> {
                phaseItems = phaseItems.subList(0, 5)
            }
            Calendar.JANUARY -> {
                phaseItems = phaseItems.subList(0, 6)
            }
            Calendar.FEBRUARY -> {
                phaseItems = phaseItems.subList(0, 7)
            }
            Calendar.MARCH -> {
                phaseItems = phaseItems.subList(0, 8)
            }
            Calendar.APRIL -> {
                phaseItems = phaseItems.subList(0, 9)
            }
            Calendar.MAY -> {
                phaseItems = phaseItems.subList(0, 10)
            }
            else -> {
                // June and July fall here, so the list ends up holding only the overall header.
                phaseItems.clear()
            }
        }

        addHeaderItem()
    }

    private fun addHeaderItem() {
        val itemHeader: LeaguePhase
        if (selectedPhase == 1) {
            // Copies the list into a new one, so the header insert below goes into a standalone
            // list rather than into the `subList` view of the full month list.
            phaseItems = phaseItems.toList().toMutableList()
            itemHeader = LeaguePhase(MonthNames.overallNumber, MonthNames.shortOverall, MonthNames.longOverall, true)
        } else {
            for (item in phaseItems) {
                // If no item has that index, no month is selected and the header is also
                // unselected.
                if (item.index == selectedPhase) item.selected = true
            }
            phaseItems = phaseItems.toList().toMutableList()
            itemHeader = LeaguePhase(MonthNames.overallNumber, MonthNames.shortOverall, MonthNames.longOverall, false)
        }

        // The header always sits at position 0, ahead of the months.
        phaseItems.add(0, itemHeader)
    }

    private fun bindAdapter() {
        val tag = AppConstants.leaguePhaseViewType()
        // The list is passed as `MutableList<Any?>`, and the adapter calls back into this dialog's
        // `onError` with the selection.
        adapter.setData(tag, phaseItems as MutableList<Any?>, this)
        val rv: RecyclerView = requireView().findViewById(ViewIds.rv_league_phase)
        rv.adapter = adapter
    }
    //endregion

    override fun bindListeners() {
    }

    override fun unbindListeners() {
    }

    //region Interface methods
    override fun onClick(view: View?) {
        // The `!!` throws if a null view is delivered, and only the retry button is handled.
        when (view!!.id) {
            R.id.bt_retry -> loadData()
        }
    }
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion

    override fun onError(data: Any) {
        when (data) {
            is MutableList<*> -> {
                // Assumes a non-empty list whose first element is the tag; an empty list throws
                // here, and other tags are ignored.
                when (data[0]) {
                    AppConstants.leaguePhaseSelected() -> {
                        // Passes the picked value on to `rvCallback` and then closes the sheet, so
                        // a selection always dismisses it.
                        rvCallback.onError(listOf(AppConstants.leaguePhaseSelected(), data[1]))
                        dismiss()
                    }
                }
            }
        }
    }

}
