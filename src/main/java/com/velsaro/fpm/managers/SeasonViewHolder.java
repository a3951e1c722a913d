/*
 * Holds a season row's view with no binding logic of its own; the constructor rejects a null view
 * and exposes the app component's UiHelper through the public viewUtils field.
 */
package com.velsaro.fpm.managers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class SeasonViewHolder extends RecyclerView.ViewHolder {
    public UiHelper viewUtils;

    public SeasonViewHolder(View view) {
        super(view);
        if (view == null) {
            Intrinsics.throwNpe();
        }
        viewUtils = AppState.INSTANCE.getAppComponent().getUiHelper();
    }
}
