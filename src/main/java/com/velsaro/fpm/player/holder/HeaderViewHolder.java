/*
 * Holds a list header row. On construction it only fetches the UiHelper from the app component,
 * and it binds no data.
 */
package com.velsaro.fpm.player.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    private UiHelper viewHelper;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.viewHelper = AppState.INSTANCE.getAppComponent().getNotificationState();
    }
}
