/*
 * Shows a developer info screen: it inflates its layout, puts web and mail icons on two image
 * views and disables a third. Clicks are routed through onClick: the close button goes back, the
 * first image opens the developer website URL, and the third image starts an email to the
 * developer address. Views are fetched through an id-to-view cache that is created on the first
 * lookup.
 */
package com.velsaro.fpm.view.activity.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;

public final class DeveloperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps boxed view ids to the views findCachedView has found; it stays null until the first
     * lookup creates it.
     */
    private HashMap viewCache;
    private boolean imagesLoaded;

    // Looks up views by id once and caches them
    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A missing view is stored as null, and get then returns null again, so an id absent from
        // the layout is looked up with findViewById on every call rather than served from the
        // cache.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void initViews() {
        imagesLoaded = true;
        ImageView image = (ImageView) findCachedView(R.id.iv_developer_first);
        UiHelper.setImageResourceId(image, R.drawable.ic_web);
        image = (ImageView) findCachedView(R.id.iv_developer_third);
        UiHelper.setImageResourceId(image, R.drawable.ic_mail);
        ImageView secondImage = (ImageView) findCachedView(R.id.iv_developer_second);
        // The second image is disabled, and onClick also has no branch for its id, so tapping it
        // has no effect.
        UiHelper.setViewEnabled(secondImage, false);
    }

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        // Every findCachedView call depends on this layout being set; lookups made before it
        // return null, and the casts followed by setOnClickListener would then throw.
        setContentView(R.layout.activity_developer);
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {
    }

    /**
     * All clickable views share this activity as their listener, and onClick tells them apart by
     * id; the app icon is registered here but has no branch in onClick.
     */
    @Override
    public final void bindListeners() {
        ((ImageView) findCachedView(R.id.iv_developer_app_icon)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.iv_developer_first)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.iv_developer_second)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.iv_developer_third)).setOnClickListener(this);
        ((ImageButton) findCachedView(R.id.ib_close_developer)).setOnClickListener(this);
    }

    /**
     * Clears the same five listeners that bindListeners set, so none of the views still holds this
     * activity as its click listener.
     */
    @Override
    public final void unbindListeners() {
        ((ImageView) findCachedView(R.id.iv_developer_app_icon)).setOnClickListener(null);
        ((ImageView) findCachedView(R.id.iv_developer_first)).setOnClickListener(null);
        ((ImageView) findCachedView(R.id.iv_developer_second)).setOnClickListener(null);
        ((ImageView) findCachedView(R.id.iv_developer_third)).setOnClickListener(null);
        ((ImageButton) findCachedView(R.id.ib_close_developer)).setOnClickListener(null);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity activity;
        if (view == null) {
            // A null view throws NullPointerException here, before view.getId() is reached.
            Intrinsics.throwNpe();
        }

        switch (view.getId()) {
            case R.id.ib_close_developer:
                this.onBackPressed();
                break;
            case R.id.iv_developer_first:
                activity = this;
                String website = this.getString(R.string.developer_website);
                // Throws if getString returned null, putting the quoted expression in the
                // exception message.
                Intrinsics.checkExpressionValueIsNotNull(website, "getString(R.string.developer_website)");
                ViewUtils.openUrl(activity, website);
                break;
            case R.id.iv_developer_third:
                activity = this;
                // Unlike the website branch, the address is read through
                // ViewUtils.getResourceString with no null check before it is used.
                ViewUtils.sendEmail(activity, ViewUtils.getResourceString(activity, R.string.developer_email));
        }

    }
}
