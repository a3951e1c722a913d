/*
 * Holds a row view. At construction it fetches the ad controller and the UI helper from the
 * app-wide component, and it throws NullPointerException if itemView is null.
 */
package com.velsaro.fpm.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.ads.AdController;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class SecondaryViewHolder extends RecyclerView.ViewHolder
{
    public SecondaryViewHolder(View itemView)
    {
        super(itemView);

        if (itemView == null) Intrinsics.throwNpe();
        this.settings = AppState.Companion.getAppComponent().getAdController();
        this.viewHelper = AppState.Companion.getAppComponent().getUiHelper();
    }

    /**
     * The field named settings holds the AdController and is public, so code holding this holder
     * can reach it directly.
     */
    public AdController settings;
    private UiHelper viewHelper;
}
