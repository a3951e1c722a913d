/*
 * Holds only a UiHelper taken from the app component at construction and exposed as a public
 * field; it binds no data itself.
 */
package com.velsaro.fpm.ui.phase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class PhaseBaseHolder extends RecyclerView.ViewHolder {

    public UiHelper viewHelper;

    public PhaseBaseHolder(@Nullable View itemView) {
        super(itemView);
        this.viewHelper = AppState.Companion.getAppComponent().getNotificationState();
    }

}
