package com.velsaro.fpm.ui.phase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.api.model.Standing;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class PhaseListHolder extends RecyclerView.ViewHolder {


    public UiHelper viewHelper;

    /**
     * Null until set by whoever binds this row; the constructor never assigns it.
     */
    @Nullable public Standing data;

    public PhaseListHolder(@Nullable View itemView) {
        super(itemView);
        this.viewHelper = AppState.Companion.getAppComponent().getNotificationState();
    }

}
