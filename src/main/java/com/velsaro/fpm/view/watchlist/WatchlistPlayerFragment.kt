/*
 * Shows the account's watched players as a list. After the view is created, it keeps the ad
 * config's elements whose code is in the personal data's watched list, gives them to the adapter
 * and reveals the header and the list. Any exception during that load shows the error view
 * instead, and its retry button runs the same load again. The retry listener is attached on resume
 * and removed on pause. A row event carrying the player-update code opens the player information
 * screen for that element's id.
 */
package com.velsaro.fpm.view.watchlist

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.view.activity.player.PlayerInformationActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import com.velsaro.fpm.view.util.ViewUtils

/**
 * Player tab of the watchlist: the players on the account's watch list (their codes come with
 * the account data), in the list layout of the club players tab.
 */
class WatchlistPlayerFragment : BaseAdFragment(), View.OnClickListener, ErrorListener {

    /**
     * Built once with the fragment, so a retry reuses this same adapter. The !! throws during
     * construction if the component is not set yet.
     */
    private val adapter = AppState.animationComponent!!.provideAnimationFrame()

    init {
        // The club player tab's layout, so every view id looked up below belongs to it.
        setLayout(R.layout.fragment_club_player)
    }

    override fun onViewReady() {}

    override fun onFirstVisible() {}

    override fun onAfterViewCreated() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_club_player)
        UiHelper.setupRecyclerView(recyclerView, true, true)
        // Every !! below sits inside the try: a null ad config, element list or element throws,
        // and the catch then shows the error view.
        try {
            UiHelper.hideViewGone(requireView().findViewById(R.id.vw_error_view))
            // A missing watched list counts as empty, so nothing matches and an empty list shows
            // rather than the error view. For example, watched codes 3 and 7 against elements
            // coded 3, 5 and 7 give two rows.
            val watched = AppState.getPersonal().watched ?: emptyList()
            val players = AppState.getAdConfig()!!.elements!!.filter { it!!.code in watched }.toMutableList()
            adapter.setData(AppConstants.playerSectionType, players as MutableList<Any?>, this)
            recyclerView.adapter = adapter
            UiHelper.showView(requireView().findViewById(R.id.ll_club_player_header))
            UiHelper.showView(requireView().findViewById(R.id.vw_ll_club_player_header))
            UiHelper.showView(recyclerView)
        } catch (e: Exception) {
            UiHelper.showView(requireView().findViewById(R.id.vw_error_view))
        }
        // Outside the try, so the progress bar goes away after success and after failure alike.
        UiHelper.hideViewGone(requireView().findViewById(R.id.pb_club_player))
    }

    override fun onResumeFragment() {
        // Paired with onPauseFragment, so retry clicks reach the fragment only while it is
        // resumed.
        requireView().findViewById<View>(R.id.bt_retry).setOnClickListener(this)
    }

    override fun onPauseFragment() {
        requireView().findViewById<View>(R.id.bt_retry).setOnClickListener(null)
    }

    override fun onHidden() {}

    override fun onClick(view: View?) {
        when (view!!.id) {
            // Retry reruns the whole load, which first hides the error view again.
            R.id.bt_retry -> onAfterViewCreated()
        }
    }

    /**
     * Row events arrive as a list of [code, Element]; the player's details open for a row tap.
     */
    override fun onError(data: Any) {
        // Any other event, or a list led by another code, is ignored.
        if (data is MutableList<*> && data[0] == AppConstants.playerUpdateCode) {
            // Cleared first so that only the player id goes to the new screen.
            extras.clear()
            extras.putInt("BUNDLE_456278394", (data[1] as Element).id!!)
            ViewUtils.startActivity(activity!! as AppCompatActivity, PlayerInformationActivity::class, extras, false)
        }
    }
}
