/*
 * Fills one league-table row from an Entry. bind writes the club abbreviation, the position and
 * six overall-stat counts into text views, then sets the status icon and the row's highlight and
 * click behaviour. Both helpers come from the app-wide component in the constructor. The current
 * row gets an accent background and no click handler. Any other row gets a transparent background
 * and a ClickListener that sends a key and the club abbreviation to the callback.
 */
package com.velsaro.fpm.ui.club;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.data.table.model.Club;
import com.velsaro.fpm.data.table.model.Entry;
import com.velsaro.fpm.data.table.model.OverallStats;
import com.velsaro.fpm.data.table.model.Team;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.util.UiHelper;

public final class ClubRowViewHolder extends RecyclerView.ViewHolder
{
    public ClubRowViewHolder(View itemView)
    {
        super(itemView);

        // A null itemView throws NullPointerException here. Both helpers are fetched once per
        // holder and reused by every later bind.
        if (itemView == null) Intrinsics.throwNpe();
        this.viewHelper = AppState.Companion.getAppComponent().getUiHelper();
        this.teamLookup = AppState.Companion.getAppComponent().getEventUtils();
    }

    private UiHelper viewHelper;
    private EventUtils teamLookup;

    /**
     * data and callback must be non-null. Holders are recycled, so each call must set every widget
     * it touches again, overwriting what an earlier Entry left behind.
     */
    public final void bind(Entry data, ErrorListener callback)
    {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        TextView teamView = (TextView) this.itemView.findViewById(R.id.tv_club_team);
        Team team = data.getTeam();
        // Team, club and abbreviation must all be present; any null throws NullPointerException
        // before the first text view is filled.
        if (team == null) Intrinsics.throwNpe();
        Club club = team.getClub();
        if (club == null) Intrinsics.throwNpe();
        String clubValue = club.getAbbr();
        if (clubValue == null) Intrinsics.throwNpe();
        this.viewHelper.setTextValue(teamView, clubValue);

        TextView positionView = (TextView) this.itemView.findViewById(R.id.tv_club_position);
        Integer position = data.getPosition();
        // String.valueOf on a null Integer gives the text "null" instead of failing. A missing
        // position therefore shows as that word here and only throws later, in updatePositionIcon.
        this.viewHelper.setTextValue(positionView, String.valueOf(position));

        TextView plView = (TextView) this.itemView.findViewById(R.id.tv_club_pl);
        // Overall stats must be non-null. Each column fetches and checks them again, and a null
        // count inside them is shown as "null" text.
        OverallStats oStats = data.getOverall();
        if (oStats == null) Intrinsics.throwNpe();
        Integer matchesPlayedValue = oStats.getPlayed();
        this.viewHelper.setTextValue(plView, String.valueOf(matchesPlayedValue));

        TextView wonView = (TextView) this.itemView.findViewById(R.id.tv_club_won);
        OverallStats oStats1 = data.getOverall();
        if (oStats1 == null) Intrinsics.throwNpe();
        Integer matchesWonValue = oStats1.getWon();
        this.viewHelper.setTextValue(wonView, String.valueOf(matchesWonValue));

        TextView drawnView = (TextView) this.itemView.findViewById(R.id.tv_club_draw);
        OverallStats oStats2 = data.getOverall();
        if (oStats2 == null) Intrinsics.throwNpe();
        Integer matchesDrawnValue = oStats2.getDrawn();
        this.viewHelper.setTextValue(drawnView, String.valueOf(matchesDrawnValue));

        TextView lostView = (TextView) this.itemView.findViewById(R.id.tv_club_lost);
        OverallStats oStats3 = data.getOverall();
        if (oStats3 == null) Intrinsics.throwNpe();
        Integer matchesLostValue = oStats3.getLost();
        this.viewHelper.setTextValue(lostView, String.valueOf(matchesLostValue));

        TextView gdView = (TextView) this.itemView.findViewById(R.id.tv_club_gd);
        OverallStats oStats4 = data.getOverall();
        if (oStats4 == null) Intrinsics.throwNpe();
        Integer goalsDifferenceValue = oStats4.getGoalsDifference();
        // No formatting is applied, so a goals difference of -3 is shown as "-3".
        this.viewHelper.setTextValue(gdView, String.valueOf(goalsDifferenceValue));

        TextView ptsView = (TextView) this.itemView.findViewById(R.id.tv_club_pts);
        OverallStats oStats5 = data.getOverall();
        if (oStats5 == null) Intrinsics.throwNpe();
        Integer pointsValue = oStats5.getPoints();
        this.viewHelper.setTextValue(ptsView, String.valueOf(pointsValue));

        // This runs before the current-row check, so every row gets its icon, highlighted or not.
        this.updatePositionIcon(data);

        // Both branches set the background and the listener. A recycled view that last held the
        // current row loses its accent, and one that last held another row gets a fresh listener.
        if (data.getCurrent())
        {
            View backgroundView = this.itemView.findViewById(R.id.vw_club_position);
            if (backgroundView == null) Intrinsics.throwNpe();

            TextView teamView1 = (TextView) this.itemView.findViewById(R.id.tv_club_team);
            Context context = teamView1.getContext();
            this.viewHelper.setViewBackgroundColor(backgroundView, this.viewHelper.getThemeAttrValue(context, R.attr.colorAccentSecondary));
            // With the listener cleared, tapping the current club's own row sends nothing to the
            // callback.
            this.itemView.setOnClickListener(null);
        }
        else
        {
            View backgroundView = this.itemView.findViewById(R.id.vw_club_position);
            if (backgroundView == null) Intrinsics.throwNpe();

            this.viewHelper.setViewBackgroundColor(backgroundView, this.viewHelper.getAppColor(android.R.color.transparent));
            // A new listener is built on each bind and holds this Entry, so a click reports the
            // club from the latest bind.
            this.itemView.setOnClickListener(new ClubRowViewHolder.ClickListener(callback, data));
        }
    }

    // Shows whether the club rose, fell or kept its place against its starting position.
    private void updatePositionIcon(Entry data)
    {
        // Example: position 3 against starting position 5 takes the first branch (3 < 5) and shows
        // ic_rise tinted green at 0.75 scale. Position 7 against 5 shows ic_fall tinted red. Equal
        // values show ic_lens in pitchBorderColor at 0.4 scale. Either value null throws
        // NullPointerException.
        Integer position = data.getPosition();
        if (position == null) Intrinsics.throwNpe();

        int iPos = position;
        Integer positionStarting = data.getStartingPosition();
        if (positionStarting == null) Intrinsics.throwNpe();

        int iPosStarting = positionStarting;
        if (iPos < iPosStarting)
        {
            this.viewHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_club_status), R.drawable.ic_rise);
            ImageView iv = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            Integer riseColor = this.viewHelper.getColorFromAttr(this.itemView, android.R.color.holo_green_light);
            // A null tint from the helper throws NullPointerException instead of leaving the icon
            // untinted.
            if (riseColor == null) Intrinsics.throwNpe();

            this.viewHelper.setImageTint(iv, riseColor);
            ImageView icon = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            // This throws if the layout has no iv_club_status view, before scaling is applied.
            Intrinsics.checkExpressionValueIsNotNull(icon, "itemView.iv_club_status");

            this.viewHelper.setImageScale(icon, 0.75F, 0.75F);
        }
        else if (iPos > iPosStarting)
        {
            this.viewHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_club_status), R.drawable.ic_fall);

            ImageView iv = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            Integer fallColor = this.viewHelper.getColorFromAttr(this.itemView, android.R.color.holo_red_light);
            if (fallColor == null) Intrinsics.throwNpe();

            this.viewHelper.setImageTint(iv, fallColor);
            ImageView icon = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            Intrinsics.checkExpressionValueIsNotNull(icon, "itemView.iv_club_status");

            this.viewHelper.setImageScale(icon, 0.75F, 0.75F);
        }
        else
        {
            this.viewHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_club_status), R.drawable.ic_lens);

            ImageView iv2 = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            ImageView iv3 = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            Intrinsics.checkExpressionValueIsNotNull(iv3, "itemView.iv_club_status");
            Context context = iv3.getContext();
            this.viewHelper.setImageTint(iv2, this.viewHelper.getThemeAttrValue(context, R.attr.pitchBorderColor));

            ImageView view = (ImageView) this.itemView.findViewById(R.id.iv_club_status);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.iv_club_status");

            // At 0.4, the no-change icon stays smaller than the rise and fall icons, which use
            // 0.75.
            this.viewHelper.setImageScale(view, 0.4F, 0.4F);
        }
    }

    // Passes the click key and the club's abbreviation to the callback.
    final class ClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            // The abbreviation is read when the click happens, not at bind time. A missing team,
            // club or abbreviation throws NullPointerException inside the click handler.
            Object[] args = new Object[2];
            args[0] = AppConstants.getClubClickKey();
            Team team = this.data.getTeam();
            if (team == null) Intrinsics.throwNpe();
            Club club = team.getClub();
            if (club == null) Intrinsics.throwNpe();
            String abbr = club.getAbbr();
            if (abbr == null) Intrinsics.throwNpe();
            args[1] = abbr;
            // The callback gets a two-item list, with the click key at index 0 and the
            // abbreviation at index 1.
            this.callback.onError(CollectionsKt.listOf(args));
        }

        /**
         * Both fields are set once in the constructor, which ties each listener to one callback
         * and one Entry.
         */
        final ErrorListener callback;

        final Entry data;
        
        ClickListener(ErrorListener callback, Entry data)
        {
            super();

            this.callback = callback;
            this.data = data;
        }
    }
}
