/*
 * Click handler for a standings row that reports the click to an ErrorListener as a list of the
 * phase-list click event constant followed by the Standing given at construction.
 */
package com.velsaro.fpm.ui.phase;

import android.view.View;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.api.model.Standing;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;

public final class PhaseListClickListener implements View.OnClickListener {

    @Nullable final ErrorListener callback;
    @NotNull final Standing data;

    public PhaseListClickListener(@Nullable ErrorListener callback, @NotNull Standing data) {
        this.callback = callback;
        this.data = data;
    }

    /**
     * Sends the event constant first and the Standing second, the same order the other holders'
     * click handlers use.
     */
    @Override public final void onClick(View view1) {
        callback.onError(CollectionsKt.listOf(AppConstants.getPhaseListClickEvent(), data));
    }
}
