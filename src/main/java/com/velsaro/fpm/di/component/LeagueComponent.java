/*
 * Provides a ManagerPresenter; managerPresenter and getManagerPresenter are default aliases that
 * just call provideManagerPresenter.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.ManagerPresenter;

public interface LeagueComponent {
    ManagerPresenter provideManagerPresenter();

    default ManagerPresenter managerPresenter() { return provideManagerPresenter(); }
    default ManagerPresenter getManagerPresenter() { return provideManagerPresenter(); }
}
