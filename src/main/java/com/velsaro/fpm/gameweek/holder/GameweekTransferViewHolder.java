/*
 * Fills one row of a gameweek transfer list. Each of the two player ids in a GameweekTransfer is
 * looked up as an Element. The element's web name goes into a text view, and its element type and
 * team code choose the icon drawable.
 */
package com.velsaro.fpm.gameweek.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.gameweek.GameweekTransfer;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.util.UiHelper;

public final class GameweekTransferViewHolder extends RecyclerView.ViewHolder {
    private UiHelper viewHelper;
    private EventUtils playerRepository;

    public GameweekTransferViewHolder(View itemView) {
        super(itemView);
        this.viewHelper = AppState.INSTANCE.getAppComponent().getNotificationState();
        this.playerRepository = AppState.INSTANCE.getAppComponent().isFirstLaunch();
    }

    /**
     * Every call rewrites all four views from the given transfer, so a recycled row keeps nothing
     * from its previous binding. A null element id fails at intValue with a NullPointerException.
     */
    public final void bind(GameweekTransfer data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Element elementIn = EventUtils.findElementById(data.getElement_in().intValue());
        Element elementOut = EventUtils.findElementById(data.getElement_out().intValue());
        UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_gameweek_transfer_in), elementIn.getWeb_name());
        UiHelper.setTextValue((TextView) this.itemView.findViewById(R.id.tv_gameweek_transfer_out), elementOut.getWeb_name());
        // The icon name is built from element type and team code, then resolved by name to a
        // drawable id through the item's context.
        String iconTransferIn = EventUtils.buildIconName(elementIn.getElement_type().intValue(), elementIn.getTeam_code().intValue());
        String iconTransferOut = EventUtils.buildIconName(elementOut.getElement_type().intValue(), elementOut.getTeam_code().intValue());
        UiHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_gameweek_transfer_in), UiHelper.getDrawableResourceId(itemView.getContext(), iconTransferIn));
        UiHelper.setImageResourceId((ImageView) this.itemView.findViewById(R.id.iv_gameweek_transfer_out), UiHelper.getDrawableResourceId(itemView.getContext(), iconTransferOut));
    }
}
