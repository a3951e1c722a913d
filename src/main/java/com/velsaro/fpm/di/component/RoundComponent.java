/*
 * Declares two providers, one for a MyTeamPresenter and one for a PlayerTransferBottomSheetDialog;
 * implementers must supply both.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.MyTeamPresenter;
import com.velsaro.fpm.view.bottomsheet.PlayerTransferBottomSheetDialog;

public interface RoundComponent {
    MyTeamPresenter provideMyTeamPresenter();

    PlayerTransferBottomSheetDialog providePlayerTeamFragBottomSheetDialog();
}
