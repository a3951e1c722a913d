/*
 * Shows the details page for one club. onInit reads the club id from the intent extras. initViews
 * then finds the team with that id and the first element belonging to that team in the static
 * bootstrap data, shows the club crest and short name, and builds a four-tab pager of summary,
 * table, players and fixtures. getClubInfo and getSelectedElement hand out the found team and
 * element, and throw while either is unset; onPauseExtra clears only the team. Views are looked up
 * through findCachedView's per-id cache, and the back button behaves like system back.
 */
package com.velsaro.fpm.view.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.model.BootstrapStatic;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.model.Team;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.presenter.PlayerPresenter;
import com.velsaro.fpm.ui.tabs.TabPagerAdapter;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This page presents descriptive information about selected club.
 *
 */

public final class ClubInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This field and the next are filled in the constructor from AppState, before the activity's
     * own creation callbacks run.
     */
    private EventUtils clubLookup;

    private PlayerPresenter clubRepository;

    private Team clubInfo;

    /**
     * Stays null unless onInit finds a non-empty extras bundle.
     */
    private Integer clubId;

    private Element selectedElement;

    /**
     * Kept in step with pageTitles, so index i of each list describes the same tab.
     */
    private final List<Integer> pageIds = new ArrayList<>();

    private final List<String> pageTitles = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;

    private HashMap viewCache;

    /**
     * Runs at construction, so AppState must already be able to supply both values by then.
     */
    public ClubInformationActivity() {
        this.clubLookup = AppState.Companion.getLocalDb();
        this.clubRepository =
                AppState.Companion.getAppComponent().getLocalDb().getPresenter();
    }

    /**
     * Same per-id cache as the other screens: a search happens only when no View is stored, and a
     * stored null causes a new search on the next call.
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

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_club_information);
    }

    @Override
    public final void onLoadData() {

    }

    @Override
    public final void onInit() {
        // The intent's extras replace the inherited extras bundle; if the intent has no extras at
        // all, a NullPointerException is thrown.
        Intent i = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(i, "intent");
        Bundle bundle = i.getExtras();
        if (bundle == null) {
            Intrinsics.throwNpe();
        }
        extras = bundle;
        // With an empty bundle clubId stays null, and initViews later throws on it.
        if (!extras.isEmpty()) {
            // Id of the club to show
            clubId = extras.getInt("BUNDLE_456278394");
        }
    }

    /**
     * By utilizing SUPPORT lib.s tab layout,
     * ViewPager and TabPagerAdapter,
     * this method populates "Club Details" page with related club data:
     * summary, table, players and fixtures.
     *
     * Slider display is managed by tab layout.
     */
    @Override
    public final void initViews() {
        // Needs all of these: clubId set by onInit, a team with that id and a non-null
        // code, a loaded element list, and at least one element of that team. Any missing piece
        // ends in a NullPointerException before anything is shown.
        Integer id = clubId;
        if (id == null) {
            Intrinsics.throwNpe();
        }
        clubInfo = EventUtils.findTeamById(id.intValue());
        Integer code;
        if (clubInfo == null) {
            Intrinsics.throwNpe();
        }
        code = clubInfo.getCode();
        if (code == null) {
            Intrinsics.throwNpe();
        }
        String clubLogo = EventUtils.buildIconName(2, code.intValue());
        AppState.Companion.getLocalDb();
        Team team = clubInfo;
        if (team == null) {
            Intrinsics.throwNpe();
        }
        int teamId = team.getId();
        // The element list comes from AppState.getAdConfig, and a missing config or list throws.
        BootstrapStatic bootstrapStatic = AppState.getAdConfig();
        if (bootstrapStatic == null) {
            Intrinsics.throwNpe();
        }
        List<Element> elements = bootstrapStatic.getElements();
        if (elements == null) {
            Intrinsics.throwNpe();
        }
        // First element that belongs to this club
        Iterator<Element> iterator = elements.iterator();
        // Stays null if the loop ends without a match. Elements whose team is null are skipped,
        // but a null element throws. For example, with teamId 7 and element teams 3, null, 7, 7,
        // the third element is chosen.
        Element match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            Element next = iterator.next();
            Element element = next;
            if (element == null) {
                Intrinsics.throwNpe();
            }
            Integer elementTeam = element.getTeam();
            // The Integer is compared through intValue, so equal numbers match even when they are
            // different boxed objects.
            if (elementTeam != null && elementTeam.intValue() == teamId) {
                match = next;
                break;
            }
        }
        if (match == null) {
            Intrinsics.throwNpe();
        }

        selectedElement = match;
        UiHelper.setImageResourceId((ImageView)findCachedView(R.id.iv_kit),
                UiHelper.getDrawableResourceId(this, clubLogo));
        Team info = clubInfo;
        if (info == null) {
            Intrinsics.throwNpe();
        }
        String shortName = info.getShort_name();
        if (shortName == null) {
            Intrinsics.throwNpe();
        }
        UiHelper.setTextValue((TextView)findCachedView(R.id.tv_title_club_information),
                shortName);


        // These ids are added in the same order as the titles below, so the first tab is summary
        // and the last is fixtures.
        pageIds.add(AppConstants.getTabSummaryId());
        pageIds.add(AppConstants.getTabTableId());
        pageIds.add(AppConstants.getTabPlayersId());
        pageIds.add(AppConstants.getTabFixturesId());
        pageTitles.add(ViewUtils.formatWithLocale(this,
                ViewUtils.getResourceString(this,R.string.summary)));
        pageTitles.add(ViewUtils.formatWithLocale(this,
                ViewUtils.getResourceString(this,R.string.table)));
        pageTitles.add(ViewUtils.formatWithLocale(this,
                ViewUtils.getResourceString(this,R.string.players)));
        pageTitles.add(ViewUtils.formatWithLocale(this,
                ViewUtils.getResourceString(this,R.string.fixtures)));
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        // The adapter gets the support fragment manager, which it needs to manage the tab pages as
        // fragments.
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        TabPagerAdapter tabPagerAdapter = pagerAdapter;
        if (tabPagerAdapter == null) {
            Intrinsics.throwNpe();
        }
        tabPagerAdapter.setTabs(pageIds, pageTitles);
        ViewPager viewPager = (ViewPager)findCachedView(R.id.vp_club_info);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "vp_club_info");
        viewPager.setAdapter((PagerAdapter)pagerAdapter);
        ((TabLayout)findCachedView(R.id.tl_club_info)).setupWithViewPager((ViewPager)findCachedView(R.id.vp_club_info));
        ViewPager viewPager2 = (ViewPager)findCachedView(R.id.vp_club_info);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "vp_club_info");
        // With four pages the limit is 4, so once a page has been created, swipes between tabs do
        // not destroy it.
        viewPager2.setOffscreenPageLimit(pageIds.size());
    }

    @Override
    public final void onPauseExtra() {
        // After a pause, getClubInfo throws until initViews sets the team again; selectedElement
        // is not cleared here.
        this.clubInfo = null;
    }

    /**
     * Throws a NullPointerException before initViews has found the club, or after
     * onPauseExtra.
     */
    public final Team getClubInfo() {
        Team info = this.clubInfo;
        if (info == null) {
            Intrinsics.throwNpe();
        }
        return info;
    }

    /**
     * Throws before initViews has found a matching element. Unlike the team, the element is not
     * cleared by onPauseExtra.
     */
    public final Element getSelectedElement() {
        Element e = this.selectedElement;
        if (e == null) {
            Intrinsics.throwNpe();
        }
        return e;
    }

    @Override
    public final void bindListeners() {
        ((ImageButton)findCachedView(R.id.ib_back_club)).setOnClickListener(this);
    }

    @Override
    public final void unbindListeners() {
        ((ImageButton)findCachedView(R.id.ib_back_club)).setOnClickListener(null);
    }

    /**
     * Only hands off to the base class, which leaves the screen.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            Intrinsics.throwNpe();
        }
        // Only the back button is handled, and other ids are ignored.
        switch (v.getId()) {
            case R.id.ib_back_club: {
                onBackPressed();
                break;
            }
            default:
        }
    }
}
