package com.velsaro.fpm.di.component;

import android.content.Context;

import com.velsaro.fpm.account.AccountManager;
import com.velsaro.fpm.ads.AdController;
import com.velsaro.fpm.config.RemoteConfigSetup;
import com.velsaro.fpm.log.PreferenceStore;
import com.velsaro.fpm.log.ThemeManager;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.security.NativeSecurity;
import com.velsaro.fpm.tls.TrustedSslFactory;
import com.velsaro.fpm.view.activity.util.ActivityUtils;
import com.velsaro.fpm.view.activity.util.AppUpdateUtil;
import com.velsaro.fpm.view.bottomsheet.AccountInformationBottomSheetDialog;
import com.velsaro.fpm.view.dialog.AlertDialogFragment;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

/**
 * Choose a getter by its return type; the method names do not describe what each returns.
 */
public interface AppComponent {
    AccountManager getFeatureFlags();

    AlertDialogFragment getFragmentFactory();

    TrustedSslFactory getAnalyticsHelper();

    /**
     * Getters returning another component hand out a further set of providers.
     */
    TableComponent getSyncManager();

    SubComponent getAppState();

    ActivityUtils getDialogHelper();

    AppUpdateUtil getActivityUtils();

    CompetitionComponent getImageLoader();

    ThemeManager getKeyStoreHelper();

    PreferenceStore getEncryptionHelper();

    NativeSecurity getRepository();

    NoticeComponent getPermissionHelper();

    /**
     * Returns a Context, which every getter-built object can share.
     */
    Context getContext();

    RemoteConfigSetup getDatabaseHelper();

    StatsComponent getNotificationViewModel();

    DetailComponent getSettingsViewModel();

    com.bumptech.glide.i getGlideRequests();

    com.google.a.f getGson();

    RoundComponent getNetworkManager();

    LeagueComponent getCacheManager();

    AccountInformationBottomSheetDialog getViewBinder();

    AdController getPreferenceHelper();

    TeamComponent getSearchViewModel();

    StandingComponent getFileManager();

    FixtureComponent getProfileViewModel();

    SquadComponent getLocationProvider();

    UiHelper getAdapterBinder();

    ToolbarComponent getHomeViewModel();

    EventUtils getMediaHelper();

    BannerComponent getMessageViewModel();

    ViewUtils getViewPresenter();

    DrawerComponent getSessionManager();
}
