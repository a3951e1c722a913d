package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.FixturePresenter;

/**
 * Its one method supplies the FixturePresenter from this component.
 */
public interface StatsComponent {
    FixturePresenter provideFixturePresenter();
}
