/*
 * Declares three providers: a LeaguesPresenter and two league bottom-sheet dialogs (phase and
 * exit). It adds eight default aliases that delegate to these providers and hold no state of their
 * own.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.LeaguesPresenter;
import com.velsaro.fpm.view.bottomsheet.LeagueExitBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.LeaguePhaseSheetDialog;

public interface TeamComponent {
    LeaguesPresenter provideLeaguesPresenter();

    LeaguePhaseSheetDialog provideLeaguePhaseSheetDialog();

    LeagueExitBottomSheetDialog provideLeagueExitBottomSheetDialog();

    /**
     * Six aliases, leaguesPresenter through create, all return provideLeaguesPresenter's result;
     * whether that is a new or a shared instance depends on the implementation.
     */
    default LeaguesPresenter leaguesPresenter() { return provideLeaguesPresenter(); }
    default LeaguesPresenter getLeaguesPresenter() { return provideLeaguesPresenter(); }
    default LeaguesPresenter createLeaguesPresenter() { return provideLeaguesPresenter(); }
    default LeaguesPresenter getPresenter() { return provideLeaguesPresenter(); }
    default LeaguesPresenter presenter() { return provideLeaguesPresenter(); }
    default LeaguesPresenter create() { return provideLeaguesPresenter(); }
    /**
     * These two aliases forward to the phase-sheet and exit-sheet providers respectively.
     */
    default LeaguePhaseSheetDialog leaguePhaseSheet() { return provideLeaguePhaseSheetDialog(); }
    default LeagueExitBottomSheetDialog leagueExitSheet() { return provideLeagueExitBottomSheetDialog(); }
}
