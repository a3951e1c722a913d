/*
 * Holds an ad row's view. At construction it fetches the ad controller and the UI helper from the
 * app-wide component, and it throws NullPointerException if itemView is null.
 */
package com.velsaro.fpm.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.ads.AdController;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class AdViewHolder extends RecyclerView.ViewHolder
{
    public AdViewHolder(View itemView)
    {
        super(itemView);

        if (itemView == null) Intrinsics.throwNpe();
        this.adController = AppState.Companion.getAppComponent().getAdController();
        this.viewHelper = AppState.Companion.getAppComponent().getUiHelper();
    }

    /**
     * The field is public, so code holding this holder can reach the controller directly.
     */
    public AdController adController;
    private UiHelper viewHelper;
}
