/*
 * Fills one change-log row by writing the bound AppLog's version into the header text view and its
 * details into the value text view, both through UiHelper.setTextValue.
 */
package com.velsaro.fpm.ui.agreement2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.velsaro.fpm.R;
import com.velsaro.fpm.data.logging.AppLog;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class ChangeLogViewHolder extends RecyclerView.ViewHolder {

    private UiHelper viewHelper;

    public ChangeLogViewHolder(@Nullable View itemView) {
        super(itemView);
        this.viewHelper = AppState.Companion.getAppComponent().getNotificationState();
    }

    /**
     * Rows bound here register no click handler, so the callback parameter is never invoked.
     */
    public final void bind(@NotNull final AppLog data, @NotNull ErrorListener callback) {
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_agreement_header), data.getVersion());
        UiHelper.setTextValue(this.itemView.findViewById(R.id.tv_agreement_value), data.getDetails());
    }

}
