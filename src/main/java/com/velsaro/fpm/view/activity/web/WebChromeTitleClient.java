/*
 * Updates the web screen's header whenever the WebView reports a page title. The URL label always
 * shows the activity's stored URL, while the title label is shown with the title or removed when
 * the title is null.
 */
package com.velsaro.fpm.view.activity.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.util.UiHelper;

public final class WebChromeTitleClient extends WebChromeClient {

    final WebViewActivity activity;

    WebChromeTitleClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The URL text comes from the activity's field, not from the WebView, so after in-page
        // navigation it still shows the URL the screen was opened with.
        if(title != null) {
            UiHelper.setTextValue((TextView)this.activity.findCachedView(R.id.tv_webview_url), WebViewActivity.getUrl(this.activity));
            UiHelper.setTextValue((TextView)this.activity.findCachedView(R.id.tv_webview_title), title);
            UiHelper.showView((TextView)this.activity.findCachedView(R.id.tv_webview_title));
        } else {
            UiHelper.setTextValue((TextView)this.activity.findCachedView(R.id.tv_webview_url), WebViewActivity.getUrl(this.activity));
            UiHelper.hideViewGone((TextView)this.activity.findCachedView(R.id.tv_webview_title));
        }

        UiHelper.showView((TextView)this.activity.findCachedView(R.id.tv_webview_url));
    }
}
