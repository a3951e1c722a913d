/*
 * Hosts a two-page pager with a linked tab strip, filled in initViews from two parallel lists of
 * tab ids and titles, plus a back button that closes the screen. Views are looked up through
 * findCachedView, which memoises findViewById by id in a lazily created map. bindListeners
 * attaches this activity as the back button's click listener and unbindListeners detaches it.
 * Activity results are passed on with the fragment manager through ViewUtils.
 */
package com.velsaro.fpm.view.activity.watchlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import kotlin.text.StringsKt;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.ui.tabs.TabPagerAdapter;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.ViewUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WatchlistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel to tabTitles: the id at index i goes with the title at index i when both are handed
     * to the adapter.
     */
    private final List<Integer> tabIds = new ArrayList();
    private final List<String> tabTitles = new ArrayList();

    private TabPagerAdapter pagerAdapter;

    /**
     * Maps a view id to the View found for it; created on first use by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public final View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss, whether the id is absent or stored as null, falls through to findViewById again,
        // so a lookup made before the layout is set is retried rather than stuck at null.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void initViews() {
        this.tabIds.add(Integer.valueOf(AppConstants.Companion.titleBarTab()));
        this.tabIds.add(Integer.valueOf(AppConstants.Companion.titleLabelTab()));
        String title = ViewUtils.getResourceString(this, R.string.player);
        this.tabTitles.add(title);
        title = ViewUtils.getResourceString(this, R.string.manager);
        // Only the manager title is capitalised; the player title is used exactly as the resource
        // gives it.
        String tabTitleManager = StringsKt.capitalize(title);
        this.tabTitles.add(tabTitleManager);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new TabPagerAdapter(fragmentManager);
        this.pagerAdapter.setTabs(this.tabIds, this.tabTitles);
        // The adapter is set on the pager before setupWithViewPager so the tab strip has pages to
        // build its tabs from.
        ViewPager vpWatchlist = (ViewPager)this.findCachedView(R.id.vp_watchlist);
        vpWatchlist.setAdapter(this.pagerAdapter);
        ((TabLayout)this.findCachedView(R.id.tl_watchlist)).setupWithViewPager((ViewPager)this.findCachedView(R.id.vp_watchlist));
        vpWatchlist = (ViewPager)this.findCachedView(R.id.vp_watchlist);
        // Keep every tab's page alive
        vpWatchlist.setOffscreenPageLimit(this.tabIds.size());
    }

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_watchlist);
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {
    }

    @Override
    public final void bindListeners() {
        ((ImageButton)this.findCachedView(R.id.ib_back_watchlist)).setOnClickListener(this);
    }

    @Override
    public final void unbindListeners() {
        ((ImageButton)this.findCachedView(R.id.ib_back_watchlist)).setOnClickListener(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Hands the result to ViewUtils together with the fragment manager so it can be passed on
        // to the fragments this activity hosts.
        ViewUtils.dispatchActivityResult(fragmentManager, requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onClick(View v) {
        // Only the back button uses this listener, so any other id is ignored.
        if(v.getId() == R.id.ib_back_watchlist) {
            this.onBackPressed();
        }

    }
}
