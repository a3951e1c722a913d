/*
 * Serves as the dismiss listener for both a popup menu and a popup window, and both callbacks do
 * nothing.
 */
package com.velsaro.fpm.view.activity.web;

import android.widget.PopupMenu;
import android.widget.PopupWindow;

public final class DismissHandler implements PopupMenu.OnDismissListener, PopupWindow.OnDismissListener {

    DismissHandler() {
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
    }

    @Override
    public final void onDismiss() {
    }
}
