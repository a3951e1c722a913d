/*
 * Declares five providers with no default bodies: one MainPresenter and four main-screen fragments
 * (leagues, notification, team detail and home). An implementation must supply each of them
 * itself.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.MainPresenter;
import com.velsaro.fpm.view.fragment.main.HomeFragment;
import com.velsaro.fpm.view.fragment.main.LeaguesFragment;
import com.velsaro.fpm.view.fragment.main.NotificationFragment;
import com.velsaro.fpm.view.fragment.main.TeamDetailFragment;

public interface DetailComponent {
    MainPresenter provideMainPresenter();

    LeaguesFragment provideLeaguesFragment();

    NotificationFragment provideNotificationFragment();

    TeamDetailFragment provideTeamDetailFragment();

    HomeFragment provideHomeFragment();
}
