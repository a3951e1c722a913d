/*
 * Shows the top player of a gameweek. For a finished Event, it looks up the top element by id,
 * shows its icon, web name and points, and keeps the element in topElement. The gameweek label is
 * set in every case. The click listener installed by bind reads topElement back through
 * getTopElement and reports it with the player action to the callback.
 */
package com.velsaro.fpm.player.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.model.Event;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.util.UiHelper;

/**
 * Represents top player of the event/gameweek
 * Images, name, points
 */
public final class TopPlayerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Written only by bind, so it holds the element from the latest bind, which is the one a click
     * reports.
     */
    private Element topElement;
    private UiHelper viewHelper;
    private EventUtils playerRepository;

    public TopPlayerViewHolder(View itemView) {
        super(itemView);
        this.viewHelper = AppState.INSTANCE.getAppComponent().getNotificationState();
        this.playerRepository = AppState.INSTANCE.getAppComponent().isFirstLaunch();
    }

    public static final Element getTopElement(TopPlayerViewHolder holder) {
        return holder.topElement;
    }

    public final void bind(Event data, ErrorListener rvCallback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(rvCallback, "rvCallback");
        // Unfinished events clear the image, name, points and topElement that an earlier bind of
        // this holder may have set.
        if (data.getFinished()) {
            this.topElement = EventUtils.findElementById(data.getTop_element());
            // The icon name comes from the top element's type and team code and is resolved to a
            // drawable id through the item's context.
            UiHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_top_player), UiHelper.getDrawableResourceId(this.itemView.getContext(), EventUtils.buildIconName(this.topElement.getElement_type(), this.topElement.getTeam_code())));
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_top_player_name), this.topElement.getWeb_name());
            // For a top element with 14 points, the text is 14, a space, then the pts_ string.
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_top_player_point), String.valueOf(data.getTop_element_info().getPoints()) + " " + this.itemView.getContext().getString(R.string.pts_));
        } else {
            this.topElement = null;
            // Resource id 0 and the empty strings below are used for the blank state.
            UiHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_top_player), 0);
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_top_player_name), "");
            UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_top_player_point), "");
        }
        // For event id 7, the label is the gw string, a space, then 7. It is set for finished and
        // unfinished events alike.
        UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_top_player_gw), this.itemView.getContext().getString(R.string.gw) + " " + data.getId());
        // Reads topElement on click, so it sends this event's top player, or null for an
        // unfinished event.
        this.itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // setOnClickListener replaces the listener on every bind, so a recycled holder
                // never keeps a listener from an earlier event.
                rvCallback.onError(CollectionsKt.listOf(AppConstants.getPlayerAction(), TopPlayerViewHolder.getTopElement(TopPlayerViewHolder.this)));
            }
        });
    }
}
