/*
 * Reacts to edits of the search field in FindByActivity: after each change it checks whether the
 * text is empty and updates the activity's input state and the search button to match. Empty text
 * shows a field-empty error, sets input to null, greys the label and disables the button.
 * Non-empty text clears the error, stores the text as input, tints the label with the theme's
 * colorAccentSecondary and enables the button. Only afterTextChanged does any work.
 */
package com.velsaro.fpm.view.activity.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

public final class FindByTextWatcher implements TextWatcher {
    /**
     * The activity whose fields and views this watcher updates; the views are reached through its
     * findCachedView cache.
     */
    final FindByActivity activity;

    FindByTextWatcher(FindByActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable == null) {
            Intrinsics.throwNpe();
        }

        // Only a zero-length string counts as empty; a field holding just spaces still enables the
        // button, and a search with it then fails to parse and shows the error dialog.
        boolean isEmpty = editable.toString().length() == 0;
        if (isEmpty) {
            TextInputLayout layout = (TextInputLayout) this.activity.findCachedView(R.id.til_find_by);
            Intrinsics.checkExpressionValueIsNotNull(layout, "til_find_by");
            layout.setErrorEnabled(true);
            layout = (TextInputLayout) this.activity.findCachedView(R.id.til_find_by);
            Intrinsics.checkExpressionValueIsNotNull(layout, "til_find_by");
            layout.setError((CharSequence) ViewUtils.getResourceString((Context) FindByActivity.asAppCompat(this.activity), R.string.field_empty));
            FindByActivity.setHasInput(this.activity, false);
            // A null input makes FindByActivity.onClick throw, but the button is disabled in this
            // branch, so a search normally cannot reach that point.
            FindByActivity.setInput(this.activity, (String) null);
            TextView label = (TextView) this.activity.findCachedView(R.id.tv_find_by);
            UiHelper.setViewBackgroundColor(label, UiHelper.getAppColor(android.R.color.darker_gray));
            UiHelper.setViewEnabled((CardView) this.activity.findCachedView(R.id.bt_find_by), false);
        } else {
            TextInputLayout layout = (TextInputLayout) this.activity.findCachedView(R.id.til_find_by);
            Intrinsics.checkExpressionValueIsNotNull(layout, "til_find_by");
            layout.setErrorEnabled(false);
            layout = (TextInputLayout) this.activity.findCachedView(R.id.til_find_by);
            Intrinsics.checkExpressionValueIsNotNull(layout, "til_find_by");
            layout.setError((CharSequence) null);
            FindByActivity.setHasInput(this.activity, true);
            FindByActivity.setInput(this.activity, editable.toString());
            TextView label = (TextView) this.activity.findCachedView(R.id.tv_find_by);
            CardView button = (CardView) this.activity.findCachedView(R.id.bt_find_by);
            Intrinsics.checkExpressionValueIsNotNull(button, "bt_find_by");
            Context context = button.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "bt_find_by.context");
            // The colour is resolved from the button's context, so it follows the theme attached
            // to that context.
            UiHelper.setViewBackgroundColor(label, UiHelper.getThemeAttrValue(context, R.attr.colorAccentSecondary));
            UiHelper.setViewEnabled((CardView) this.activity.findCachedView(R.id.bt_find_by), true);
        }

    }
}
