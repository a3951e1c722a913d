package com.velsaro.fpm.view.fragment.team

import android.view.View
import androidx.cardview.widget.CardView
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.lineup.TeamState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.model.live.ElementLive
import com.velsaro.fpm.view.bottomsheet.StatisticBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_points.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PointsFragment{

    private var selectedCard: CardView? = null
    private var bottomSheet: BottomSheetDialogFragment? = null

    private fun getData() {
        launch {
            try {

                val isRefreshing = uiHelper.isRefreshing(sr_points)
                // The progress bar is shown only when the pull-to-refresh spinner isn't already
                // active, so two indicators never appear together.
                if (!isRefreshing) {
                    uiHelper.visible(pb_points)
                }
                uiHelper.gone(vw_error_view)

                // live data, fixtures and picks are requested in parallel
                val liveResponse =
                    async(AppConstants.dispatcher) { presenter.loadLive(gameweek.toString()) }
                val eventResponse =
                    async(AppConstants.dispatcher) { presenter.loadEventFixture(gameweek.toString()) }
                val pointsResponse = async(AppConstants.dispatcher) {
                    presenter.loadPoints(
                        AppState.settings.player!!.entry!!.toString(),
                        gameweek.toString()
                    )
                }


                // Results are awaited in order. A false result ends the load here, so the title
                // and error-state updates below are skipped; the other requests were already
                // started and still run.
                if (!handleElementsEvent(liveResponse.await())) {
                    return@launch
                }
                if (!handleFixturesEvent(eventResponse.await())) {
                    return@launch
                }

                val done = handlePicksEvent(pointsResponse.await())

                // The title is updated and the error view cleared only after all three responses
                // were handled.
                if (done) {
                    updateGameweekTitle()
                    showErrorState(false)
                }

            } catch (e: Exception) {
                ConstantsHolder.error(e)
                showErrorState(true)
            }
        }
    }

    inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

            selectedCard = v as CardView
            // The card's tag must hold an ElementLive, or the cast below throws.
            val item = selectedCard!!.tag!!
            TeamState.elementLive = item as ElementLive

            val element = AppState.elementRepository.findElementById(TeamState.elementLive!!.id!!)
            TeamState.matchInfo = element

            // Any visible sheet is dismissed first, so only one breakdown shows at a time.
            if (bottomSheet != null && bottomSheet!!.isVisible) {
                bottomSheet!!.dismiss()
            }

            // show points breakdown for selected team player
            bottomSheet  = AppState.appComponent.bottomSheets.create() as BottomSheetDialogFragment
            val currentFragment = bottomSheet as StatisticBottomSheetDialog
            currentFragment.setData(
                this@PointsFragment,
                TeamState.elementLive!!.explain!!.toMutableList(),
                TeamState.elementLive!!.stats!!,
                TeamState.matchInfo!!
            )
            clearSelectedCard()
            refreshView()
        }

    }
}
