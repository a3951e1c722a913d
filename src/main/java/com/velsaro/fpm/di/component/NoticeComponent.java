/*
 * Declares one provider method that returns a UserAgreementPresenter.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.UserAgreementPresenter;

public interface NoticeComponent {
    UserAgreementPresenter provideUserAgreementPresenter();
}
