package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.SeasonPresenter;

/**
 * Exposes only SeasonPresenter and is returned by AppComponent.getSubComponent.
 */
public interface SubComponent {
    SeasonPresenter getLoginRepository();
}
