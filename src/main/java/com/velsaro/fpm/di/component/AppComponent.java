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
import com.velsaro.fpm.presenter.FixturePresenter;
import com.velsaro.fpm.presenter.LeaguesPresenter;
import com.velsaro.fpm.presenter.MainPresenter;
import com.velsaro.fpm.presenter.ManagerPresenter;
import com.velsaro.fpm.presenter.MyTeamPresenter;
import com.velsaro.fpm.presenter.PlayerPresenter;
import com.velsaro.fpm.presenter.SeasonPresenter;
import com.velsaro.fpm.t.ro;

/**
 * Choose a getter by its return type; the method names do not describe what each returns.
 */
public interface AppComponent {
    AccountManager getFeatureFlags();

    AlertDialogFragment getAlertDialogFragment();

    TrustedSslFactory getTrustedSslFactory();

    /**
     * Getters returning another component hand out a further set of providers.
     */
    TableComponent getSyncManager();

    SubComponent getAppState();

    ActivityUtils getActivityUtils();

    AppUpdateUtil getAppUpdateUtil();

    CompetitionComponent getImageLoader();

    ThemeManager getThemeManager();

    PreferenceStore getPreferenceStore();

    NativeSecurity getNativeSecurity();

    NoticeComponent getPermissionHelper();

    /**
     * Returns a Context, which every getter-built object can share.
     */
    Context getContext();

    RemoteConfigSetup getRemoteConfigSetup();

    StatsComponent getNotificationViewModel();

    DetailComponent getSettingsViewModel();

    com.bumptech.glide.RequestManager getGlideRequests();

    com.google.gson.Gson getGson();

    RoundComponent getNetworkManager();

    LeagueComponent getCacheManager();

    AccountInformationBottomSheetDialog getAccountInformationBottomSheetDialog();

    AdController getAdController();

    TeamComponent getSearchViewModel();

    StandingComponent getFileManager();

    FixtureComponent getProfileViewModel();

    SquadComponent getLocationProvider();

    UiHelper getUiHelper();

    ToolbarComponent getHomeViewModel();

    EventUtils getMediaHelper();

    BannerComponent getMessageViewModel();

    ViewUtils getViewUtils();

    DrawerComponent getSessionManager();

    EventUtils getEventUtils();

    // The names callers use for the getters above, each pointing at the getter of its type.
    default AccountManager logout() { return getFeatureFlags(); }
    default AccountManager resetSession() { return getFeatureFlags(); }
    default AccountManager markReady() { return getFeatureFlags(); }
    default NativeSecurity apiConfig() { return getNativeSecurity(); }
    default NativeSecurity nativeSecurity() { return getNativeSecurity(); }
    default AccountManager isDismissed() { return getFeatureFlags(); }
    default ro remoteKeys() { return getNativeSecurity().getNatives(); }
    default ro getRootDetector() { return getNativeSecurity().getNatives(); }
    default Context applicationContext() { return getContext(); }
    default Context context() { return getContext(); }
    default EventUtils eventUtils() { return getMediaHelper(); }
    default EventUtils isFirstLaunch() { return getMediaHelper(); }
    default TrustedSslFactory getSslFactory() { return getTrustedSslFactory(); }
    default TrustedSslFactory trustedSslFactory() { return getTrustedSslFactory(); }
    default com.google.gson.Gson getTelemetry() { return getGson(); }
    default UiHelper uiHelper() { return getUiHelper(); }
    default UiHelper getNotificationState() { return getUiHelper(); }
    default ViewUtils getDatabase() { return getViewUtils(); }
    default ThemeManager initialize() { return getThemeManager(); }
    default ThemeManager prepareTheme() { return getThemeManager(); }
    default RemoteConfigSetup remoteConfigInitializer() { return getRemoteConfigSetup(); }
    default com.bumptech.glide.RequestManager getRequestManager() { return getGlideRequests(); }
    default TeamComponent getAdManager() { return getSearchViewModel(); }
    default TeamComponent factories() { return getSearchViewModel(); }
    default TeamComponent leaguesComponent() { return getSearchViewModel(); }
    default TeamComponent leaguesFactory() { return getSearchViewModel(); }
    default LeagueComponent getAppComponent() { return getCacheManager(); }
    default LeagueComponent getDataModule() { return getCacheManager(); }
    default StandingComponent getBottomSheets() { return getFileManager(); }
    default StandingComponent dialogFactory() { return getFileManager(); }
    default CompetitionComponent getLocalDb() { return getImageLoader(); }
    default CompetitionComponent getRepositoryComponent() { return getImageLoader(); }
    default CompetitionComponent playerComponent() { return getImageLoader(); }
    default CompetitionComponent presenterFactory() { return getImageLoader(); }
    default SquadComponent insertLineupsUseCase() { return getLocationProvider(); }

    // These hand out the presenters of all sub-components from one place.
    default AppComponent presenterComponent() { return this; }
    default AppComponent presenterModule() { return this; }
    default AppComponent repositories() { return this; }
    default MainPresenter getMainPresenter() { return getSettingsViewModel().provideMainPresenter(); }
    default LeaguesPresenter leaguesPresenter() { return getSearchViewModel().provideLeaguesPresenter(); }
    default ManagerPresenter managerPresenter() { return getCacheManager().provideManagerPresenter(); }
    default ManagerPresenter transferRepository() { return getCacheManager().provideManagerPresenter(); }
    default MyTeamPresenter myTeamPresenter() { return getNetworkManager().provideMyTeamPresenter(); }
    default PlayerPresenter playerPresenter() { return getImageLoader().providePlayerPresenter(); }
    default SeasonPresenter seasonPresenter() { return getAppState().getLoginRepository(); }
    default FixturePresenter fixtureRepository() { return getNotificationViewModel().provideFixturePresenter(); }
}
