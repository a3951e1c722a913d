/*
 * Declares a single provider method that returns a LoginPresenter.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.LoginPresenter;

public interface FixtureComponent {
    LoginPresenter provideLoginPresenter();
}
