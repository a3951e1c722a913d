package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.LeaguesPresenter;
import com.velsaro.fpm.view.bottomsheet.LeagueExitBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.LeaguePhaseSheetDialog;

/**
 * Supplies the leagues presenter and the two league bottom-sheet dialogs.
 */
public interface TeamComponent {
    LeaguesPresenter provideLeaguesPresenter();

    LeaguePhaseSheetDialog provideLeaguePhaseSheetDialog();

    LeagueExitBottomSheetDialog provideLeagueExitBottomSheetDialog();
}
