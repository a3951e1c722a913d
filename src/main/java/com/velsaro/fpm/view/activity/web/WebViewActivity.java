/*
 * Shows one web page in a WebView, with a header, a back button, a popup menu for opening or
 * sharing the link, and pull-to-refresh. onInit takes the URL from the launching intent's extras,
 * and initViews depends on it. initViews attaches the title and page-load clients, loads that URL,
 * prepares the popup's menu, callback and dismiss listener, and decides whether to show the
 * price-change note. The clients and the menu callback read the URL back through getUrl, so all of
 * them act on the URL from the intent rather than on the page currently displayed.
 */
package com.velsaro.fpm.view.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.di.component.AppComponent;
import com.velsaro.fpm.log.TimeUnits;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;

public final class WebViewActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set once in onInit and read by loads, refreshes, the header and the popup menu actions.
     */
    private String url;
    private Integer menuResId;
    private MenuBuilder.Callback menuCallback;
    private PopupWindow.OnDismissListener dismissListener;

    private HashMap viewCache;

    // Accessors used by the page clients and the popup menu callback
    public static final String getUrl(WebViewActivity activity) {
        return activity.url;
    }

    /**
     * Lets the menu callback reach this activity's inherited shareText.
     */
    public static final void shareUrl(WebViewActivity activity, String url) {
        activity.shareText(url);
    }

    @Override
    public final View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public final void onInit() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        this.setExtras(bundle);
        bundle = this.extras;
        // Falls back to the default_url string when the extras lack this key or hold null under
        // it.
        String pageUrl = bundle.getString("BUNDLE_456278394", ViewUtils.getResourceString(this, R.string.default_url));
        this.url = pageUrl;
    }

    @Override
    public final void initViews() {
        WebView webView = (WebView)this.findCachedView(R.id.wb_webview);
        WebChromeTitleClient chromeClient = new WebChromeTitleClient(this);
        // Both clients are attached before loadUrl so the first page's start, finish and title
        // events already reach them.
        webView.setWebChromeClient(chromeClient);
        webView = (WebView)this.findCachedView(R.id.wb_webview);
        PageLoadClient pageClient = new PageLoadClient(this);
        webView.setWebViewClient(pageClient);
        webView = (WebView)this.findCachedView(R.id.wb_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is switched on before the first load so it applies to that page.
        settings.setJavaScriptEnabled(true);
        webView = (WebView)this.findCachedView(R.id.wb_webview);
        webView.loadUrl(this.url);
        // onClick unboxes menuResId, so a tap on the more button before initViews has run would
        // throw.
        this.menuResId = Integer.valueOf(R.menu.popup_webview);
        this.menuCallback = new MenuItemCallback(this);
        this.dismissListener = new DismissHandler();
        // Both refresh colours are resolved from the current theme's attributes rather than from
        // fixed resources.
        UiHelper.setRefreshSchemeColors((SwipeRefreshLayout)this.findCachedView(R.id.sr_webview), BaseActivity.resolveThemeAttr(this, R.attr.colorAccentSecondary));
        UiHelper.setRefreshColor((SwipeRefreshLayout)this.findCachedView(R.id.sr_webview), BaseActivity.resolveThemeAttr(this, R.attr.colorPrimaryDark));
        String currentUrl = this.url;
        Context context = this;
        // String.equals makes this an exact match, so a URL differing even by a trailing slash or
        // letter case gets the note hidden.
        if(currentUrl.equals(ViewUtils.getResourceString(context, R.string.price_monitor_url))) {
            TextView priceChangeTime = (TextView)this.findCachedView(R.id.tv_price_change_time);
            StringBuilder builder = (new StringBuilder()).append(ViewUtils.getResourceString(context, R.string.price_changes_occur_at_around)).append(" ");
            AppComponent appComponent = AppState.Companion.getComponent();
            // The note is built from the prefix, a space, the price-change time formatted with the
            // utc_tz label, and the hour initial appended with no space.
            String text = builder.append(TimeUnits.TimeFormat.formatTimeOfDay(appComponent.getNativeSecurity().getPriceChangeTimeUtc(), ViewUtils.getResourceString(context, R.string.utc_tz)))
                    .append(ViewUtils.getResourceString(context, R.string.hour_initial)).toString();
            UiHelper.setTextValue(priceChangeTime, text);
            UiHelper.showView((TextView)this.findCachedView(R.id.tv_price_change_time));
            // Returns early so the hide call below runs only for other URLs.
            return;
        }
        UiHelper.hideViewGone((TextView)this.findCachedView(R.id.tv_price_change_time));

    }

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_web_view);
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {
    }

    @Override
    public final void bindListeners() {
        // Both buttons share this activity as listener; onClick tells them apart by view id.
        ImageButton button = (ImageButton)this.findCachedView(R.id.ib_back_webview);
        View.OnClickListener listener = this;
        button.setOnClickListener(listener);
        ((ImageButton)this.findCachedView(R.id.ib_more_webview)).setOnClickListener(listener);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.sr_webview);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void unbindListeners() {
        // Clears the same three listeners that bindListeners set.
        ImageButton button = (ImageButton)this.findCachedView(R.id.ib_back_webview);
        button.setOnClickListener(null);
        button = (ImageButton)this.findCachedView(R.id.ib_more_webview);
        button.setOnClickListener(null);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.sr_webview);
        refreshLayout.setOnRefreshListener(null);
    }

    @Override
    public final void onBackPressed() {
        // -1 is Activity.RESULT_OK; finishing directly means back always leaves the screen instead
        // of stepping back through the WebView's history.
        this.setResult(-1);
        this.finish();
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.ib_back_webview:
                this.onBackPressed();
                break;
            case R.id.ib_more_webview:
                // The popup uses the menu, callback and dismiss listener prepared in initViews.
                UiHelper.showPopupMenu(this, this.menuResId.intValue(), v, this.menuCallback, this.dismissListener);
        }

    }

    @Override
    public final void onRefresh() {
        // Reloads the URL from the intent rather than the page now shown; the progress bar then
        // follows PageLoadClient's start and finish events.
        WebView webView = (WebView)this.findCachedView(R.id.wb_webview);
        webView.loadUrl(this.url);
    }
}
