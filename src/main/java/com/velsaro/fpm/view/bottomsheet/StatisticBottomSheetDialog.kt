/*
 * Shows a bottom sheet of one player's per-fixture statistics. setData must run first to supply
 * the explain entries, the stats totals, the player and the callback; loadData then fills the
 * views on the main thread. loadFixtures flattens each explained fixture, plus its stat rows once
 * it has started, into one list that setupAdapter hands to the shared FeedAdapter. bindFixtures
 * fills up to four fixture labels for the player's team, and updateTotals shows or hides the
 * points total. Row clicks come back through onError, which can open a club screen, and cancelling
 * or dismissing sends a dismiss event to the caller's callback.
 */
package com.velsaro.fpm.view.bottomsheet

import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.R.id as ViewIds
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.fixture.GroupFixture
import com.velsaro.fpm.lineup.TeamState.TeamFormatter
import com.velsaro.fpm.live.Explain
import com.velsaro.fpm.live.Stats
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.view.activity.club.ClubInformationActivity
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.util.UiHelper.Companion.getAppColor
import com.velsaro.fpm.view.util.UiHelper.Companion.getThemeAttrValue
import com.velsaro.fpm.view.util.UiHelper.Companion.hideView
import com.velsaro.fpm.view.util.UiHelper.Companion.hideViewGone
import com.velsaro.fpm.view.util.UiHelper.Companion.setTextColorRes
import com.velsaro.fpm.view.util.UiHelper.Companion.setTextValue
import com.velsaro.fpm.view.util.UiHelper.Companion.setViewBackgroundColor
import com.velsaro.fpm.view.util.UiHelper.Companion.setupRecyclerView
import com.velsaro.fpm.view.util.UiHelper.Companion.showView
import com.velsaro.fpm.view.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Acts as its own click listener for the three buttons and as the ErrorListener that the adapter
 * reports row clicks to.
 */
class StatisticBottomSheetDialog : ResponseDialogFragment(), View.OnClickListener, ErrorListener {

    /**
     * Set only by setData; onCancel and onDismiss read it, so setData must run before the sheet is
     * cancelled or dismissed, or the lateinit access throws.
     */
    private lateinit var rvCallback: ErrorListener
    private var explain: List<Explain?>? = null

    private var stats: Stats? = null

    private var player: Element? = null

    /**
     * Obtained once when the sheet is created and reused across retries; setupAdapter replaces its
     * data each time.
     */
    private val adapter: FeedAdapter = AppState.telemetry.feedAdapter()


    /**
     * Overwritten on each pass of loadFixtures, so once that finishes it holds the fixture of the
     * last explain entry.
     */
    private lateinit var fixture: Fixture
    private var fixtures: List<GroupFixture?>? = null

    private val eventUtils: EventUtils = AppState.localDb


    /**
     * Mixed rows for the recycler view: each Fixture is followed by that fixture's stat entries
     * when it has started.
     */
    private var items : MutableList<Any>? = null


    /**
     * Scratch values set for each fixture in bindFixtures and read by applyResultColor right
     * after, so they must be assigned before each colour call.
     */
    private var opponentId: Int = -1
    private var isHome: Boolean = false
    private var difficulty: Int = -1

    /**
     * Becomes true once any explained fixture has started; updateTotals shows the total only then.
     */
    private var hasStats: Boolean = false

    init {
        setLayoutRes(R.layout.bs_statistic)
        dismissible = true
    }

    override fun setupViews() {
        setupRecyclerView(requireView().findViewById(ViewIds.rv_stats), true, false)
    }

    // Colours the fixture label by the fixture's difficulty rating
    private fun applyResultColor(target: TextView) {
        // Ratings 2 to 5 map to green, grey, light red and dark red; any other value, such as 1,
        // leaves the label's current colour unchanged. Green uses a lighter shade in dark mode.
        when (difficulty) {
            2 -> setTextColorRes(target, getAppColor(
                if (AppState.isDarkMode) {
                    android.R.color.holo_green_light
                } else {
                    android.R.color.holo_green_dark
                }))
            3 -> setTextColorRes(target, getAppColor(android.R.color.darker_gray))
            4 -> setTextColorRes(target, getAppColor(android.R.color.holo_red_light))
            5 -> {
                setTextColorRes(
                    target,
                    getAppColor(android.R.color.holo_red_dark)
                )
            }
            else -> {}
        }
    }

    private fun showPlayerName() {
        // player must be set by setData, or the !! throws and loadData turns that into the error
        // view.
        setTextValue(
            requireView().findViewById(ViewIds.tv_player_name_Stat),
            "${player!!.first_name} ${player!!.second_name}"
        )
    }

    private fun loadFixtures() {

        // A new list on each call, so a retry does not append to the previous rows.
        items = mutableListOf()

        explain!!.forEach {
            // Matches the explain entry to a fixture by id; if none matches, the !! throws and
            // loadData shows the error view instead.
            fixture = AppState.fixtures!!.firstOrNull { fixture ->
                fixture!!.id == it!!.fixture
            }!!

            // Example: two entries, the first started with three stats and the second not, give
            // items [F1, s1, s2, s3, F2] and set hasStats.
            items!!.add(fixture)

            if(fixture.started!!){

                items!!.addAll(it!!.stats!!)

                hasStats = true

            }

        }



    }

    private fun bindFixtures() {
        // Keeps the fixtures in which the player's team plays either at home or away, in the order
        // of AppState.groupFixtures.
        fixtures = AppState.groupFixtures!!.filter {
            it != null && (it.team_h == player!!.team || it.team_a == player!!.team)
        }

        // Hide the fixture slots that have no fixture to show
        if(fixtures!!.size<=0) {
            hideViewGone(requireView().findViewById(ViewIds.tv_statistic_fixture_1))
        }

        // Example: with two fixtures, these checks hide slots three and four, while slots one and
        // two are filled below.
        if(fixtures!!.size<=1) {
            hideViewGone(requireView().findViewById(ViewIds.tv_statistic_fixture_2))
        }

        if(fixtures!!.size<=2) {
            hideViewGone(requireView().findViewById(ViewIds.tv_statistic_fixture_3))
        }

        if(fixtures!!.size<=3) {
            hideViewGone(requireView().findViewById(ViewIds.tv_statistic_fixture_4))
        }

        // Only indices 0 to 3 have labels; fixtures past the fourth still update opponentId,
        // isHome and difficulty but fill nothing.
        fixtures!!.forEachIndexed { index, item ->
            when (item!!.team_h!!) {
                // When the player's team is the home side, the opponent is the away team and the
                // home difficulty applies; otherwise the reverse holds.
                player!!.team!! -> {
                    opponentId = item.team_a!!
                    isHome = true
                    difficulty = item.team_h_difficulty!!
                }
                else -> {
                    opponentId = item.team_h!!
                    isHome = false
                    difficulty = item.team_a_difficulty!!
                }
            }

            when (index) {
                0 -> {
                    setTextValue(requireView().findViewById(ViewIds.tv_statistic_fixture_1), TeamFormatter.formatInitials(opponentId, isHome))
                    applyResultColor(requireView().findViewById(ViewIds.tv_statistic_fixture_1))
                }
                1 -> {
                    setTextValue(requireView().findViewById(ViewIds.tv_statistic_fixture_2), TeamFormatter.formatInitials(opponentId, isHome))
                    applyResultColor(requireView().findViewById(ViewIds.tv_statistic_fixture_2))
                }
                2 -> {
                    setTextValue(requireView().findViewById(ViewIds.tv_statistic_fixture_3), TeamFormatter.formatInitials(opponentId, isHome))
                    applyResultColor(requireView().findViewById(ViewIds.tv_statistic_fixture_3))
                }
                3 -> {
                    setTextValue(requireView().findViewById(ViewIds.tv_statistic_fixture_4), TeamFormatter.formatInitials(opponentId, isHome))
                    applyResultColor(requireView().findViewById(ViewIds.tv_statistic_fixture_4))
                }
            }
        }
    }

    private fun updateTotals() {

        // stats is dereferenced only when hasStats is true, because && short-circuits; a null
        // total_points also hides the total block.
        if (hasStats && stats!!.total_points != null) {

            setTextValue(
                requireView().findViewById<TextView>(ViewIds.tv_points_total_value_holder),
                "${stats!!.total_points}"
            )

            // The total row background comes from a theme attribute: backgroundInverse in dark
            // mode, colorPrimary otherwise.
            setViewBackgroundColor(
                requireView().findViewById(ViewIds.ll_total),
                getThemeAttrValue(
                    activity as AppCompatActivity,
                    if(AppState.isDarkMode){
                        R.attr.backgroundInverse
                    }
                    else{
                        R.attr.colorPrimary
                    }
                )
            )

            showView(requireView().findViewById(ViewIds.vw_ll_total_top))

            showView(requireView().findViewById<LinearLayout>(ViewIds.ll_total))

            showView(requireView().findViewById(ViewIds.vw_ll_total_bottom))

        } else {

            hideView(requireView().findViewById<LinearLayout>(ViewIds.ll_total))
            hideView(requireView().findViewById(ViewIds.vw_ll_total_top))
            hideView(requireView().findViewById(ViewIds.vw_ll_total_bottom))

        }

    }

    private fun setupAdapter() {
        // loadData always runs loadFixtures before this, so items is the list just built; passing
        // this as callback routes row clicks to onError.
        adapter.setData(
            type = AppConstants.statisticViewType(),
            list = items as MutableList<Any?>,
            callback = this)
        requireView().findViewById<RecyclerView>(ViewIds.rv_stats).adapter = adapter
        showView(requireView().findViewById(ViewIds.rv_stats))
    }

    /**
     * Only stores the values and starts no loading, so it must be called before the sheet loads,
     * since loadData and the dismiss handlers rely on these fields.
     */
    fun setData(
        rvCallback: ErrorListener,
        explain: List<Explain>,
        stats: Stats,
        element: Element
    ) {
        this.explain = explain
        this.stats = stats

        this.player = element

        this.rvCallback = rvCallback
    }

    override fun loadData() {

        (AppConstants.appScope() + Dispatchers.Main).launch {
            // Any exception from the steps below, including a failed !!, hides the progress bar
            // and shows the error view, from which bt_retry calls loadData again.
            try {
                showView(requireView().findViewById(ViewIds.pb_stats))
                hideViewGone(requireView().findViewById(ViewIds.vw_error_view))

                showPlayerName()

                // Order matters: loadFixtures builds items and hasStats, which updateTotals and
                // setupAdapter read afterwards.
                loadFixtures()

                bindFixtures()

                updateTotals()

                setupAdapter()

                hideViewGone(requireView().findViewById(ViewIds.pb_stats))

            } catch (e: Exception) {
                hideViewGone(requireView().findViewById(ViewIds.pb_stats))
                showView(requireView().findViewById(ViewIds.vw_error_view))
            }

        }

    }

    override fun onError(data: Any) {

        // The adapter reports a row click as a list holding the click type first and an Int
        // second; only the club click type is handled, and other lists or data types are ignored.
        if (data is MutableList<*>) {

            if (data[0] == AppConstants.clubClickType()) {
                // extras is cleared first so that no value from an earlier launch is carried
                // along; the same key carries the player id in onClick.
                extras.clear()
                extras.putInt(
                    "BUNDLE_456278394",
                    data[1] as Int
                )
                ViewUtils.startActivity(
                    activity!! as AppCompatActivity,
                    ClubInformationActivity::class,
                    extras,
                    false
                )
            }
        }



    }

    override fun bindListeners() {

        requireView().findViewById<TextView>(ViewIds.bt_view_player_stat).setOnClickListener(
            this
        )
        requireView().findViewById<ImageButton>(ViewIds.ib_back_stats).setOnClickListener(
            this
        )
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(
            this
        )

    }

    override fun unbindListeners() {

        requireView().findViewById<TextView>(ViewIds.bt_view_player_stat).setOnClickListener(null)
        requireView().findViewById<ImageButton>(ViewIds.ib_back_stats).setOnClickListener(null)
        requireView().findViewById<TextView>(ViewIds.bt_retry).setOnClickListener(null)

    }

    /**
     * Cancel and dismiss both report the dismiss event to the caller's callback before the base
     * class handles them.
     */
    override fun onCancel(dialog: DialogInterface) {
        rvCallback.onError(listOf(AppConstants.dismissEvent()))
        super.onCancel(dialog)
    }

    override fun onClick(view: View?) {

        // Each button id maps to one action: back closes the dialog, retry reruns loadData, and
        // view player opens the player screen with the player's id.
        when (view!!.id) {

            R.id.ib_back_stats -> {
                dialog!!.dismiss()
            }

            R.id.bt_retry -> {
                loadData()
            }

            R.id.bt_view_player_stat -> {
                extras.clear()
                extras.putInt(
                    "BUNDLE_456278394",
                    player!!.id!!
                )

                ViewUtils.startActivity(
                    activity!! as AppCompatActivity,
                    PlayerInformationActivity::class,
                    extras,
                    false
                )
            }
        }

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        rvCallback.onError(listOf(AppConstants.dismissEvent()))
        super.onDismiss(dialog)
    }


}
