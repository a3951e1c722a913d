/*
 * Shows the fixture list of one club on the club information screen. onAfterViewCreated sets up
 * the list and refresh colours, reads the club from the hosting ClubInformationActivity, then
 * calls getData. getData loads the history on a background dispatcher and then, back on the main
 * dispatcher, either binds the fixtures to the adapter or shows the error view. The swipe listener
 * and retry button are attached in onResumeFragment and removed in onPauseFragment. A scroll
 * listener turns swipe-to-refresh on only while the list is at its top.
 */
package com.velsaro.fpm.view.fragment.club

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.fixtures.PlayerFixture
import com.velsaro.fpm.fixtures.PlayerHistory
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.PlayerPresenter
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClubFixtureFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    ErrorListener {

    /**
     * Loads the player history that getData turns into fixtures.
     */
    private val service: PlayerPresenter = AppState.appComponent.presenterFactory().playerPresenter()
    /**
     * Holds the last PlayerHistory that getData received; each successful load replaces it.
     */
    private var response: PlayerHistory? = null
    /**
     * Set in onAfterViewCreated before getData runs; a null club or id throws inside getData,
     * where the catch shows the error view.
     */
    private var club: Element? = null
    /**
     * Dereferenced with !! in showFixtures, so a null adapter throws there and getData's catch
     * shows the error view.
     */
    private val adapter = AppState.telemetry.feedAdapter()
    /**
     * The fixtures from the latest response; null means the error view is shown instead of the
     * list.
     */
    private var fixtures: List<PlayerFixture>? = null
    private val eventUtils: EventUtils = AppState.localDb
    private var team: Team? = null

    init {
        layoutRes = R.layout.fragment_player_fixture
    }

    /**
     * showError = true shows the error view. The swipe spinner and
     * progress bar are always cleared. Failures, such as a missing view, are only logged.
     */
    private fun updateViewState(showError: Boolean) {
        try {
            if (showError) {
                UiHelper.showView(requireView().findViewById(viewError))
            }
            UiHelper.setRefreshing(requireView().findViewById(frameRefresh), false)
            UiHelper.hideViewGone(requireView().findViewById(barLoading))
        } catch (ex: Exception) {
            ConstantsHolder.log(ex)
        }
    }

    private fun showFixtures() {
        // Passes this fragment as the third argument, and item events reach onError, which acts
        // only on the open-club code.
        adapter!!.setData(AppConstants.sectionType, fixtures!! as MutableList<Any?>, this)
        // The adapter is assigned to the RecyclerView again on every load, including refreshes.
        with(requireView().findViewById<RecyclerView>(recyclerView)) {
            this.adapter = this@ClubFixtureFragment.adapter
        }
        UiHelper.showView(requireView().findViewById(linHeader))
        UiHelper.showView(requireView().findViewById(viewLinHeader))
        UiHelper.showView(requireView().findViewById(recyclerView))
    }

    private fun refreshList() {
        openGameweekUpdate()
    }

    private fun getData(): Job {
        return AppConstants.appScope.launch(Dispatchers.Main) {
            try {
                // The progress bar is shown only when the swipe spinner is not already visible, so
                // a pull-to-refresh shows one indicator, not two.
                if (!UiHelper.isRefreshing(requireView().findViewById(frameRefresh))) {
                    UiHelper.showView(requireView().findViewById(barLoading))
                }
                UiHelper.hideViewGone(requireView().findViewById(viewError))
                // The load runs on the background dispatcher; the coroutine then resumes on
                // Dispatchers.Main, so the view updates below run on the UI thread.
                val event = withContext(AppConstants.dispatcherProvider().background()) {
                    service.loadPlayer(club!!.id!!.toString())
                }

                // Any other result type, or a String other than the two messages, falls through
                // with no view change, so the spinner and progress bar stay as they are.
                when (event) {
                    is PlayerHistory -> {
                        response = event
                        fixtures = response!!.fixtures
                        if (fixtures != null) {
                            showFixtures()
                            updateViewState(false)
                        } else {
                            updateViewState(true)
                        }
                    }

                    is String -> {
                        when (event) {
                            AppConstants.errorMessage -> {
                                updateViewState(true)
                            }

                            AppConstants.retryMessage -> {
                                // The retry path does not call updateViewState, so the loading
                                // indicators are not cleared here.
                                refreshList()
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Also catches failures from requireView when the view is gone by the time the
                // coroutine runs.
                ConstantsHolder.log(ex)
                updateViewState(true)
            }
        }
    }

    override fun onHidden() {
        // Nothing do.
    }

    override fun onError(data: Any) {
        // Opens the information screen of the selected club.
        if (data is MutableList<*> && data[0] as Int == AppConstants.openClubCode) {
            // Clearing first keeps keys from an earlier launch out of the new activity's extras.
            extras.clear()
            // data[1] holds the club id that the adapter sent with the open-club code.
            extras.putInt("BUNDLE_456278394", data[1] as Int)
            ViewUtils.startActivity(activity!! as AppCompatActivity, ClubInformationActivity::class, extras, false)
        }
    }

    override fun onViewReady() {
        // Nothing do.
    }

    override fun onFirstVisible() {
        // Nothing do.
    }

    override fun onAfterViewCreated() {
        // Set up recycler.
        val statusRecycler: RecyclerView = requireView().findViewById(recyclerView)
        with(statusRecycler) {
            UiHelper.setupRecyclerView(this, true, true)
            clearOnScrollListeners()
            addOnScrollListener(ScrollListener())
        }

        UiHelper.setRefreshSchemeColors(
            requireView().findViewById(frameRefresh),
            UiHelper.getThemeAttrValue(
                requireView().findViewById<SwipeRefreshLayout>(frameRefresh).context,
                R.attr.colorAccentSecondary
            )
        )

        UiHelper.setRefreshBackgroundColor(
            requireView().findViewById(frameRefresh),
            UiHelper.getThemeAttrValue(
                requireView().findViewById<SwipeRefreshLayout>(frameRefresh).context,
                R.attr.colorPrimaryDark
            )
        )

        // Works only when hosted by ClubInformationActivity; any other host throws a
        // ClassCastException here, outside any try block.
        club = (activity as ClubInformationActivity).selectedElement
        team = (activity as ClubInformationActivity).clubInfo

        // Runs last so that club is set before the load reads its id.
        getData()
    }

    override fun onResumeFragment() {
        // Listeners are attached only while the fragment is resumed and removed in
        // onPauseFragment.
        requireView().findViewById<SwipeRefreshLayout>(frameRefresh).setOnRefreshListener(this)
        with(requireView().findViewById<TextView>(retry_button)) {
            setOnClickListener(this@ClubFixtureFragment)
        }
    }

    override fun onPauseFragment() {
        requireView().findViewById<SwipeRefreshLayout>(frameRefresh).setOnRefreshListener(null)
        with(requireView().findViewById<TextView>(retry_button)) {
            setOnClickListener(null)
        }
    }

    override fun onClick(v: View?) {
        with(v) {
            when (v!!.id) {
                R.id.bt_retry -> {
                    // Retry reruns the whole setup, so it resets the scroll listener and reloads
                    // the club from the activity before loading again.
                    onAfterViewCreated()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        // Sets the spinner first so that getData skips showing the progress bar.
        UiHelper.setRefreshing(requireView().findViewById(frameRefresh), true)
        getData()
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Pull-to-refresh is only enabled while the list is at its top.
            AppConstants.appScope.async {
                // canScrollVertically(-1) is false only when the list cannot scroll up, meaning it
                // is at the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    // isAdShown marks that refresh is already enabled, so reaching the top again
                    // does not enable it twice.
                    if (!isAdShown) {
                        UiHelper.setViewEnabled(
                            requireView().findViewById<SwipeRefreshLayout>(frameRefresh), true
                        )
                        isAdShown = true
                    }
                } else {
                    UiHelper.setViewEnabled(
                        requireView().findViewById<SwipeRefreshLayout>(
                            frameRefresh,
                        ), false
                    )
                    // Resetting the flag lets the next return to the top enable refresh again.
                    isAdShown = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    companion object {
        /**
         * The swipe-to-refresh layout used for the spinner, its colours and its refresh listener.
         */
        const val frameRefresh = R.id.sr_player_fixture

        // Recycler.
        const val recyclerView = R.id.rv_player_fixture

        /**
         * Error view that updateViewState(true) shows and getData hides at the start of each load.
         */
        const val viewError = R.id.vw_error_view

        // Progress bar.
        const val barLoading = R.id.pb_player_fixture

        // Buttons.
        const val retry_button = R.id.bt_retry

        /**
         * Header row shown together with the list once fixtures are bound.
         */
        const val linHeader = R.id.ll_player_fixture_header

        const val viewLinHeader = R.id.vw_ll_player_fixture_header
    }
}
