/*
 * Binds one league phase entry, showing its full name and styling it by whether it is the selected
 * phase. The selected phase gets the theme's secondary accent text color and no click handler. Any
 * other phase gets the primary text color and a handler that passes the phase click event constant
 * and the LeaguePhase to the ErrorListener as a two-element list.
 */
package com.velsaro.fpm.ui.phase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.R;
import com.velsaro.fpm.api.model.LeaguePhase;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class PhaseViewHolder extends RecyclerView.ViewHolder {

    private UiHelper viewHelper;

    public PhaseViewHolder(@Nullable View itemView) {
        super(itemView);
        this.viewHelper = AppState.Companion.getAppComponent().getNotificationState();
    }

    public final void bind(@NotNull final LeaguePhase data, @NotNull final ErrorListener callback) {
        if (data.getSelected()) { // the current phase
            // disable league click listener
            UiHelper.setTextColorRes(this.itemView.findViewById(R.id.tv_league_phase), UiHelper.getThemeAttrValue(itemView.getContext(), R.attr.colorAccentSecondary));
            // Clearing the listener matters because RecyclerView reuses holders. Without it, a
            // view recycled from an unselected phase would still report clicks on the now-selected
            // one.
            this.itemView.setOnClickListener(null);
        } else {
            UiHelper.setTextColorRes(this.itemView.findViewById(R.id.tv_league_phase), UiHelper.getThemeAttrValue(itemView.getContext(), android.R.attr.textColorPrimary));
            // enable league click listener
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view1) {
                    callback.onError(CollectionsKt.listOf(AppConstants.getPhaseClickEvent(), data));
                }
            });
        }
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_league_phase), data.getFull_name());
    }

}
