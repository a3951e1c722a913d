/*
 * Binds one ClassicLeague row by showing its name, its formatted current rank, and a status icon
 * chosen by comparing the current rank with the last rank. Clicks on the row's data area go to the
 * ErrorListener as a two-element list holding the league click event constant followed by the
 * bound league, so one callback carries both the event type and the item.
 */
package com.velsaro.fpm.ui.league;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.R;
import com.velsaro.fpm.league.ClassicLeague;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.log.StringUtils;
import com.velsaro.fpm.view.util.UiHelper;

public final class LeagueViewHolder extends RecyclerView.ViewHolder {

    private UiHelper viewHelper;

    public LeagueViewHolder(@Nullable View itemView) {
        super(itemView);
        this.viewHelper = AppState.Companion.getAppComponent().getNotificationState();
    }

    public final void bind(@NotNull final ClassicLeague data, @NotNull final ErrorListener callback) {
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_leagues_name), data.getName());
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_leagues_position), StringUtils.Companion.formatNumber(data.getEntry_rank()));
        // A lower rank number is a better position, so moving from 12 to 5 counts as a rise and
        // shows the green rise icon. Every branch sets icon, tint and scale together, so a
        // recycled row never keeps the previous league's styling.
        if (data.getEntry_rank() < data.getEntry_last_rank()) { // rank has been improved
            UiHelper.setImageResourceId(this.itemView.findViewById(R.id.iv_leagues_status), R.drawable.ic_rise);
            UiHelper.setImageTint(this.itemView.findViewById(R.id.iv_leagues_status), UiHelper.getColorFromAttr(this.itemView, android.R.color.holo_green_light));
            UiHelper.setImageScale(this.itemView.findViewById(R.id.iv_leagues_status), 0.75f, 0.7f);
        } else {
            // This branch is reached only when the rank is not lower than before, so this test
            // holds only for equal ranks. For example, 8 after 8 shows a small grey dot at 0.4
            // scale, while 9 after 8 falls through to the red fall icon.
            if (data.getEntry_rank() <= data.getEntry_last_rank()) { // rank has not changed
                UiHelper.setImageResourceId(this.itemView.findViewById(R.id.iv_leagues_status),  R.drawable.ic_lens);
                UiHelper.setImageTint(this.itemView.findViewById(R.id.iv_leagues_status), UiHelper.getColorFromAttr(this.itemView, android.R.color.darker_gray));
                UiHelper.setImageScale(this.itemView.findViewById(R.id.iv_leagues_status), 0.4f, 0.4f);
            } else {
                UiHelper.setImageResourceId(this.itemView.findViewById(R.id.iv_leagues_status),  R.drawable.ic_fall);
                UiHelper.setImageTint(this.itemView.findViewById(R.id.iv_leagues_status), UiHelper.getColorFromAttr(this.itemView, android.R.color.holo_red_light));
                UiHelper.setImageScale(this.itemView.findViewById(R.id.iv_leagues_status), 0.75f, 0.7f);
            }
        }

        // The listener is replaced on every bind, so a click always reports the league currently
        // bound rather than one a recycled view showed earlier.
        this.itemView.findViewById(R.id.template_leagues_data).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view1) {
                callback.onError(CollectionsKt.listOf(AppConstants.getLeagueClickEvent(), data));
            }
        });
    }

}
