/*
 * Supplies a PlayerPresenter through providePlayerPresenter; the three default methods delegate to
 * it, and getRepository also returns that presenter.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.PlayerPresenter;

public interface CompetitionComponent {
    PlayerPresenter providePlayerPresenter();

    default PlayerPresenter playerPresenter() { return providePlayerPresenter(); }
    default PlayerPresenter getPresenter() { return providePlayerPresenter(); }
    default PlayerPresenter getRepository() { return providePlayerPresenter(); }
}
