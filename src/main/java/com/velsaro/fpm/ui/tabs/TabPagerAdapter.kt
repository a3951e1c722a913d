/*
 * Supplies the pages of a ViewPager from a list of tab ids. setTabs must run before the pager asks
 * for the count, titles or items, because both lists are lateinit and reading them unset throws.
 * getItem turns the id at a position into a fragment obtained from AppState.getNetworkClient().
 * instantiateItem and destroyItem keep a cache of live fragments keyed by position, so getItem can
 * return one that already exists. The base adapter resumes only the current page.
 */
package com.velsaro.fpm.ui.tabs

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState

/**
 * Adapter that returns fragments to be displayed
 * in each [Tab]
 */
class TabPagerAdapter
/**
 * @param fm The fragment manager that will handle the fragment creation
 */
(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Holds the fragments that are currently attached, keyed by pager position; instantiateItem
    // fills it and destroyItem clears entries.
    private val fragments = SparseArray<Fragment>()
    private val fragmentManager = fm

    // The non-null assertion makes construction throw if AppState.getNetworkClient() returns null.
    private var fragmentFactory = AppState.getNetworkClient()!!
    private lateinit var tabTitles : List<String>
    private lateinit var tabList: List<Int>

    // Both lists are read at the same position, so they should be the same size; getCount uses
    // only tabList, so a shorter tabTitles makes getPageTitle throw.
    fun setTabs(tabList: List<Int>, tabTitles: List<String>) {
        this.tabList = tabList
        this.tabTitles  = tabTitles
    }

    // tab is a pager position, not a tab id; the id comes from tabList[tab]. For example, with
    // tabList = [chartViewTab id, menuItemTab id], position 1 yields provideToolbarItem().
    override fun getItem(tab: Int): Fragment {
        val returnedTab: Fragment
        if (fragments.get(tab) != null) {
            return fragments.get(tab)
        } else {

            // when takes the first branch whose constant equals the id, and ids that match none
            // reach else.
            when (tabList[tab]) {
                AppConstants.entryCellTab() -> returnedTab = fragmentFactory.provideEntryCell()
                AppConstants.entryListTab() -> returnedTab = fragmentFactory.provideEntryList()
                AppConstants.entryRowTab() -> returnedTab = fragmentFactory.provideEntryRow()
                AppConstants.entryHeaderTab() -> returnedTab = fragmentFactory.provideEntryHeader()
                AppConstants.menuIconTab() -> returnedTab = fragmentFactory.provideMenuIcon()
                AppConstants.entryBadgeTab() -> returnedTab = fragmentFactory.provideEntryBadge()
                AppConstants.chartLegendTab() -> returnedTab = fragmentFactory.provideChartLegend()
                AppConstants.chartAxisTab() -> returnedTab = fragmentFactory.provideChartAxis()
                AppConstants.chartViewTab() -> returnedTab = fragmentFactory.provideChartView()
                AppConstants.dialogTextTab() -> returnedTab = fragmentFactory.provideDialogText()
                AppConstants.dialogButtonTab() -> returnedTab = fragmentFactory.provideDialogButton()
                AppConstants.dialogFrameTab() -> returnedTab = fragmentFactory.provideDialogFrame()
                AppConstants.menuSeparatorTab() -> returnedTab = fragmentFactory.provideMenuSeparator()
                AppConstants.secondaryMenuIconTab() -> returnedTab = fragmentFactory.provideMenuIcon()
                AppConstants.menuHeaderTab() -> returnedTab = fragmentFactory.provideMenuHeader()
                AppConstants.menuGroupTab() -> returnedTab = fragmentFactory.provideToolbarGroup()
                AppConstants.menuItemTab() -> returnedTab = fragmentFactory.provideToolbarItem()
                AppConstants.titleBarTab() -> returnedTab = fragmentFactory.provideTitleBar()
                else -> {
                    // Any other tab id falls back to the title label
                    AppConstants.titleLabelTab()
                    returnedTab = fragmentFactory.provideTitleLabel()
                }
            }
            return returnedTab
        }
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    // Records the fragment the base class returns, whether newly built through getItem or restored
    // from saved state, so getItem can reuse it.
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    // Drops the cache entry before the base class removes the fragment, so a later getItem for
    // this position builds a new one.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

}
