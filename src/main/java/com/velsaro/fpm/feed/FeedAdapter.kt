/*
 * Turns a list of mixed row objects into RecyclerView rows. setData stores the list type, rows,
 * listener and optional entry id, then refreshes the list. getItemCount and getItemViewType read
 * that state to give each position a view-type constant, and onCreateViewHolder maps that constant
 * to a layout from LAYOUTS and a holder class. onBindViewHolder then picks the branch by holder
 * class and casts the row at that position to the class its holder expects. setData must run
 * before any row is bound, because binding unwraps the stored listener with a non-null assertion.
 */
package com.velsaro.fpm.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.R
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.ads2.NativeAdHolder
import com.velsaro.fpm.agreement.UserAgreement
import com.velsaro.fpm.api.generic.Generic
import com.velsaro.fpm.api.model.LeaguePhase
import com.velsaro.fpm.api.model.NewEntry
import com.velsaro.fpm.api.model.Standing
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.chip.holder.ChipViewHolder
import com.velsaro.fpm.confirm.TransferHistoryViewHolder
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.cup.CupMatch
import com.velsaro.fpm.cup.adapter.CupViewHolder
import com.velsaro.fpm.data.logging.AppLog
import com.velsaro.fpm.data.manager.ManagerChip
import com.velsaro.fpm.data.manager.ManagerHistoryContainer
import com.velsaro.fpm.data.manager.ManagerPast
import com.velsaro.fpm.data.manager.StarredManager
import com.velsaro.fpm.data.table.model.Entry
import com.velsaro.fpm.fixture.Fixture
import com.velsaro.fpm.fixture.adapter.FixtureViewHolder
import com.velsaro.fpm.fixtures.PlayerFixture
import com.velsaro.fpm.fixtures.PlayerHistoryContainer
import com.velsaro.fpm.fixtures.PlayerHistoryTeamContainer
import com.velsaro.fpm.gameweek.GameweekDetail
import com.velsaro.fpm.gameweek.GameweekTransfer
import com.velsaro.fpm.gameweek.holder.GameweekDetailViewHolder
import com.velsaro.fpm.gameweek.holder.GameweekTransferViewHolder
import com.velsaro.fpm.j.stats.MatchStat
import com.velsaro.fpm.league.ClassicLeague
import com.velsaro.fpm.live.Stat
import com.velsaro.fpm.managers.ManagerChipViewHolder
import com.velsaro.fpm.managers.PastSeasonViewHolder
import com.velsaro.fpm.managers.SeasonClickListener
import com.velsaro.fpm.managers.SeasonLongClickListener
import com.velsaro.fpm.managers.SeasonViewHolder
import com.velsaro.fpm.matchstats.MatchStatViewHolder
import com.velsaro.fpm.matchstats.MatchStatValueViewHolder
import com.velsaro.fpm.model.Element
import com.velsaro.fpm.model.notification.Notification
import com.velsaro.fpm.playerhistory.PlayerFixtureViewHolder
import com.velsaro.fpm.playerhistory.PlayerHistoryViewHolder
import com.velsaro.fpm.playerhistory.TeamHistoryViewHolder
import com.velsaro.fpm.prices.PriceChange
import com.velsaro.fpm.s.notifications.NotificationViewHolder
import com.velsaro.fpm.s.pricechange.PriceChangeViewHolder
import com.velsaro.fpm.s.statistic.StatisticViewHolder
import com.velsaro.fpm.transfer.TransferHistory
import com.velsaro.fpm.ui.adapter.ItemViewHolder
import com.velsaro.fpm.ui.agreement.AgreementViewHolder
import com.velsaro.fpm.ui.club.ClubRowViewHolder
import com.velsaro.fpm.ui.club.PlayerViewHolder
import com.velsaro.fpm.ui.generic.info.GenericInfoViewHolder
import com.velsaro.fpm.ui.generic.info.SimpleInfoViewHolder
import com.velsaro.fpm.ui.holder.AdViewHolder
import com.velsaro.fpm.ui.league.LeagueViewHolder
import com.velsaro.fpm.ui.phase.PhaseBaseHolder
import com.velsaro.fpm.ui.phase.PhaseListClickListener
import com.velsaro.fpm.ui.phase.PhaseListHolder
import com.velsaro.fpm.ui.phase.PhaseViewHolder
import com.velsaro.fpm.ui.placeholder.PlaceholderViewHolder
import com.velsaro.fpm.managers.ManagerHistoryViewHolder
import com.velsaro.fpm.s.statistic.FixtureViewHolder as StatisticFixtureViewHolder
import com.velsaro.fpm.ui.agreement2.ChangeLogViewHolder
import java.util.Calendar

/**
 * The one list adapter of the app. setData hands it the list type (an AppConstants value), the
 * rows and the listener that row clicks report to; each row gets the holder of its data class,
 * and the list type picks among holders of the same class. The row layouts are inflated here,
 * and itemView.tag holds the row position when the holder is bound. A NativeAdHolder row shows
 * its pre-inflated ad view.
 */
class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The AppConstants list type from setData. It switches the whole list into match-stat mode,
     * and it chooses between the two holders for Fixture rows and for Generic rows.
     */
    private var type = 0
    /**
     * Rows of any class. A null entry is a valid row and is shown as a placeholder.
     */
    private var list: List<Any?> = emptyList()
    /**
     * Stays null until setData runs. onBindViewHolder asserts it is non-null, so binding before
     * setData throws a NullPointerException.
     */
    private var callback: ErrorListener? = null
    /**
     * Only CupViewHolder reads this, and it unwraps it with !!. A list that holds CupMatch rows
     * must be set with a non-null entryId. The static setData never passes one.
     */
    private var entryId: Int? = null

    /**
     * The list is kept, not copied, so a caller that changes it and calls notifyItem* shows the
     * change. entryId is the manager entry that cup rows are shown for.
     */
    fun setData(type: Int, list: List<Any?>, callback: ErrorListener, entryId: Int? = null) {
        this.type = type
        this.list = list
        this.callback = callback
        this.entryId = entryId
        // Called after all four fields are set, so the full rebind reads the new type, list,
        // listener and entry id together.
        notifyDataSetChanged()
    }

    /**
     * A match-stat list holds one MatchStat; each row pairs the home and away value at its index.
     */
    private fun isStatValues() = type == AppConstants.getMatchStatEvent()

    /**
     * In match-stat mode the row count comes from the single MatchStat, not from the list size.
     */
    override fun getItemCount(): Int {
        // The isNotEmpty check keeps list[0] from throwing on an empty stat list. That case falls
        // through and returns 0.
        if (isStatValues() && list.isNotEmpty()) {
            val stat = list[0] as MatchStat
            // The count is the longer of the h and a lists, and a null list counts as 0. For
            // example, an h of 5 and an a of 3 gives 5 rows.
            return Math.max(stat.h?.size ?: 0, stat.a?.size ?: 0)
        }
        // In every other mode there is one row per list element, and null elements are included.
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returned before the list is read. In stat mode most positions lie past the one-element
        // list, so indexing it would throw.
        if (isStatValues()) return MATCH_STAT_VALUE
        // The first matching branch wins, so the order matters for any row that is an instance of
        // more than one listed class. A row of any other class throws here, so each new row class
        // needs a branch, a constant and, unless it is an ad, a LAYOUTS entry.
        return when (val item = list[position]) {
            is NativeAdHolder -> AD
            is com.velsaro.fpm.placer.Chip -> CHIP
            is TransferHistory -> TRANSFER_HISTORY
            is CupMatch -> CUP
            is Fixture -> if (type == AppConstants.statisticViewType()) STATISTIC_FIXTURE else FIXTURE
            is GameweekDetail -> GAMEWEEK_DETAIL
            is GameweekTransfer -> GAMEWEEK_TRANSFER
            is ManagerChip -> MANAGER_CHIP
            is ManagerPast -> PAST_SEASON
            is ManagerHistoryContainer -> MANAGER_HISTORY
            is MatchStat -> MATCH_STAT
            is PlayerFixture -> PLAYER_FIXTURE
            is PlayerHistoryContainer -> PLAYER_HISTORY
            is PlayerHistoryTeamContainer -> TEAM_HISTORY
            is Notification -> NOTIFICATION
            is PriceChange -> PRICE_CHANGE
            is Stat -> STATISTIC
            is UserAgreement -> AGREEMENT
            is AppLog -> CHANGE_LOG
            is Entry -> CLUB_ROW
            is Element -> CLUB_PLAYER
            is Generic -> if (type == AppConstants.summaryListType()) GENERIC_INFO else SIMPLE_INFO
            is ClassicLeague -> LEAGUE
            is LeaguePhase -> LEAGUE_PHASE
            is Standing -> STANDING
            is NewEntry -> ENTRY
            is FpmUser -> ITEM
            is StarredManager -> SEASON
            // Null rows use the progress layout through PlaceholderViewHolder.
            null -> PLACEHOLDER
            else -> throw IllegalArgumentException("No row for " + item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This check must come first, because AD has no LAYOUTS entry and getValue would throw
        // NoSuchElementException for it.
        if (viewType == AD) {
            // The ad row is a bare FrameLayout built in code. The ad view itself is added to it at
            // bind time.
            val frame = FrameLayout(parent.context)
            // MATCH_PARENT width and WRAP_CONTENT height let the frame take its height from
            // whatever ad view is put into it.
            frame.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return AdViewHolder(frame)
        }
        // getValue throws for a view type with no entry. Every constant from CHIP to PLACEHOLDER
        // has a layout.
        val view = LayoutInflater.from(parent.context).inflate(LAYOUTS.getValue(viewType), parent, false)
        // The holder class chosen here decides which onBindViewHolder branch runs and which class
        // the row is cast to, so the two must agree.
        return when (viewType) {
            CHIP -> ChipViewHolder(view)
            TRANSFER_HISTORY -> TransferHistoryViewHolder(view)
            CUP -> CupViewHolder(view)
            FIXTURE -> FixtureViewHolder(view)
            STATISTIC_FIXTURE -> StatisticFixtureViewHolder(view)
            GAMEWEEK_DETAIL -> GameweekDetailViewHolder(view)
            GAMEWEEK_TRANSFER -> GameweekTransferViewHolder(view)
            MANAGER_CHIP -> ManagerChipViewHolder(view)
            PAST_SEASON -> PastSeasonViewHolder(view)
            MANAGER_HISTORY -> ManagerHistoryViewHolder(view)
            MATCH_STAT -> MatchStatViewHolder(view)
            MATCH_STAT_VALUE -> MatchStatValueViewHolder(view)
            PLAYER_FIXTURE -> PlayerFixtureViewHolder(view)
            PLAYER_HISTORY -> PlayerHistoryViewHolder(view)
            TEAM_HISTORY -> TeamHistoryViewHolder(view)
            NOTIFICATION -> NotificationViewHolder(view)
            PRICE_CHANGE -> PriceChangeViewHolder(view)
            STATISTIC -> StatisticViewHolder(view)
            AGREEMENT -> AgreementViewHolder(view)
            CHANGE_LOG -> ChangeLogViewHolder(view)
            CLUB_ROW -> ClubRowViewHolder(view)
            CLUB_PLAYER -> PlayerViewHolder(view)
            GENERIC_INFO -> GenericInfoViewHolder(view)
            SIMPLE_INFO -> SimpleInfoViewHolder(view)
            LEAGUE -> LeagueViewHolder(view)
            LEAGUE_PHASE -> PhaseViewHolder(view)
            STANDING -> PhaseListHolder(view)
            ENTRY -> PhaseBaseHolder(view)
            SEASON -> SeasonViewHolder(view)
            PLACEHOLDER -> PlaceholderViewHolder(view)
            else -> ItemViewHolder(view)
        }
    }

    /**
     * Each branch casts list[position] to its holder's class, and a mismatch throws
     * ClassCastException. Fixture rows also get the row above them when it is a Fixture, and null
     * when it is position 0 or a row of another class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val callback = this.callback!!
        // Set on every bind because recycled holders move between positions. The match-stat branch
        // replaces it with a Boolean.
        holder.itemView.tag = position
        when (holder) {
            is AdViewHolder -> {
                // Every NativeAdHolder row must carry an ad view by the time it is bound, or the
                // !! throws.
                val adView = (list[position] as NativeAdHolder).adView!!
                val frame = holder.itemView as FrameLayout
                (adView.parent as ViewGroup?)?.removeView(adView)
                // Clears any ad left in this frame from the position it showed before.
                frame.removeAllViews()
                frame.addView(adView)
            }
            is MatchStatValueViewHolder -> {
                // Every value row reads the same MatchStat at index 0, whatever the position.
                val stat = list[0] as MatchStat
                // getOrNull gives null past the end of the shorter list. With h of 5 and a of 3,
                // position 4 gets h[4] and a null second value.
                holder.firstStat = stat.h?.getOrNull(position)
                holder.secondStat = stat.a?.getOrNull(position)
                // The divider under a row is hidden on the last row.
                holder.itemView.tag = position == itemCount - 1
                // bind runs after both values and the Boolean tag are set on the holder.
                holder.bind(callback)
            }
            is ChipViewHolder -> holder.bind(list[position] as com.velsaro.fpm.placer.Chip, callback)
            is TransferHistoryViewHolder -> holder.bind(list[position] as TransferHistory, callback)
            is CupViewHolder -> holder.bind(list[position] as CupMatch, callback, entryId!!)
            is FixtureViewHolder -> holder.bind(list[position] as Fixture, list.getOrNull(position - 1) as? Fixture, callback)
            is StatisticFixtureViewHolder -> holder.bind(list[position] as Fixture, callback)
            is GameweekDetailViewHolder -> holder.bind(list[position] as GameweekDetail)
            is GameweekTransferViewHolder -> holder.bind(list[position] as GameweekTransfer)
            is ManagerChipViewHolder -> holder.bind(list[position] as ManagerChip)
            is PastSeasonViewHolder -> holder.bind(list[position] as ManagerPast)
            is ManagerHistoryViewHolder -> holder.bind(list[position] as ManagerHistoryContainer, callback)
            is MatchStatViewHolder -> holder.bind(list[position] as MatchStat, callback)
            is PlayerFixtureViewHolder -> holder.bind(list[position] as PlayerFixture, callback)
            is PlayerHistoryViewHolder -> holder.itemView.setOnClickListener(
                PlayerHistoryViewHolder.PlayerHistoryToggleListener(
                    holder, list[position] as PlayerHistoryContainer, callback
                )
            )
            is TeamHistoryViewHolder -> (list[position] as PlayerHistoryTeamContainer).let {
                // This holder is filled here rather than through a bind method, by writing the
                // header and points text straight into the row's views.
                holder.itemView.findViewById<TextView>(R.id.tv_player_history_team).text = it.header
                holder.itemView.findViewById<TextView>(R.id.tv_player_history_points).text = it.points
                // The toggle listener gets the holder, the row's container and the list listener.
                holder.itemView.setOnClickListener(TeamHistoryViewHolder.TeamToggleListener(holder, it, callback))
            }
            is NotificationViewHolder -> holder.bind(list[position] as Notification, callback, Calendar.getInstance())
            is PriceChangeViewHolder -> holder.bind(list[position] as PriceChange, callback)
            is StatisticViewHolder -> holder.bind(list[position] as Stat)
            is AgreementViewHolder -> holder.bind(list[position] as UserAgreement)
            is ChangeLogViewHolder -> holder.bind(list[position] as AppLog, callback)
            is ClubRowViewHolder -> holder.bind(list[position] as Entry, callback)
            is PlayerViewHolder -> holder.bind(list[position] as Element, callback)
            is GenericInfoViewHolder -> holder.bind(list[position] as Generic, callback)
            is SimpleInfoViewHolder -> holder.bind(list[position] as Generic)
            is LeagueViewHolder -> holder.bind(list[position] as ClassicLeague, callback)
            is PhaseViewHolder -> holder.bind(list[position] as LeaguePhase, callback)
            is PhaseListHolder -> {
                // The Standing is kept on the holder as well as handed to the click listener.
                holder.data = list[position] as Standing
                // data was set on the line above from a non-null cast, so the !! holds.
                holder.itemView.setOnClickListener(PhaseListClickListener(callback, holder.data!!))
            }
            is SeasonViewHolder -> {
                val manager = list[position] as StarredManager
                // A non-empty alias is shown as-is. A null or empty alias falls back to the team
                // and name joined by " - ".
                holder.itemView.findViewById<android.widget.TextView>(R.id.tv_item_name).text = if (manager.alias.isNullOrEmpty()) "${manager.team} - ${manager.name}" else manager.alias
                // The click and the long click both report the same StarredManager to the list
                // listener.
                holder.itemView.setOnClickListener(SeasonClickListener(callback, manager))
                holder.itemView.setOnLongClickListener(SeasonLongClickListener(callback, manager))
            }
            is ItemViewHolder -> {
                holder.bind(list[position] as FpmUser)
                // This listener gets the holder, not the FpmUser, so it must read what it needs
                // from the holder when clicked.
                holder.itemView.setOnClickListener(ItemViewHolder.ItemClickListener(holder, callback))
            }
        }
    }

    /**
     * View-type ids run from 0 to 31 without a gap. getItemViewType returns them, and
     * onCreateViewHolder receives only this int, so each id must stay unique.
     */
    companion object {
        /**
         * Has no LAYOUTS entry. onCreateViewHolder builds its frame in code.
         */
        private const val AD = 0
        private const val CHIP = 1
        private const val TRANSFER_HISTORY = 2
        private const val CUP = 3
        private const val FIXTURE = 4
        private const val STATISTIC_FIXTURE = 5
        private const val GAMEWEEK_DETAIL = 6
        private const val GAMEWEEK_TRANSFER = 7
        private const val MANAGER_CHIP = 8
        private const val PAST_SEASON = 9
        private const val MANAGER_HISTORY = 10
        private const val MATCH_STAT = 11
        /**
         * Used for every row of a match-stat list, whatever the row object is.
         */
        private const val MATCH_STAT_VALUE = 12
        private const val PLAYER_FIXTURE = 13
        private const val PLAYER_HISTORY = 14
        private const val TEAM_HISTORY = 15
        private const val NOTIFICATION = 16
        private const val PRICE_CHANGE = 17
        private const val STATISTIC = 18
        private const val AGREEMENT = 19
        private const val CHANGE_LOG = 20
        private const val CLUB_ROW = 21
        private const val CLUB_PLAYER = 22
        private const val GENERIC_INFO = 23
        private const val SIMPLE_INFO = 24
        private const val LEAGUE = 25
        private const val LEAGUE_PHASE = 26
        private const val STANDING = 27
        private const val ENTRY = 28
        /**
         * ITEM and SEASON share item_row but get different holders, ItemViewHolder and
         * SeasonViewHolder.
         */
        private const val ITEM = 29
        private const val SEASON = 30
        /**
         * The id for null rows.
         */
        private const val PLACEHOLDER = 31

        /**
         * Row layout of each holder.
         */
        private val LAYOUTS = mapOf(
            CHIP to R.layout.item_chip,
            TRANSFER_HISTORY to R.layout.item_transfer_history,
            CUP to R.layout.item_cup,
            FIXTURE to R.layout.item_fixture,
            STATISTIC_FIXTURE to R.layout.item_statistic_fixture,
            GAMEWEEK_DETAIL to R.layout.item_gameweek_detail,
            GAMEWEEK_TRANSFER to R.layout.item_gameweek_transfer,
            MANAGER_CHIP to R.layout.item_manager_chip,
            PAST_SEASON to R.layout.item_past_season,
            MANAGER_HISTORY to R.layout.item_manager_history,
            MATCH_STAT to R.layout.item_match_stat,
            MATCH_STAT_VALUE to R.layout.item_match_stat_value,
            PLAYER_FIXTURE to R.layout.item_player_fixture,
            PLAYER_HISTORY to R.layout.item_player_history,
            TEAM_HISTORY to R.layout.item_team_history,
            NOTIFICATION to R.layout.item_notification,
            PRICE_CHANGE to R.layout.item_price_change,
            STATISTIC to R.layout.item_statistic,
            AGREEMENT to R.layout.item_agreement,
            CHANGE_LOG to R.layout.item_change_log,
            CLUB_ROW to R.layout.item_club_row,
            CLUB_PLAYER to R.layout.item_club_player,
            GENERIC_INFO to R.layout.item_generic_info,
            SIMPLE_INFO to R.layout.item_simple_info,
            LEAGUE to R.layout.item_league,
            LEAGUE_PHASE to R.layout.item_league_phase,
            STANDING to R.layout.item_standing,
            ENTRY to R.layout.item_new_entry,
            ITEM to R.layout.item_row,
            SEASON to R.layout.item_row,
            PLACEHOLDER to R.layout.item_progress
        )

        /**
         * The static form Java callers and the history holders use.
         */
        @JvmStatic
        fun setData(adapter: FeedAdapter, type: Int, list: List<Any?>, callback: ErrorListener) =
            adapter.setData(type, list, callback)
    }
}
