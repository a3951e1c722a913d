/*
 * Declares a PointsPresenter provider and three bottom-sheet dialog providers, for gameweek
 * detail, gameweek transfer and statistics.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.PointsPresenter;
import com.velsaro.fpm.view.bottomsheet.GameweekDetailBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.GameweekTransferBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.StatisticBottomSheetDialog;

public interface StandingComponent {
    PointsPresenter providePointsPresenter();

    GameweekDetailBottomSheetDialog provideGameweekDetailBottomSheetDialog();

    GameweekTransferBottomSheetDialog provideGameweekTransferBottomSheetDialog();

    StatisticBottomSheetDialog provideStatisticBottomSheetDialog();

    /**
     * create() forwards to provideStatisticBottomSheetDialog, so a caller that knows only create()
     * receives the statistics dialog.
     */
    default StatisticBottomSheetDialog create() { return provideStatisticBottomSheetDialog(); }
}
