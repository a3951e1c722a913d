/*
 * Shows the app's About screen. onCreateContent inflates the layout, initViews sets the three
 * icons and the version text, and bindListeners sends clicks on six views to onClick. onClick
 * picks an action by view id: start an email, open a link, launch another activity with the shared
 * extras bundle, or go back. All view lookups go through findCachedView, which remembers each id's
 * View after the first search. unbindListeners clears the same six listeners that bindListeners
 * set.
 */
package com.velsaro.fpm.view.activity.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.activity.agreement.UserAgreementActivity;
import com.velsaro.fpm.view.activity.log.ChangeLogActivity;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;

/**
 * Displays information about the app,
 * utilizes clickable elements to send users to relevant pages.
 */

public final class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on first lookup, and maps a view id to its View. Because the map is raw, values are
     * cast back to View on read.
     */
    private HashMap viewCache;

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {

    }

    /**
     * This activity is the one listener for all six clickable views. A new clickable view needs a
     * matching case in onClick and a matching clear in unbindListeners.
     */
    @Override
    public final void bindListeners() {
        ((ImageView)findCachedView(R.id.iv_about_first)).setOnClickListener(this);
        ((ImageView)findCachedView(R.id.iv_about_second)).setOnClickListener(this);
        ((ImageView)findCachedView(R.id.iv_about_third)).setOnClickListener(this);
        ((TextView)findCachedView(R.id.tv_about_change_log)).setOnClickListener(this);
        ((ImageButton)findCachedView(R.id.ib_close_about)).setOnClickListener(this);
        ((TextView)findCachedView(R.id.tv_about_agreement)).setOnClickListener(this);
    }

    /**
     * findCachedView returns the cached instances, so these are the same view objects that
     * bindListeners registered on.
     */
    @Override
    public final void unbindListeners() {
        ((ImageView)findCachedView(R.id.iv_about_first)).setOnClickListener(null);
        ((ImageView)findCachedView(R.id.iv_about_second)).setOnClickListener(null);
        ((ImageView)findCachedView(R.id.iv_about_third)).setOnClickListener(null);
        ((TextView)findCachedView(R.id.tv_about_change_log)).setOnClickListener(null);
        ((TextView)findCachedView(R.id.tv_about_agreement)).setOnClickListener(null);
        ((ImageButton)findCachedView(R.id.ib_close_about)).setOnClickListener(null);
    }

    /**
     * Populate About page elements with content,
     * set related icons and text information
     */
    @Override
    public final void initViews() {
        // Each image is found through the view cache, so later binding calls reuse these lookups
        // instead of searching the layout again.
        UiHelper.setImageResourceId((ImageView)findCachedView(R.id.iv_about_first),
                R.drawable.ic_mail);
        UiHelper.setImageResourceId((ImageView)findCachedView(R.id.iv_about_second),
                R.drawable.ic_play_store);
        UiHelper.setImageResourceId((ImageView)findCachedView(R.id.iv_about_third),
                R.drawable.ic_twitter);
        UiHelper.setTextValue((TextView)findCachedView(R.id.tv_about_app_version),
                ViewUtils.getVersionName());
    }

    @Override
    public final void onClick(View v) {
        // A null view fails at once with a NullPointerException instead of failing later at getId.
        if (v == null) {
            Intrinsics.throwNpe();
        }
        int receivedId = v.getId();
        switch (receivedId) {
            case R.id.iv_about_first: {
                ViewUtils.sendEmail(this, ViewUtils.getResourceString(this,R.string.app_email));
                break;
            }
            case R.id.iv_about_second: {
                try {
                    // Only an exception thrown while openUrl runs reaches the fallback below. A
                    // link that opens but then fails to load does not.
                    ViewUtils.openUrl(this, ViewUtils.getResourceString(this,R.string.app_play_store_link));
                } catch (Exception e) {
                    // Fall back to the plain store link when the store page cannot be opened
                    ViewUtils.openPackageLink(this, ViewUtils.getResourceString(this,R.string.play_store_link));
                }
                break;
            }
            case R.id.iv_about_third: {
                ViewUtils.openUrl(this, ViewUtils.getResourceString(this,R.string.app_twitter_handle));
                break;
            }
            case R.id.tv_about_change_log: {
                // The extras bundle is shared, so it is cleared first; otherwise values put for an
                // earlier launch, such as the agreement flag, would be passed to the change log
                // screen.
                extras.clear();
                ViewUtils.startActivity(this, Reflection.getOrCreateKotlinClass(ChangeLogActivity.class), extras, false);
                break;
            }
            case R.id.tv_about_agreement: {
                extras.clear();
                // The agreement screen receives true under the user agreement key, in a freshly
                // cleared bundle.
                extras.putBoolean(AppConstants.getUserAgreementKey(), true);
                ViewUtils.startActivity(this, Reflection.getOrCreateKotlinClass(UserAgreementActivity.class), extras, false);
                break;
            }
            case R.id.ib_close_about: {
                // The close button leaves the screen exactly as the system back action does.
                onBackPressed();
                break;
            }
            // Clicks on any other id do nothing.
            default:

        }
    }

    /**
     * Searches the layout only when the cache has no View for the id. A null result is stored too,
     * but because get then returns null, the next call searches again; a lookup made before the
     * layout exists is retried later. For example, the first call for iv_about_first searches and
     * stores the view, and a second call returns it without searching.
     */
    @Override
    public final View findCachedView(int _id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(_id);
        if (view == null) {
            view = this.findViewById(_id);
            viewCache.put(_id, view);
        }

        return view;
    }
}
