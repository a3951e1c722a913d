/*
 * The Standing passed to setData is kept, so getData returns the entry the row currently shows.
 * Rank and total go through StringUtils.formatNumber, while gameweek points are shown with plain
 * String.valueOf, so only those two columns get that formatting.
 */
package com.velsaro.fpm.ui.phase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.R;
import com.velsaro.fpm.api.model.Standing;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.log.StringUtils;
import com.velsaro.fpm.view.util.UiHelper;

public final class PhaseListHolder extends RecyclerView.ViewHolder {


    public UiHelper viewHelper;

    /**
     * This field is null until setData is first called, so getData returns null for a holder that
     * has not yet been bound.
     */
    @Nullable private Standing data;

    public PhaseListHolder(@Nullable View itemView) {
        super(itemView);
        this.viewHelper = AppState.Companion.getAppComponent().getNotificationState();
    }

    @Nullable public final Standing getData() {
        return this.data;
    }

    /**
     * Keeps the row's Standing and shows its rank, team, manager, gameweek points and total.
     */
    public final void setData(@Nullable Standing data) {
        this.data = data;
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_standing_rank), StringUtils.Companion.formatNumber(data.getRank()));
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_standing_team), data.getEntry_name());
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_standing_manager), data.getPlayer_name());
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_standing_gw), String.valueOf(data.getEvent_total()));
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_standing_total), StringUtils.Companion.formatNumber(data.getTotal()));
    }

}
