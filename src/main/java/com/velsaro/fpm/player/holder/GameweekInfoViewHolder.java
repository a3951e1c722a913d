/*
 * Shows a gameweek's date, bonus status and points status from an EventStati. Bonus is a boolean,
 * shown as added in green or as not added in the theme's secondary text colour. Points is a string
 * matched against two localized initials to show provisional, confirmed or a minus.
 */
package com.velsaro.fpm.player.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.log.TimeUnits;
import com.velsaro.fpm.model.EventStati;
import com.velsaro.fpm.view.util.UiHelper;

public final class GameweekInfoViewHolder extends RecyclerView.ViewHolder {
    private UiHelper viewHelper;

    public GameweekInfoViewHolder(View itemView) {
        super(itemView);
        this.viewHelper = AppState.INSTANCE.getAppComponent().getNotificationState();
    }

    /**
     * Each branch sets both the colour and the text of its view, so a recycled row never keeps the
     * colour or label of an earlier binding.
     */
    public final void bind(EventStati data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_gameweek_date), TimeUnits.TimeFormat.formatDayMonth(data.getDate()));

        if (data.getBonus_added()) {
            UiHelper.setTextColorRes((TextView) this.itemView.findViewById(R.id.tv_bonus_points), UiHelper.getAppColor(android.R.color.holo_green_light));
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_bonus_points), this.itemView.getContext().getString(R.string.added));

        } else {
            UiHelper.setTextColorRes((TextView) this.itemView.findViewById(R.id.tv_bonus_points), UiHelper.getThemeAttrValue(this.itemView.getContext(), android.R.attr.textColorSecondary));
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_bonus_points), this.itemView.getContext().getString(R.string.not_added));
        }
        // Points is compared with resource strings rather than fixed literals, so a match depends
        // on the current locale's provisional and confirmed initials. Intrinsics.areEqual accepts
        // null, so a null points value falls through to the minus case.
        if (Intrinsics.areEqual((Object) data.getPoints(), (Object) this.itemView.getContext().getString(R.string.provisional_initial))) {
            UiHelper.setTextColorRes((TextView) this.itemView.findViewById(R.id.tv_match_points), UiHelper.getThemeAttrValue(this.itemView.getContext(), android.R.attr.textColorSecondary));
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_match_points), this.itemView.getContext().getString(R.string.provisional));

        } else if (Intrinsics.areEqual((Object) data.getPoints(), (Object) this.itemView.getContext().getString(R.string.confirmed_initial))) {

            UiHelper.setTextColorRes((TextView) this.itemView.findViewById(R.id.tv_match_points), UiHelper.getAppColor(android.R.color.holo_green_light));
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_match_points), this.itemView.getContext().getString(R.string.confirmed));
        } else {
            // Any other value, including an empty string, shows a minus in the secondary text
            // colour.
            UiHelper.setTextColorRes((TextView) this.itemView.findViewById(R.id.tv_match_points), UiHelper.getThemeAttrValue(this.itemView.getContext(), android.R.attr.textColorSecondary));
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_match_points), this.itemView.getContext().getString(R.string.minus));
        }
    }
}
