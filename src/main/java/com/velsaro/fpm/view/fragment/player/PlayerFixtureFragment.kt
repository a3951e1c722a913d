/*
 * Shows a player's fixtures inside the player information screen, with pull-to-refresh and a retry
 * button. When the view is created, the list is set up and getData starts a coroutine. That
 * coroutine copies player data from the host PlayerInformationActivity and loads the player on a
 * background context through service. It then shows the fixture list, an empty label, the error
 * view or the gameweek-update screen. The scroll listener turns swipe-to-refresh on at the top of
 * the list and off elsewhere, and the click and refresh listeners are attached on resume and
 * detached on pause.
 */
package com.velsaro.fpm.view.fragment.player

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.fixtures.PlayerFixture
import com.velsaro.fpm.fixtures.PlayerHistory
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.Team
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.PlayerPresenter
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerFixtureFragment : BaseAdFragment(),
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    ErrorListener {

    private val fixtureRepository: EventUtils
    /**
     * Nullable but dereferenced with !! in showFixtureList, so it must be non-null by the time a
     * PlayerHistory with fixtures arrives.
     */
    private val adapter: FeedAdapter?
    private val service: PlayerPresenter

    /**
     * These three are refilled by bindActivityFields at the start of every getData; player and its
     * id must be non-null or the load fails into the error view.
     */
    private var player: Element? = null
    private var pick: Pick? = null
    private var teamInfo: Team? = null
    /**
     * Holds the fixtures from the last PlayerHistory response; null leads to the empty label
     * instead of the list.
     */
    private var fixtures: List<PlayerFixture?>? = null

    override fun onHidden() {

    }

    /**
     * Reacts only when data is a list whose first element is an Int equal to the open-club code.
     * Its second element is sent as the club extra to ClubInformationActivity; other codes and
     * non-list data do nothing.
     */
    override fun onError(data: Any) {
        if (data is MutableList<*>) {
            val errorCode = data[0] as Int

            if (errorCode == AppConstants.openClubAction()) {
                // The shared extras bundle is cleared first so keys from earlier launches are not
                // passed along.
                extras.clear()
                extras.putInt("BUNDLE_456278394", data[1] as Int)
                ViewUtils.startActivity(
                    activity!! as AppCompatActivity,
                    ClubInformationActivity::class, extras, false
                )
            }
        }
    }

    /**
     * The retry button calls this again, so every step here, including adding a scroll listener,
     * is repeated on retry.
     */
    override fun onAfterViewCreated() {
        UiHelper.setupRecyclerView(requireView().findViewById(ViewIds.rv_player_fixture), true, true)
        requireView().findViewById<RecyclerView>(ViewIds.rv_player_fixture)
            .addOnScrollListener(
                ScrollListener()
            )

        UiHelper.setRefreshSchemeColors(requireView().findViewById(ViewIds.sr_player_fixture), UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_player_fixture).context, R.attr.colorAccentSecondary))
        UiHelper.setRefreshColor(requireView().findViewById(ViewIds.sr_player_fixture), UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_player_fixture).context, R.attr.colorPrimaryDark))

        getData()
    }

    override fun onResumeFragment() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_player_fixture).setOnRefreshListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
    }

    override fun onPauseFragment() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_player_fixture).setOnRefreshListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
    }

    override fun onFirstVisible() {

    }

    override fun onViewReady() {

    }

    /**
     * isAdShown is used here as a flag recording that pull-down was already enabled at the top.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            AppConstants.appScope().launch {
                // canScrollVertically(-1) is false only when the list is at its top.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!isAdShown) {
                        // scrolled to top, allow pull down
                        UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_player_fixture), true)
                        this@PlayerFixtureFragment.isAdShown = true
                    }
                } else {
                    UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_player_fixture), false)
                    this@PlayerFixtureFragment.isAdShown = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        val id = v!!.id

        // Retry reruns the whole view setup, which ends by loading the data again.
        if (id == R.id.bt_retry)
            onAfterViewCreated()
    }

    override fun onRefresh() {
        // The refresh spinner is started before getData, so its isRefreshing check skips the
        // separate progress bar.
        UiHelper.setRefreshing(requireView().findViewById(ViewIds.sr_player_fixture), true)
        getData()
    }

    /**
     * This always stops the refresh spinner and hides the progress bar, but it only ever shows the
     * error view; getData hides it at the start of each load. Exceptions, such as requireView
     * failing after the view is gone, are logged.
     */
    private fun showError(show: Boolean) {
        try {
            if (show) UiHelper.showView(requireView().findViewById(ViewIds.vw_error_view))

            UiHelper.setRefreshing(requireView().findViewById(ViewIds.sr_player_fixture), false)
            UiHelper.hideViewGone(requireView().findViewById(ViewIds.pb_player_fixture))
        } catch (e: Exception) {
            ConstantsHolder.logException(e)
        }

    }

    private fun getData(): Job {
        // The coroutine runs in the app scope combined with a fresh SupervisorJob; the returned
        // Job is not kept by any caller shown.
        return (AppConstants.appScope() + SupervisorJob()).launch {
            try {
                bindActivityFields()

                // The progress bar is shown only for loads not started by pull-to-refresh, so that
                // two indicators are never visible at once.
                if (!UiHelper.isRefreshing(requireView().findViewById(ViewIds.sr_player_fixture)))
                    UiHelper.showView(requireView().findViewById(ViewIds.pb_player_fixture))

                UiHelper.hideViewGone(requireView().findViewById(ViewIds.vw_error_view))

                val response = withContext(AppConstants.dispatcherProvider().backgroundContext()) {
                    return@withContext service.loadPlayer(player!!.id!!.toString())
                }

                // response is for displaying fixtures
                if (response is PlayerHistory) {
                    fixtures = response.fixtures

                    if (fixtures != null)
                        showFixtureList()
                    else
                        UiHelper.showView(requireView().findViewById(ViewIds.tv_player_fixture_empty))

                    // Called with false here only to stop both loading indicators.
                    showError(false)

                    // response is for error
                } else if (response is String) {
                    // show error message
                    if (response == AppConstants.errorResponse()) {
                        showError(true)

                    } else if (response == AppConstants.gameweekUpdatingResponse())
                        openGameweekUpdate()
                }

            } catch (e: Exception) {
                // Any exception, including the !! on player and its id or a failed cast to the
                // host activity, ends in the error view.
                showError(true)
            }
        }
    }

    private fun bindActivityFields() {
        // This requires the host to be PlayerInformationActivity; any other host makes the cast
        // throw, which getData catches.
        this.player = (activity as PlayerInformationActivity).playerInfo
        this.pick = (activity as PlayerInformationActivity).extraData
        this.teamInfo = (activity as PlayerInformationActivity).teamInfo
    }

    private fun showFixtureList() {
        // The fragment is passed as the listener, so adapter events reach onError.
        adapter!!.setData(AppConstants.fixtureListType(), fixtures!! as MutableList<Any?>, this)

        requireView().findViewById<RecyclerView>(ViewIds.rv_player_fixture).adapter = adapter

        UiHelper.showView(requireView().findViewById(ViewIds.ll_player_fixture_header))

        UiHelper.showView(requireView().findViewById(ViewIds.vw_ll_player_fixture_header))

        UiHelper.showView(requireView().findViewById(ViewIds.rv_player_fixture))
    }

    /**
     * Sets the layout and obtains dependencies at construction, before any lifecycle callback uses
     * them.
     */
    init {
        layoutRes = R.layout.fragment_player_fixture
        fixtureRepository = AppState.localDb
        adapter = AppState.telemetry.feedAdapter()
        service = AppState.appComponent.playerComponent().playerPresenter()
    }
}
