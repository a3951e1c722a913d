/*
 * Shows the user's squad as a vertical list of cards on a pull-to-refresh screen, where dragging
 * one card onto another swaps the two players' positions and tapping a card makes that player
 * captain. onAfterViewCreated fetches the squad on the IO context and stores it in LineupState as
 * a MyTeamMutable. showCards then builds the cards from that shared state. The card listeners edit
 * those pick objects in place and then call saveLineUp, which launches UpdateLineUpCoroutine with
 * this fragment. updateSelectedPicks turns the edited picks into the MyTeamUpdate held in team.
 * Pull-to-refresh, a RESULT_OK from the chip screen and refreshSubstitutes all reload through
 * onAfterViewCreated.
 */
package com.velsaro.fpm.view.fragment.team

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.view.DragEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.j.team.MyTeam
import com.velsaro.fpm.j.team.MyTeamMutable
import com.velsaro.fpm.j.team.MyTeamUpdate
import com.velsaro.fpm.lineup.LineupState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.presenter.EventUtils
import com.velsaro.fpm.presenter.MyTeamPresenter
import com.velsaro.fpm.view.activity.chip.ChipActivity
import com.velsaro.fpm.view.base.BaseAdFragment
import com.velsaro.fpm.view.util.UiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Team (line-up) tab: a long press drags a player card (PlayerDragListener), and the changed
 * line-up is saved by UpdateLineUpCoroutine.
 */
class TeamFragment : BaseAdFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    init {
        // The layout is chosen in the constructor, so it is set before any lifecycle callback of
        // the base class runs.
        setLayout(R.layout.fragment_line_up)
    }

    val viewHelper = UiHelper
    /**
     * Resolved once, when the fragment is constructed, so AppState's component has to be set up
     * before this fragment is created.
     */
    val myTeamPresenter: MyTeamPresenter = AppState.getComponent().getRoundComponent().provideMyTeamPresenter()

    // The line-up sent by the next save.
    var team: MyTeamUpdate? = null

    // State of the drag started by PlayerDragListener.
    var pendingCard: CardView? = null
    var slotLayout: ConstraintLayout? = null
    var dragShadowBuilder: View.DragShadowBuilder? = null
    var dragItem: ClipData.Item? = null
    var tags: Array<String>? = null
    var clipData: ClipData? = null
    /**
     * Created by showCards on the first load and kept afterwards, so later loads only replace its
     * children.
     */
    private var cards: LinearLayout? = null

    override fun onViewReady() {}

    override fun onFirstVisible() {
        // The refresh listener is attached once, on first visibility; every pull then reloads the
        // squad through onRefresh.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sr_line_up).setOnRefreshListener(this)
    }

    /**
     * Loads the squad into LineupState and shows one card per pick, in line-up order.
     */
    public override fun onAfterViewCreated() {
        (AppConstants.scopeContext() + Dispatchers.Main).launch {
            try {
                // Hiding the error view before loading lets a reload clear the error state left by
                // an earlier failed load.
                viewHelper.hideViewGone(view!!.findViewById(R.id.vw_error_view))
                val response = withContext(AppConstants.contextProvider().io()) {
                    // The `!!` on player and entry throws when no player is stored; the exception
                    // is caught below and ends in the error state.
                    myTeamPresenter.team(AppState.preferences.player!!.entry!!.toString())
                }
                // Any response that is not a MyTeam is treated as a failure and shows the error
                // view.
                if (response is MyTeam) {
                    // Chips, picks and transfers go into a mutable team, and every later drag or
                    // captain tap edits these same pick objects.
                    LineupState.setTeam(MyTeamMutable(response.chips, response.picks, response.transfers))
                    showCards()
                    // Passing false still hides the progress bar and stops the refresh spinner,
                    // without showing the error view.
                    setErrorVisible(false)
                } else {
                    setErrorVisible(true)
                }
            } catch (e: Exception) {
                ConstantsHolder.logException(e)
                setErrorVisible(true)
            }
        }
    }

    private fun showCards() {
        val refresh = view!!.findViewById<SwipeRefreshLayout>(R.id.sr_line_up)
        if (cards == null) {
            cards = LinearLayout(refresh.context)
            cards!!.orientation = LinearLayout.VERTICAL
            val scroll = ScrollView(refresh.context)
            scroll.addView(cards)
            refresh.addView(scroll)
        }
        // Old cards are removed on every load, so a reload does not add a second set of cards.
        cards!!.removeAllViews()
        // sortedBy returns a new list, so picks at positions 3, 1, 2 are shown in the order 1, 2,
        // 3 while LineupState keeps its own order.
        for (pick in LineupState.getTeam()!!.picks!!.sortedBy { it.position }) {
            val name = TextView(refresh.context)
            // The display name is looked up by element id, and " (C)" is appended only to the
            // captain's card.
            name.text = EventUtils.findElementById(pick.element!!).web_name + if (pick.is_captain == true) " (C)" else ""
            name.setPadding(32, 24, 32, 24)
            val slot = ConstraintLayout(refresh.context)
            slot.addView(name)
            val card = CardView(refresh.context)
            card.addView(slot)
            // The pick rides on the card's tag, which is how CaptainClickListener and
            // CardDropListener find the player behind a view.
            card.tag = pick
            card.setOnClickListener(CaptainClickListener())
            // Every card can start a drag and every card accepts a drop, so any two cards can be
            // swapped.
            card.setOnLongClickListener(PlayerDragListener(this))
            card.setOnDragListener(CardDropListener())
            cards!!.addView(card)
        }
        val chips = TextView(refresh.context)
        chips.text = getString(R.string.label_chips)
        chips.setPadding(32, 24, 32, 24)
        // The chips entry always comes after the player cards and opens the chip screen under the
        // request code that onActivityResult checks.
        chips.setOnClickListener {
            startActivityForResult(Intent(activity, ChipActivity::class.java).putExtra("BUNDLE_456278394", false), RequestCodes.getCode1007())
        }
        cards!!.addView(chips)
    }

    // The chip screen answers RESULT_OK once a chip was played or cancelled: the squad is read again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the screen as it is.
        if (requestCode == RequestCodes.getCode1007() && resultCode == Activity.RESULT_OK) onAfterViewCreated()
    }

    /**
     * A card dropped on another swaps the two players' places in the line-up, which is then saved.
     */
    private inner class CardDropListener : View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            // Returning true for every event, including ACTION_DRAG_STARTED, keeps the card
            // receiving the rest of the drag; a card dropped on its own view (the drag's
            // localState) changes nothing.
            if (event.action == DragEvent.ACTION_DROP && v !== event.localState) {
                LineupState.setSecondSelectedPick(v.tag as Pick)
                // The first pick has to be stored in LineupState before the drop; if it is
                // missing, the `!!` throws.
                val first = LineupState.getFirstSelectedPick()!!
                val second = LineupState.getSecondSelectedPick()!!
                // Positions are swapped through a temporary, for example first at 2 and second at
                // 5 become first at 5 and second at 2.
                val position = first.position
                first.position = second.position
                second.position = position
                saveLineUp()
            }
            return true
        }
    }

    /**
     * A tapped card's player becomes captain; the old captain takes the vice-captaincy if the new
     * captain held it. The line-up is then saved.
     */
    private inner class CaptainClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val pick = v.tag as Pick
            // first throws when no pick is marked as captain.
            val captain = LineupState.getTeam()!!.picks!!.first { it.is_captain == true }
            // If the tapped player was vice-captain, the old captain takes that role; otherwise
            // the vice-captain stays unchanged.
            if (pick.is_vice_captain == true) {
                captain.is_vice_captain = true
                pick.is_vice_captain = false
            }
            // Tapping the current captain clears and then sets the same flag, so nothing changes,
            // but the line-up is still saved.
            captain.is_captain = false
            pick.is_captain = true
            saveLineUp()
        }
    }

    override fun onResumeFragment() {
        // The retry button is listened to only while the fragment is resumed, and onPauseFragment
        // removes the listener.
        view!!.findViewById<View>(R.id.bt_retry).setOnClickListener(this)
    }

    override fun onPauseFragment() {
        view!!.findViewById<View>(R.id.bt_retry).setOnClickListener(null)
    }

    override fun onHidden() {}

    override fun onRefresh() {
        onAfterViewCreated()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // On this tab, retry resends the line-up instead of reloading the squad.
            R.id.bt_retry -> saveLineUp()
        }
    }

    private fun saveLineUp() {
        (AppConstants.scopeContext() + Dispatchers.Main).launch { UpdateLineUpCoroutine(this@TeamFragment).run() }
    }

    /**
     * The picks of the edited squad and the active chip go into the next save.
     */
    fun updateSelectedPicks() {
        // The chip name is null when no chip is active, and the list holds the same pick objects
        // ordered by position.
        team = MyTeamUpdate(LineupState.getActiveChip()?.name, LineupState.getTeam()!!.picks!!.sortedBy { it.position })
    }

    fun refreshSubstitutes() {
        // The interstitial ad is shown first, and then the squad is reloaded.
        showInterstitialAd()
        onAfterViewCreated()
    }

    fun showSessionExpired() {
        setErrorVisible(false)
        // The dialog cannot be cancelled, so the OK button and its LoginRedirectClickListener is
        // the only way out.
        uiHelper.showAlertDialog(
            activity!! as AppCompatActivity,
            title = getString(R.string.session_expired),
            message = getString(R.string.session_expired_details),
            positiveLabel = getString(R.string.ok),
            positiveOnClick = LoginRedirectClickListener(this),
            negativeLabel = null,
            negativeOnClick = null,
            cancel = false
        )
    }

    // Errors are swallowed because the view can be gone by the time the load finishes.
    fun setErrorVisible(show: Boolean) {
        try {
            // The error view is only ever shown here; onAfterViewCreated hides it again at the
            // start of a load.
            if (show) viewHelper.showView(view!!.findViewById(R.id.vw_error_view))
            // In both cases the progress bar is hidden and the refresh spinner stops.
            viewHelper.hideViewGone(view!!.findViewById(R.id.pb_line_up))
            viewHelper.setRefreshing(view!!.findViewById(R.id.sr_line_up), false)
        } catch (ignored: Exception) {
        }
    }

    fun triggerRetry() {
        // Shows the error state, which leaves the retry button for the user.
        setErrorVisible(true)
    }
}
