package com.velsaro.fpm.view.fragment.team

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.log.ConstantsHolder as ErrorLogger
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.model.Event
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.activity.match.MatchActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.fragment.main.TeamDetailFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class FixturesFragment : BaseAdFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorListener {

    init {
        setLayoutRes(R.layout.fragment_fixture)
    }

    private val teamRepository = AppState.localDb
    private val fixtureRepository = AppState.appComponent.repositories().fixtureRepository()
    private val fixtureAdapter: FeedAdapter = AppState.adapterComponent.fixtureAdapter()
    /**
     * Null until the first list response arrives. bindFixturesToAdapter is only called after it is
     * assigned.
     */
    private var fixtures: MutableList<Fixture?>? = null
    private var isLoading = false

    inner class FixtureScrollListener: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Swipe-to-refresh is only enabled while the list is scrolled to the top
            AppConstants.appScope.async {
                // canScrollVertically(-1) is false only at the top. isLoading makes the enable
                // call run once per arrival at the top instead of on every scroll event.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!isLoading) {
                        UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture), true)
                        isLoading = true
                    }
                } else {
                    UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture), false)
                    isLoading = false
                }
            }
        }
    }

    override fun onViewReady() {
        // The current event is the one flagged current and not yet finished, otherwise the next
        // event. AppState.generalInfo and its events must already be loaded, since the double-bang
        // throws on null.
        currentEvent = AppState.generalInfo!!.events!!
            .find { it!!.is_current == true && it.finished == false } ?: EventUtils.findNextEvent()

        eventId = currentEvent!!.id
    }

    override fun onResumeFragment() {
        requireView().findViewById<ImageButton>(ViewIds.ib_backwards_fixture).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ViewIds.ib_forwards_fixture).setOnClickListener(this)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture).setOnRefreshListener(this)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.bt_create_team).setOnClickListener(this)
        onHidden()
    }

    /**
     * Detaches exactly the listeners attached in onResumeFragment, so no clicks reach the fragment
     * while it is paused.
     */
    override fun onPauseFragment() {
        requireView().findViewById<ImageButton>(ViewIds.ib_backwards_fixture).setOnClickListener(null)
        requireView().findViewById<ImageButton>(ViewIds.ib_forwards_fixture).setOnClickListener(null)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture).setOnRefreshListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)
        requireView().findViewById<CardView>(ViewIds.bt_create_team).setOnClickListener(null)
    }

    override fun onAfterViewCreated() {
        // Premium users see the create-team prompt with refresh disabled and no fetch. Everyone
        // else gets refresh enabled and a fresh load.
        if (AppState.isPremium) {
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.pb_fixture))
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.vw_error_view))
            UiHelper.showView(requireView().findViewById<View>(ViewIds.vw_bt_create_team))
            UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture), false)
        } else {
            UiHelper.setViewEnabled(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture), true)
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.vw_bt_create_team))
            getData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Retry reruns the full setup, so the premium check is applied again before any
            // reload.
            R.id.bt_retry -> onAfterViewCreated()
            R.id.bt_create_team -> (parentFragment as TeamDetailFragment).selectTab()
            R.id.ib_backwards_fixture -> {
                // eventId stays within 1..38. A press at the bound still calls getData, so it
                // reloads the same event, e.g. forward at 38 fetches 38 again.
                if (eventId!! > 1) {
                    eventId = eventId!!.minus(1)
                }
                getData()
            }
            R.id.ib_forwards_fixture -> {
                if (eventId!! < 38) {
                    eventId = eventId!!.plus(1)
                }
                getData()
            }
        }
    }

    override fun onRefresh() {
        UiHelper.setRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture), true)
        // The spinner is started first so getData skips the separate progress bar.
        onAfterViewCreated()
    }

    override fun onFirstVisible() {
        UiHelper.setRefreshSchemeColors(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture),
            UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture).context,
                R.attr.colorAccentSecondary))
        UiHelper.setRefreshColor(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture),
            UiHelper.getThemeAttrValue(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture).context,
                R.attr.colorPrimaryDark))
        UiHelper.setupRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.rv_fixture), true, true)
        requireView().findViewById<RecyclerView>(ViewIds.rv_fixture).addOnScrollListener(FixtureScrollListener())
    }

    override fun onHidden() {
        (activity as MainActivity).hideGameweek()
    }

    private var eventId: Int? = null
    private var currentEvent: Event? = null

    /**
     * Runs on the main dispatcher so view calls are allowed; only the repository call moves to the
     * background dispatcher. A response is either the fixture list or a string status code.
     */
    private fun getData(): Job = (AppConstants.appScope + Dispatchers.Main).launch {
        // The event this load is for. A later press changes eventId, and this result is dropped.
        val event = eventId

        try {
            // Shows the progress bar only when the swipe spinner is not already active, so only
            // one loading indicator is visible.
            if (!UiHelper.isRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture)))
                UiHelper.showView(requireView().findViewById<View>(ViewIds.pb_fixture))

            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.vw_error_view))

            val response = withContext(AppConstants.dispatchers.background) {
                fixtureRepository.fixtures(event.toString())
            }
            // A newer load for the event now selected shows its own result.
            if (event != eventId) return@launch
            if (response is MutableList<*>) {
                fixtures = response as MutableList<Fixture?>
                updateNavigationButtons()
                bindFixturesToAdapter()
                UiHelper.setTextValue(requireView().findViewById<TextView>(ViewIds.tv_fixture_gameweek),
                    "${getString(R.string.gameweek)} $eventId")
                // Even with false, showError hides the progress bar and stops the refresh spinner,
                // ending the loading state.
                showError(false)
            } else if (response is String) {
                if (response == AppConstants.responseError) {
                    showError(true)
                } else if (response == AppConstants.responseExpired) {
                    openGameweekUpdate()
                }
            }
        } catch (e: Exception) {
            // Failures here, including view lookups, are logged and shown as the error view
            // instead of propagating.
            ErrorLogger.logError(e)
            showError(true)
        }
    }

    private fun showError(show: Boolean) {
        try {
            if (show) {
                UiHelper.showView(requireView().findViewById<View>(ViewIds.vw_error_view))
            }
            UiHelper.hideViewGone(requireView().findViewById<View>(ViewIds.pb_fixture))
            UiHelper.setRefreshing(requireView().findViewById<SwipeRefreshLayout>(ViewIds.sr_fixture), false)
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    private fun updateNavigationButtons() {
        // These thresholds mirror the clamp in onClick: backwards is disabled only at event 1 and
        // forwards only at 38. Resource 0 clears the arrow image.
        if (eventId!! < 2) {
            (requireView().findViewById<ImageButton>(ViewIds.ib_backwards_fixture)).isEnabled = false
            (requireView().findViewById<ImageButton>(ViewIds.ib_backwards_fixture)).setImageResource(0)
        } else {
            (requireView().findViewById<ImageButton>(ViewIds.ib_backwards_fixture)).isEnabled = true
            (requireView().findViewById<ImageButton>(ViewIds.ib_backwards_fixture)).setImageResource(R.drawable.ic_backwards)
        }
        if (eventId!! > 37) {
            (requireView().findViewById<ImageButton>(ViewIds.ib_forwards_fixture)).isEnabled = false
            (requireView().findViewById<ImageButton>(ViewIds.ib_forwards_fixture)).setImageResource(0)
        } else {
            (requireView().findViewById<ImageButton>(ViewIds.ib_forwards_fixture)).isEnabled = true
            (requireView().findViewById<ImageButton>(ViewIds.ib_forwards_fixture)).setImageResource(R.drawable.ic_forwards)
        }
    }

    private fun bindFixturesToAdapter() {
        fixtureAdapter.setData(AppConstants.fixtureListType, fixtures!! as MutableList<Any?>, this)
        requireView().findViewById<RecyclerView>(ViewIds.rv_fixture).adapter = fixtureAdapter
        UiHelper.runLayoutAnimation(requireView().findViewById<RecyclerView>(ViewIds.rv_fixture))
    }

    /**
     * This callback also carries actions: element 0 is an Int action code and element 1 is the
     * payload. Codes other than actionOpenMatch are ignored.
     */
    override fun onError(errorData: Any) {
        if (errorData is MutableList<*>) {
            when (errorData[0] as Int) {
                AppConstants.actionOpenMatch -> {
                    // Cleared so that extras from an earlier launch are not passed to
                    // MatchActivity.
                    extras.clear()
                    extras.putString("BUNDLE_456278394", serializer.toJson(errorData[1]))
                    ViewUtils.startActivity(activity!! as AppCompatActivity, MatchActivity::class, extras, false)
                }
            }
        }
    }
}
