/*
 * Fills one RecyclerView row with a cup match seen from a given entry: the gameweek, the
 * opponent's name, a score line, and a win or loss icon that may carry a tiebreak mark. The
 * constructor takes its helpers from the app-wide component, and bind then writes every view in
 * order. Later steps read text set by earlier ones. Each bind also installs a click listener that
 * reports the bound match to the caller's ErrorListener as a two-element list.
 */
package com.velsaro.fpm.cup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.cup.CupMatch;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.view.activity.util.ActivityUtils;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import kotlin.collections.CollectionsKt;

public final class CupViewHolder extends RecyclerView.ViewHolder {
    private ErrorListener callback;
    private CupMatch match;
    private ActivityUtils activityHelper;
    private UiHelper viewUtils;
    private ViewUtils resourceUtils;

    /**
     * The three helpers are fetched from AppState's component when the holder is built, so that
     * component must exist before the adapter creates any holder.
     */
    public CupViewHolder(View view) {
        super(view);
        this.activityHelper = AppState.Companion.getAppComponent().getActivityUtils();
        this.viewUtils = AppState.Companion.getAppComponent().getUiHelper();
        this.resourceUtils = AppState.Companion.getAppComponent().getViewUtils();
    }

    /**
     * Besides data and callback, bind throws a NullPointerException if the match has no event, no
     * entry_1_entry, or no name for the opponent it picks. entryId decides which side of the match
     * counts as "own".
     */
    public final void bind(CupMatch data, ErrorListener callback, int entryId) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
        this.match = data;
        TextView gameweekView = (TextView) itemView.findViewById(R.id.tv_cup_gw);
        Integer event = data.getEvent();
        if (event == null) {
            Intrinsics.throwNpe();
        }

        // The gameweek shows as a plain decimal number, for example event 7 shows as "7".
        UiHelper.setTextValue(gameweekView, String.valueOf(event.intValue()));
        String opponentName;
        Integer firstEntry = data.getEntry_1_entry();
        if (firstEntry == null) {
            Intrinsics.throwNpe();
        }

        // The opponent is whichever entry is not the given one
        if (entryId == firstEntry.intValue()) {
            // This branch is taken only when entryId equals entry 1, so any other id, including
            // one matching neither entry, falls to the else branch and shows entry 1's name.
            TextView opponentView = (TextView) itemView.findViewById(R.id.tv_cup_opponent);
            opponentName = data.getEntry_2_name();
            if (opponentName == null) {
                Intrinsics.throwNpe();
            }

            UiHelper.setTextValue(opponentView, opponentName);
        } else {
            TextView opponentView = (TextView) itemView.findViewById(R.id.tv_cup_opponent);
            opponentName = data.getEntry_1_name();
            if (opponentName == null) {
                Intrinsics.throwNpe();
            }

            UiHelper.setTextValue(opponentView, opponentName);
        }

        TextView pointsView;
        String pointsText;
        // A score is built only when both sides have points. In both branches the opponent's
        // points come first and the viewer's last. For example, entry 1 with 50 and entry 2 with
        // 42, viewed as entry 1, gives "42 ", the dash string, " 50".
        if (data.getEntry_1_points() != null && data.getEntry_2_points() != null) {
            firstEntry = data.getEntry_1_entry();
            if (firstEntry == null) {
                Intrinsics.throwNpe();
            }

            if (entryId == firstEntry.intValue()) {
                pointsView = (TextView) itemView.findViewById(R.id.tv_cup_points);
                StringBuilder builder = new StringBuilder();
                Integer secondPoints = data.getEntry_2_points();
                if (secondPoints == null) {
                    Intrinsics.throwNpe();
                }

                builder = builder.append(secondPoints.intValue()).append(" ");
                Context context = itemView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                builder = builder.append(ViewUtils.getResourceString(context, R.string.dash));
                builder = builder.append(" ");
                // No null check is needed here, since the enclosing condition already proved
                // entry_1_points non-null.
                pointsText = builder.append(data.getEntry_1_points().intValue()).toString();
                Intrinsics.checkExpressionValueIsNotNull(pointsText, "StringBuilder().append(d\u2026ntry_1_points).toString()");
            } else {
                pointsView = (TextView) itemView.findViewById(R.id.tv_cup_points);
                StringBuilder builder = new StringBuilder();
                Integer firstPoints = data.getEntry_1_points();
                if (firstPoints == null) {
                    Intrinsics.throwNpe();
                }

                builder = builder.append(firstPoints.intValue()).append(" ");
                Context context = itemView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                builder = builder.append(ViewUtils.getResourceString(context, R.string.dash));
                builder = builder.append(" ");
                // The same holds for entry_2_points in this branch.
                pointsText = builder.append(data.getEntry_2_points().intValue()).toString();
                Intrinsics.checkExpressionValueIsNotNull(pointsText, "StringBuilder().append(d\u2026ntry_2_points).toString()");
            }
        } else {
            // With either side's points missing, the score view holds only the dash string.
            pointsView = (TextView) itemView.findViewById(R.id.tv_cup_points);
            Context context = itemView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            pointsText = ViewUtils.getResourceString(context, R.string.dash);
        }

        // The score must be written before the winner checks below, because the tiebreak branches
        // read it back from this view to build their text.
        UiHelper.setTextValue(pointsView, pointsText);

        // With no winner set, the score text stays as set above and the status icon is cleared, as
        // a recycled row may still show an earlier match's icon.
        if (data.getWinner() != null) {
            Integer winner = data.getWinner();
            // Any winner other than entryId counts as a loss for this row, so a viewer id that
            // matches neither entry is always shown a loss once a winner is set.
            if (winner == null || winner.intValue() != entryId) {
                viewUtils.loadImage((ImageView) itemView.findViewById(R.id.iv_cup_status),
                        Integer.valueOf(R.drawable.ic_close), null);
                UiHelper.setImageTint((ImageView) itemView.findViewById(R.id.iv_cup_status),
                        UiHelper.getAppColor(android.R.color.holo_red_light));
                // On a loss with a tiebreak, the starr_sign string is put in front of the score
                // written above, for example "<starr_sign>42 - 50".
                if (data.getTiebreak() != null) {
                    TextView tiebreakView = (TextView) itemView.findViewById(R.id.tv_cup_points);
                    View holderView = itemView;
                    Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
                    StringBuilder builder = new StringBuilder().append(holderView.getContext().getString(R.string.starr_sign));
                    TextView currentPoints = (TextView) itemView.findViewById(R.id.tv_cup_points);
                    Intrinsics.checkExpressionValueIsNotNull(currentPoints, "itemView.tv_cup_points");
                    String tiebreakText = builder.append(currentPoints.getText()).toString();
                    Intrinsics.checkExpressionValueIsNotNull(tiebreakText, "StringBuilder().append(i\u2026p_points.text).toString()");
                    UiHelper.setTextValue(tiebreakView, tiebreakText);
                }
            } else {
                // A winner equal to entryId marks the row as won: a check icon tinted dark green.
                viewUtils.loadImage((ImageView) itemView.findViewById(R.id.iv_cup_status),
                        Integer.valueOf(R.drawable.ic_check), null);
                UiHelper.setImageTint((ImageView) itemView.findViewById(R.id.iv_cup_status),
                        UiHelper.getAppColor(android.R.color.holo_green_dark));
                // On a win with a tiebreak, starr_sign goes after the score instead of before it,
                // so the mark's side tells a win from a loss.
                if (data.getTiebreak() != null) {
                    TextView tiebreakView = (TextView) itemView.findViewById(R.id.tv_cup_points);
                    TextView currentPoints = (TextView) itemView.findViewById(R.id.tv_cup_points);
                    Intrinsics.checkExpressionValueIsNotNull(currentPoints, "itemView.tv_cup_points");
                    StringBuilder builder = new StringBuilder().append(currentPoints.getText());
                    String tiebreakText = builder.append(itemView.getContext().getString(R.string.starr_sign)).toString();
                    Intrinsics.checkExpressionValueIsNotNull(tiebreakText, "StringBuilder().append(i\u2026g.starr_sign)).toString()");
                    UiHelper.setTextValue(tiebreakView, tiebreakText);
                }
            }
        } else {
            // Passing null as the image source clears the icon, and clearing the color filter
            // removes any red or green tint left from a row bound earlier.
            viewUtils.loadImage((ImageView) itemView.findViewById(R.id.iv_cup_status), null, null);
            ((ImageView) itemView.findViewById(R.id.iv_cup_status)).clearColorFilter();
        }

        // The listener is replaced on each bind, so a click reports the match bound last and not
        // one from an earlier use of this recycled row.
        itemView.setOnClickListener((View.OnClickListener) (new CupClickListener(callback, data)));
    }

    /**
     * Keeps the callback and match captured at bind time, so a click needs no state from the
     * holder.
     */
    private static final class CupClickListener implements View.OnClickListener {
        final ErrorListener callback;
        final CupMatch match;

        CupClickListener(ErrorListener callback, CupMatch match) {
            this.callback = callback;
            this.match = match;
        }

        @Override
        public final void onClick(View view) {
            ErrorListener listener = this.callback;
            Object[] payload = new Object[2];
            payload[0] = AppConstants.getCupClickAction();
            payload[1] = this.match;
            // The list holds exactly two elements in a fixed order: the cup click action constant
            // first and the match second. It goes through onError, the only method of the callback
            // used here.
            listener.onError(CollectionsKt.listOf(payload));
        }
    }
}
