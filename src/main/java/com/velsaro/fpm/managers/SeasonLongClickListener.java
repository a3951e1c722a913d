/*
 * Turns a long press on a season row into an event. onLongClick hands the callback a two-item
 * list: the season-long-click event constant, then the StarredManager stored at construction.
 */
package com.velsaro.fpm.managers;

import android.view.View;

import kotlin.collections.CollectionsKt;

import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.data.manager.StarredManager;
import com.velsaro.fpm.callback.ErrorListener;

public final class SeasonLongClickListener implements View.OnLongClickListener {
    final ErrorListener callback;

    final StarredManager starredManager;

    public SeasonLongClickListener(ErrorListener callback, StarredManager starredManager) {
        this.callback = callback;
        this.starredManager = starredManager;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.callback.onError(CollectionsKt.listOf(new Object[]{AppConstants.getSeasonLongClickEvent(), this.starredManager}));
        // Returning true marks the long press as consumed, so Android does not also run the view's
        // click handling.
        return true;
    }
}
