/*
 * Fills one agreement row: the constructor takes the UI helper from the app-wide component, and
 * bind copies the agreement's header and value into the two row text views through that helper.
 */
package com.velsaro.fpm.ui.agreement;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.agreement.UserAgreement;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.view.util.UiHelper;

public final class AgreementViewHolder extends RecyclerView.ViewHolder
{
    public AgreementViewHolder(View itemView)
    {
        super(itemView);

        if (itemView == null) Intrinsics.throwNpe();
        this.viewHelper = AppState.Companion.getAppComponent().getUiHelper();
    }

    private UiHelper viewHelper;

    public final void bind(UserAgreement data)
    {
        Intrinsics.checkParameterIsNotNull(data, "data");

        TextView headerView = (TextView) this.itemView.findViewById(R.id.tv_agreement_header);
        // A null header throws NullPointerException before any text is written, and a null value
        // throws after the header is already shown.
        String header = data.getHeader();
        if (header == null) Intrinsics.throwNpe();
        this.viewHelper.setTextValue(headerView, header);

        TextView valueView = (TextView) this.itemView.findViewById(R.id.tv_agreement_value);
        String value = data.getValue();
        if (value == null) Intrinsics.throwNpe();
        this.viewHelper.setTextValue(valueView, value);
    }
}
