/*
 * Holds a fixture row and supplies a click listener that reports a fixture action with its key
 * value to an ErrorListener.
 */
package com.velsaro.fpm.player.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.api.generic.Generic;
import com.velsaro.fpm.view.util.UiHelper;

public final class FixtureViewHolder extends RecyclerView.ViewHolder {

    private UiHelper viewHelper;

    public FixtureViewHolder(View itemView) {
        super(itemView);
        this.viewHelper = AppState.INSTANCE.getAppComponent().getNotificationState();
    }

    /**
     * Captures the listener and key value when it is built, so every click reports the same pair.
     * The pair goes to onError as a two-item list, with the fixture action constant first and the
     * key value second.
     */
    public static final class FixtureClickListener implements View.OnClickListener {
        final ErrorListener errorListener;
        final Generic keyValue;

        public FixtureClickListener(ErrorListener errorListener, Generic keyValue) {
            this.errorListener = errorListener;
            this.keyValue = keyValue;
        }

        @Override
        public final void onClick(View v) {
            this.errorListener.onError(CollectionsKt.listOf(AppConstants.getFixtureAction(), keyValue));
        }
    }

}
