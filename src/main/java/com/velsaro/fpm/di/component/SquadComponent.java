/*
 * Provides a NotificationPresenter; the default getPreferences returns that same provider's
 * result.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.NotificationPresenter;

public interface SquadComponent {
    NotificationPresenter provideNotificationPresenter();

    default NotificationPresenter getPreferences() { return provideNotificationPresenter(); }
}
