package com.velsaro.fpm.view.fragment.main

import com.velsaro.fpm.R
import com.velsaro.fpm.view.base.BaseFragment

/**
 * The home tab of MainActivity for users with an entry. It is the base tab: back on it finishes
 * MainActivity. It shows its layout and loads nothing.
 */
class HomeFragment : BaseFragment() {

    init {
        setLayout(R.layout.fragment_home)
    }

    override fun onViewReady() {
    }

    override fun onFirstVisible() {
    }

    override fun onResumeFragment() {
    }

    override fun onPauseFragment() {
    }

    override fun onHidden() {
    }
}
