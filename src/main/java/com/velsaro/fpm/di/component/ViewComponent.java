/*
 * Declares eighteen fragment providers for team, manager, club, player and watchlist screens. The
 * method names (entry, menu, chart, dialog, title, toolbar) do not match the fragment types they
 * return, so callers have to choose a provider by its return type. None has a default body, so an
 * implementation supplies all eighteen.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.view.fragment.club.ClubFixtureFragment;
import com.velsaro.fpm.view.fragment.club.ClubPlayerFragment;
import com.velsaro.fpm.view.fragment.club.ClubSummaryFragment;
import com.velsaro.fpm.view.fragment.club.ClubTeamTableFragment;
import com.velsaro.fpm.view.fragment.team.HistoryFragment;
import com.velsaro.fpm.view.manager.ManagerHistoryFragment;
import com.velsaro.fpm.view.fragment.manager.ManagerLeaguesFragment;
import com.velsaro.fpm.view.fragment.player.PlayerFixtureFragment;
import com.velsaro.fpm.view.fragment.player.PlayerHistoryFragment;
import com.velsaro.fpm.view.fragment.player.PlayerSummaryFragment;
import com.velsaro.fpm.view.fragment.team.FixturesFragment;
import com.velsaro.fpm.view.fragment.team.PointsFragment;
import com.velsaro.fpm.view.fragment.team.TeamFragment;
import com.velsaro.fpm.view.fragment.manager.ManagerPointsFragment;
import com.velsaro.fpm.view.fragment.team.TransferFragment;
import com.velsaro.fpm.view.watchlist.WatchlistManagerFragment;
import com.velsaro.fpm.view.watchlist.WatchlistPlayerFragment;

public interface ViewComponent {

    FixturesFragment provideEntryCell();

    ManagerPointsFragment provideEntryList();

    /**
     * provideMenuIcon and provideMenuHeader both return ClubTeamTableFragment; they are the only
     * two providers here that share a return type.
     */
    ClubTeamTableFragment provideMenuIcon();

    ClubTeamTableFragment provideMenuHeader();

    ClubSummaryFragment provideMenuSeparator();

    PointsFragment provideChartLegend();

    TeamFragment provideEntryHeader();

    TransferFragment provideEntryRow();

    /**
     * The player fragments for history, fixtures and summary come from the three dialog-named
     * providers in this order.
     */
    PlayerHistoryFragment provideDialogFrame();

    PlayerFixtureFragment provideDialogButton();

    PlayerSummaryFragment provideDialogText();

    ManagerHistoryFragment provideChartView();

    ManagerLeaguesFragment provideChartAxis();

    /**
     * HistoryFragment here is the one in the team package, distinct from PlayerHistoryFragment and
     * ManagerHistoryFragment above.
     */
    HistoryFragment provideEntryBadge();

    WatchlistPlayerFragment provideTitleBar();

    WatchlistManagerFragment provideTitleLabel();

    ClubFixtureFragment provideToolbarItem();

    ClubPlayerFragment provideToolbarGroup();
}
