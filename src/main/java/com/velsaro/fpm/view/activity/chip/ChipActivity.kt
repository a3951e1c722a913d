/*
 * Shows the team's chips in a list and lets the user activate or cancel one, in either an edit
 * mode or a direct-save mode. onInit reads the mode from the launch extras and picks the chip
 * list. displayChips sorts the list and hands it to the feed adapter, which reports taps back
 * through onError as an action string plus a Chip. In edit mode an activation is only stored on
 * TeamManager. Otherwise a confirmation dialog fills chipSelection and launchUpdateData saves it
 * off the main thread, possibly showing an interstitial ad before finishing.
 */
package com.velsaro.fpm.view.activity.chip

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.feed.FeedAdapter
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.ads.AdController
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.ChipActions
import com.velsaro.fpm.constants.StatusCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.lineup.LineupState
import com.velsaro.fpm.lineup.TeamManager
import com.velsaro.fpm.placer.Chip
import com.velsaro.fpm.j.team.MyTeamUpdate
import com.velsaro.fpm.placer.Placer
import com.velsaro.fpm.presenter.MyTeamPresenter
import com.velsaro.fpm.view.activity.BaseActivity
import com.velsaro.fpm.view.util.ViewUtils
import com.google.android.gms.ads.AdListener
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChipActivity : BaseActivity(), View.OnClickListener, ErrorListener {

    /**
     * Taken from the app-wide component at construction, so every instance gets whatever presenter
     * and adapter that graph provides.
     */
    private val presenter: MyTeamPresenter = AppState.appComponent().presenterModule().myTeamPresenter()
    private val chipsAdapter: FeedAdapter = AppState.telemetry().feedAdapter()

    private var progressMessage: String? = null
    private var chipChanged = false
    /**
     * Only set outside edit mode; the dialog listeners and launchUpdateData dereference it, so
     * those paths must not run in edit mode.
     */
    private var chipSelection: MyTeamUpdate? = null
    private var chips: MutableList<Chip>? = null
    private var adPlacers: List<Placer>? = null
    /**
     * Both dialog listeners are stored in fields inherited from BaseActivity rather than held
     * locally.
     */
    private var positiveClickListener: DialogInterface.OnClickListener? get() = clickListener; set(value) { clickListener = value }
    private var negativeClickListener: DialogInterface.OnClickListener? get() = secondaryClickListener; set(value) { secondaryClickListener = value }
    private val viewHelper get() = uiHelper

    companion object {
        /**
         * Kept in the companion object, so it is shared by every ChipActivity instance; onInit
         * overwrites it on each launch.
         */
        private var editMode = false

        fun isEditMode() = editMode
    }

    override fun onInit() {
        // Requires launch extras; starting the activity without them throws here.
        this.extras = intent.extras!!
        editMode = extras.getBoolean("BUNDLE_456278394", false)
        if (editMode) {
            // In edit mode the chips come from TeamManager; otherwise they come from LineupState,
            // which also supplies the current picks.
            chips = TeamManager.getTeam()!!.chips!! as MutableList<Chip>
        } else {
            chips = LineupState.getTeam()!!.chips!! as MutableList<Chip>
            // The update starts with no chip and a new mutable list of the current picks; a
            // confirmation dialog later fills in or clears the chip.
            chipSelection = MyTeamUpdate(null, LineupState.getTeam()!!.picks!!.toMutableList())
        }
    }

    override fun onLoadData() {
        try {
            interstitialAd = null
            // Any exception while fetching placements or starting the ad load leaves
            // interstitialAd null, so a successful save simply finishes instead of showing an ad.
            adPlacers = adController.getIsndByPos(StatusCodes.getChipAdsKey())
            // The ad is only requested for non-premium users when placements are enabled.
            adPlacers?.let { if (!AppState.isPremium() && AppState.notificationState().placements!!) loadInterstitialAd() }
        } catch (e: Exception) {
            interstitialAd = null
        }
        ViewUtils.setupRecyclerView(findViewById(R.id.rv_chips), true, true)
    }

    override fun onCreateContent(bundle: Bundle?) {
        setContentView(R.layout.activity_chip)
    }

    override fun onError(data: Any) {

        if (data is MutableList<*>) {

            // The adapter sends a list whose first item is the action name and whose second is the
            // tapped Chip.
            when (data[0] as String) {

                ChipActions.getCancelChipAction() -> {
                    positiveClickListener = DialogInterface.OnClickListener { _, _ ->
                        chipSelection!!.chip = null
                        progressMessage = uiHelper.getResourceString(this, R.string.deactivating_chip)
                        launchUpdateData()
                    }
                    negativeClickListener = CloseDialogListener()
                    val title = localizeChipName((data[1] as Chip).name!!)
                    val message = uiHelper.getResourceString(this, R.string.cancel_chip)
                    viewHelper.showAlertDialog(
                        this, title, message, getString(R.string.yes),
                        positiveClickListener!!, uiHelper.getResourceString(this, R.string.no), negativeClickListener, false
                    )
                }

                ChipActions.getActivateChipAction() -> {
                    if (editMode) {
                        // Edit mode makes no server call: the chip is parked on TeamManager and
                        // the activity finishes with RESULT_OK.
                        TeamManager.setPendingChip(data[1] as Chip)
                        chipChanged = true
                        onBackPressed()
                    } else {
                        positiveClickListener = DialogInterface.OnClickListener { _, _ ->
                            chipSelection!!.chip = (data[1] as Chip).name
                            progressMessage = uiHelper.getResourceString(this, R.string.activating_chip)
                            launchUpdateData()
                        }
                        negativeClickListener = DismissDialogListener()
                        val title = localizeChipName((data[1] as Chip).name!!)
                        val message = uiHelper.getResourceString(this, R.string.activate_chip)
                        viewHelper.showAlertDialog(
                            this, title, message, getString(R.string.yes),
                            positiveClickListener!!, uiHelper.getResourceString(this, R.string.no), negativeClickListener, false
                        )
                    }
                }
            }
        }
    }

    /**
     * The same routine backs the retry button, so it can run more than once.
     */
    override fun initViews() = displayChips()

    fun displayChips() {
        try {
            if (chips!!.size > 0) {
                if (editMode) {
                    // Both comparators compare b's chip_type to a's, giving descending order; for
                    // example types 1, 3, 2 become 3, 2, 1.
                    if (chips!!.size > 1) chips!!.sortWith(EditChipTypeComparator())
                } else {
                    if (chips!!.size > 1) chips!!.sortWith(ChipTypeDescComparator())
                    // asReversed returns a reversed view over the sorted list, so the non-edit
                    // list shows ascending order, 1, 2, 3 in the example above.
                    chips = chips!!.asReversed()
                }

                chipsAdapter.setData(AppConstants.getFeedChipPlacement(), chips!! as MutableList<Any?>, this)
                val recyclerView = findViewById<RecyclerView>(R.id.rv_chips)
                recyclerView.adapter = chipsAdapter
                ViewUtils.showView(findViewById<RecyclerView>(R.id.rv_chips))
                ViewUtils.hideViewGone(findViewById<TextView>(R.id.tv_empty_chips))
            } else {
                ViewUtils.showView(findViewById<TextView>(R.id.tv_empty_chips))
                ViewUtils.hideViewGone(findViewById<RecyclerView>(R.id.rv_chips))
            }

            ViewUtils.hideViewGone(findViewById<View>(R.id.pb_chips))

        } catch (e: Exception) {
            // Any failure while binding hides the spinner and shows the error view, whose retry
            // button calls this method again.
            ViewUtils.hideViewGone(findViewById<View>(R.id.pb_chips))
            ViewUtils.showView(findViewById<View>(R.id.vw_error_view))
        }
    }

    override fun onPauseExtra() {}

    override fun bindListeners() {
        findViewById<ImageButton>(R.id.ib_back_chips).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(this)
    }

    override fun unbindListeners() {
        findViewById<ImageButton>(R.id.ib_back_chips).setOnClickListener(null)
        findViewById<TextView>(R.id.bt_retry).setOnClickListener(null)
    }

    override fun onBackPressed() {
        // The caller sees RESULT_OK only after a chip was activated in edit mode or a save
        // succeeded.
        setResult(if (chipChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.bt_retry -> displayChips()
            R.id.ib_back_chips -> onBackPressed()
        }
    }

    private fun loadInterstitialAd() {
        val adListener = InterstitialAdListener()
        AppConstants.uiScope().async {
            // Uses the first placement's id; the listener is attached only if an ad object comes
            // back.
            interstitialAd = AdController.loadInterstitial(this@ChipActivity, adPlacers!![0].id!!)
            if (interstitialAd != null) {
                interstitialAd!!.adListener = adListener
            }
        }
    }

    class CloseDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            dialogInterface!!.dismiss()
        }
    }

    class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            dialogInterface!!.dismiss()
        }
    }

    inner class InterstitialAdListener : AdListener() {

        override fun onAdClosed() {
            super.onAdClosed()
            // Closing the ad after a successful save is what finishes the activity in that path.
            interstitialAd = null
            onBackPressed()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
        }
    }

    private fun localizeChipName(name: String): String {
        // Each alias string maps to its display name; any other name is returned capitalized, so
        // "foo" becomes "Foo".
        return if (name == uiHelper.getResourceString(this, R.string.wildcard_alias)) {
            uiHelper.getResourceString(this, R.string.wildcard)
        } else if (name == uiHelper.getResourceString(this, R.string.freehit_alias)) {
            uiHelper.getResourceString(this, R.string.free_hit)
        } else if (name == uiHelper.getResourceString(this, R.string.bboost_alias)) {
            uiHelper.getResourceString(this, R.string.bboost)
        } else if (name == uiHelper.getResourceString(this, R.string.triple_captain_alias)) {
            uiHelper.getResourceString(this, R.string.triple_captain)
        } else {
            name.capitalize()
        }
    }

    /**
     * progressMessage must be set before this is launched, as both dialog listeners do.
     */
    private fun launchUpdateData() = AppConstants.uiScope().launch {

        try {
            viewHelper.showProgressDialog(this@ChipActivity, progressMessage!!)
            val data = withContext(AppConstants.dispatchers().io()) {
                // The save runs on the IO dispatcher with the player's entry id and the pending
                // chipSelection.
                presenter.update(AppState.settings().player!!.entry!!.toString(), chipSelection!!)
            }

            try {
                when (data) {
                    is Boolean -> if (data) {
                        chipChanged = true
                        interstitialAd?.let {
                            if (it.isLoaded) showInterstitialAd() else onBackPressed()
                        } ?: onBackPressed()
                    } else showErrorDialog()
                    is String -> when (data) {
                        AppConstants.errorResult() -> showErrorDialog()
                        // The gameweek-updating result opens that screen instead; any other string
                        // leaves the user on this screen with only the progress dialog dismissed.
                        AppConstants.gameweekUpdatingResult() -> openGameweekUpdate()
                        else -> {}
                    }
                }
                viewHelper.dismissProgressDialog()
                // Returning here skips the shared failure handling below, which any exception in
                // either block reaches.
                return@launch
            } catch (e: Exception) { }
        } catch (e: Exception) { }

        // Any failure above ends here
        viewHelper.dismissProgressDialog()
        showErrorDialog()
    }

    class EditChipTypeComparator<T> : Comparator<T> {

        /**
         * Casting to Chip means these comparators only work on lists of Chip.
         */
        override fun compare(a: T, b: T): Int = compareValues(
            (b as Chip?)!!.chip_type,
            (a as Chip?)!!.chip_type
        )
    }

    class ChipTypeDescComparator<T> : Comparator<T> {

        override fun compare(a: T, b: T): Int = compareValues(
            (b as Chip?)!!.chip_type,
            (a as Chip?)!!.chip_type
        )
    }
}
