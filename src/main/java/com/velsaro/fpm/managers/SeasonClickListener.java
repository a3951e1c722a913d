/*
 * Turns a tap on a season row into an event for the host. onClick hands the callback a two-item
 * list: the season-click event constant, then the StarredManager stored at construction. The
 * tapped View itself is ignored.
 */
package com.velsaro.fpm.managers;

import android.view.View;

import kotlin.collections.CollectionsKt;

import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.data.manager.StarredManager;
import com.velsaro.fpm.callback.ErrorListener;

public final class SeasonClickListener implements View.OnClickListener {
    final ErrorListener callback;

    final StarredManager starredManager;

    public SeasonClickListener(ErrorListener callback, StarredManager starredManager) {
        this.callback = callback;
        this.starredManager = starredManager;
    }

    @Override
    public final void onClick(View view) {
        this.callback.onError(CollectionsKt.listOf(new Object[]{AppConstants.getSeasonClickEvent(), this.starredManager}));
    }
}
