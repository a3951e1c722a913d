/*
 * Drives the web screen's load indicator and security badge from WebView page events. The progress
 * bar is shown when a page starts and hidden when it finishes, and each finish also resets the
 * badge's icon and tint.
 */
package com.velsaro.fpm.view.activity.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.util.UiHelper;

public final class PageLoadClient extends WebViewClient {

    final WebViewActivity activity;

    PageLoadClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only defers to the base class; no per-resource handling happens here.
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * The badge is updated only once a load ends, so while loading it keeps whatever state the
     * previous page left.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        UiHelper.hideViewGone((ProgressBar)this.activity.findCachedView(R.id.pb_webview));

        int tint;
        Integer color;
        // A certificate is only present for pages loaded over HTTPS
        if(view.getCertificate() != null) {
            UiHelper.setImageResourceId((ImageButton)this.activity.findCachedView(R.id.ib_secure_webview), R.drawable.ic_secure);
            ImageButton secureButton = (ImageButton)this.activity.findCachedView(R.id.ib_secure_webview);
            // Pages with a certificate get the secure icon with a green tint.
            color = UiHelper.getColorFromAttr((View)secureButton, android.R.color.holo_green_light);
            tint = color.intValue();
        } else {
            UiHelper.setImageResourceId((ImageButton)this.activity.findCachedView(R.id.ib_secure_webview), R.drawable.ic_unsecure);
            ImageButton secureButton = (ImageButton)this.activity.findCachedView(R.id.ib_secure_webview);
            // Without a certificate the unsecure icon gets a gray tint.
            color = UiHelper.getColorFromAttr((View)secureButton, android.R.color.darker_gray);
            tint = color.intValue();
        }

        // The tint chosen in either branch is applied once here, then the badge is made visible.
        UiHelper.setImageTint((ImageButton)this.activity.findCachedView(R.id.ib_secure_webview), tint);
        UiHelper.showView((ImageButton)this.activity.findCachedView(R.id.ib_secure_webview));
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        UiHelper.showView((ProgressBar)this.activity.findCachedView(R.id.pb_webview));
    }
}
