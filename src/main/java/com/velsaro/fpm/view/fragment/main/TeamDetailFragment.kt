/*
 * Hosts a pager of six team pages: points, team, transfers, fixtures, table and history. The first
 * time the fragment becomes visible, a main-thread coroutine fills the paired id and title lists
 * and builds the pager adapter from them. It then binds the adapter to the ViewPager and TabLayout
 * and asks MainActivity to open the selected team's gameweek. The header shows a squad selection
 * title for premium users and the team name otherwise. The header is refreshed from onHidden and
 * after an OK result for code1005.
 */
package com.velsaro.fpm.view.fragment.main

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.velsaro.fpm.R
import com.velsaro.fpm.ui.tabs.TabPagerAdapter
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.constants.RequestCodes
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.view.activity.main.MainActivity
import com.velsaro.fpm.view.base.BaseFragment
import com.velsaro.fpm.view.util.ViewUtils.dispatchActivityResult
import com.velsaro.fpm.view.util.ViewUtils.resString
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class TeamDetailFragment : BaseFragment(), View.OnClickListener {

    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Ids and titles are paired by index, so both lists must be appended in the same order.
     */
    private val tabIds: MutableList<Int> = ArrayList()
    private val tabTitles: MutableList<String> = ArrayList()
    /**
     * While this is null, openSelectedTeam does nothing.
     */
    private var selectedTeamId: Int? = null

    init {
        layoutRes = R.layout.fragment_team_details
    }

    /**
     * The pager needs the adapter that populateTabs builds, so the order matters; any exception is
     * swallowed, which leaves the pager without an adapter.
     */
    override fun onFirstVisible() {
        (AppConstants.scopeContext() + Dispatchers.Main).launch {
            try {
                populateTabs()
                setupViewPager()
                openSelectedTeam()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onViewReady() {

    }

    override fun onResumeFragment() {

    }

    override fun onPauseFragment() {

    }

    override fun onHidden() {
        updateTitle()
        openSelectedTeam()
    }

    /**
     * Index 2 is the third page, transfers, given the order in populateTabs; this throws if the
     * view is gone.
     */
    fun selectTab() {
        view!!.findViewById<ViewPager>(R.id.vp_ftd).currentItem = 2
    }

    fun openSelectedTeam() {
        selectedTeamId?.let {
            (activity as MainActivity).showGameweek(it)
        }
    }

    /**
     * The title is refreshed only on an OK result for code1005, but every result is forwarded to
     * the child fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.code1005) {
            updateTitle()
        }
        childFragmentManager.dispatchActivityResult(requestCode, resultCode, data)
    }


    override fun onClick(view: View?) {
        when (view!!.id) {
        }
    }

    /**
     * Appends rather than replaces, so a second call would double the six tabs; it must run only
     * once per instance.
     */
    private fun populateTabs() {
        tabIds.add(AppConstants.pointsTabId)
        tabIds.add(AppConstants.teamTabId)
        tabIds.add(AppConstants.transfersTabId)
        tabIds.add(AppConstants.fixturesTabId)
        tabIds.add(AppConstants.tableTabId)
        tabIds.add(AppConstants.historyTabId)
        tabTitles.add(context!!.resString(R.string.points))
        tabTitles.add(context!!.resString(R.string.team))
        tabTitles.add(context!!.resString(R.string.transfers))
        tabTitles.add(context!!.resString(R.string.fixtures))
        tabTitles.add(context!!.resString(R.string.table))
        tabTitles.add(context!!.resString(R.string.history))
        pagerAdapter = TabPagerAdapter(childFragmentManager)
        pagerAdapter!!.setTabs(tabIds, tabTitles)
    }

    /**
     * offscreenPageLimit becomes tabIds.size - 1, which is 5 with six tabs.
     */
    private fun setupViewPager() {
        (activity as MainActivity).showTeamName()
        view!!.findViewById<ViewPager>(R.id.vp_ftd).adapter = pagerAdapter
        // Keep every tab page alive
        view!!.findViewById<ViewPager>(R.id.vp_ftd).offscreenPageLimit = tabIds.size - 1
        view!!.findViewById<TabLayout>(R.id.tl_ftd).setupWithViewPager(view!!.findViewById(R.id.vp_ftd))
    }

    /**
     * Needs a MainActivity host, or the cast throws.
     */
    private fun updateTitle() {
        if (AppState.isPremium()) {
            (activity as MainActivity).showTeamTitle(activity!! resString R.string.squad_selection)
        } else {
            (activity as MainActivity).showTeamName()
        }
    }

}
