/*
 * Holds a player row whose public element field is read by a nested click listener. The listener
 * reports a player action together with that element to an ErrorListener.
 */
package com.velsaro.fpm.player.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.util.UiHelper;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {
    private EventUtils playerRepository;
    private UiHelper viewHelper;

    public PlayerViewHolder(View itemView) {
        super(itemView);
        this.viewHelper = AppState.INSTANCE.getAppComponent().getNotificationState();
        this.playerRepository = AppState.INSTANCE.getAppComponent().isFirstLaunch();
    }

    /**
     * The listener keeps the holder, not the element, so a click sends whatever element the holder
     * carries at click time. That element is null if nothing has set the field.
     */
    public static final class PlayerClickListener implements View.OnClickListener {
        final PlayerViewHolder viewHolder;
        final ErrorListener errorListener;

        public PlayerClickListener(PlayerViewHolder viewHolder, ErrorListener errorListener) {
            this.viewHolder = viewHolder;
            this.errorListener = errorListener;
        }

        @Override
        public final void onClick(View v) {
            this.errorListener.onError(CollectionsKt.listOf(AppConstants.getPlayerAction(), PlayerViewHolder.getElement(viewHolder)));
        }
    }

    /**
     * Written from outside this class. getElement is the static accessor the listener uses to read
     * it.
     */
    public Element element;

    public static final Element getElement(PlayerViewHolder holder) {
        return holder.element;
    }
}
