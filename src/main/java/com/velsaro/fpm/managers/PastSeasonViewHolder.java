/*
 * Fills one past-season row. bind reads the season name, rank and total points from a ManagerPast
 * and writes them into three TextViews found under itemView. The two numbers go through
 * StringUtils.Companion.formatNumber first. The constructor fetches the UiHelper from the app
 * component.
 */
package com.velsaro.fpm.managers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.data.manager.ManagerPast;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.log.StringUtils;
import com.velsaro.fpm.view.util.UiHelper;

public final class PastSeasonViewHolder extends RecyclerView.ViewHolder {
    private UiHelper viewUtils;

    public PastSeasonViewHolder(View view) {
        super(view);
        // A null view is rejected with a NullPointerException.
        if (view == null) {
            Intrinsics.throwNpe();
        }
        viewUtils = AppState.INSTANCE.getAppComponent().getUiHelper();
    }

    /**
     * Binds data to UI
     */
    public final void bind(ManagerPast data) {
        Intrinsics.checkParameterIsNotNull((Object) data, "data");
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
        TextView tv_past_season_first = (TextView) view.findViewById(R.id.tv_past_season_first);
        String season_name = data.getSeason_name();
        // Each field is required. A null season name, rank or total points makes bind throw
        // NullPointerException, and any TextViews set before that point keep their new text.
        if (season_name == null) {
            Intrinsics.throwNpe();
        }
        UiHelper.setTextValue(tv_past_season_first, season_name);
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        TextView tv_past_season_second = (TextView) view2.findViewById(R.id.tv_past_season_second);
        Integer rank = data.getRank();
        if (rank == null) {
            Intrinsics.throwNpe();
        }
        // Rank and total points are unboxed to int and formatted the same way, so both number
        // columns share one style.
        UiHelper.setTextValue(tv_past_season_second, StringUtils.Companion.formatNumber(rank.intValue()));
        View view3 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view3, "itemView");
        TextView tv_past_season_third = (TextView) view3.findViewById(R.id.tv_past_season_third);
        Integer total_points = data.getTotal_points();
        if (total_points == null) {
            Intrinsics.throwNpe();
        }
        UiHelper.setTextValue(tv_past_season_third, StringUtils.Companion.formatNumber(total_points.intValue()));
    }
}
