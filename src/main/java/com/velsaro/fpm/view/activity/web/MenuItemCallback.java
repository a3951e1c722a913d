/*
 * Reacts to picks in the web screen's popup menu, acting on the URL the activity was opened with.
 */
package com.velsaro.fpm.view.activity.web;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.util.ViewUtils;

public final class MenuItemCallback implements MenuBuilder.Callback {

    final WebViewActivity activity;

    MenuItemCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for the open-in-browser and share items to mark them handled; any other id
     * returns false so the menu treats the pick as unhandled.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        switch(item.getItemId()) {
            case R.id.popup_browser_open:
                ViewUtils.openUrl(this.activity, WebViewActivity.getUrl(this.activity));
                return true;
            case R.id.popup_share_link:
                WebViewActivity.shareUrl(this.activity, WebViewActivity.getUrl(this.activity));
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
    }
}
