/*
 * Declares the application-wide dependency graph: abstract getters that an implementation must
 * supply for shared services, framework objects and feature sub-components, plus default methods
 * layered on top. The defaults only forward to those getters, so adding or renaming an alias needs
 * no change in the implementation. Changing a getter's return type, though, reaches every alias of
 * that getter. A presenter is obtained by fetching its sub-component and then calling that
 * sub-component's provider method.
 */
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
 * Each getter is named after the type it returns.
 */
public interface AppComponent {
    AccountManager getAccountManager();

    AlertDialogFragment getAlertDialogFragment();

    TrustedSslFactory getTrustedSslFactory();

    /**
     * The presenter defaults further down reach DetailComponent, TeamComponent, LeagueComponent,
     * RoundComponent, CompetitionComponent, SubComponent and StatsComponent through getters like
     * this one.
     */
    TableComponent getTableComponent();

    SubComponent getSubComponent();

    ActivityUtils getActivityUtils();

    AppUpdateUtil getAppUpdateUtil();

    CompetitionComponent getCompetitionComponent();

    ThemeManager getThemeManager();

    PreferenceStore getPreferenceStore();

    NativeSecurity getNativeSecurity();

    NoticeComponent getNoticeComponent();

    Context getContext();

    RemoteConfigSetup getRemoteConfigSetup();

    StatsComponent getStatsComponent();

    DetailComponent getDetailComponent();

    com.bumptech.glide.RequestManager getGlideRequests();

    com.google.gson.Gson getGson();

    RoundComponent getRoundComponent();

    LeagueComponent getLeagueComponent();

    AccountInformationBottomSheetDialog getAccountInformationBottomSheetDialog();

    AdController getAdController();

    TeamComponent getTeamComponent();

    StandingComponent getStandingComponent();

    FixtureComponent getFixtureComponent();

    SquadComponent getSquadComponent();

    UiHelper getUiHelper();

    ToolbarComponent getToolbarComponent();

    /**
     * Two abstract getters return EventUtils, this one and getEventUtils below; the eventUtils and
     * isFirstLaunch aliases forward here, so if an implementation returns different objects, the
     * aliases follow this getter.
     */
    EventUtils getMediaHelper();

    BannerComponent getBannerComponent();

    ViewUtils getViewUtils();

    DrawerComponent getDrawerComponent();

    EventUtils getEventUtils();

    // The names callers use for the getters above, each pointing at the getter of its type.
    default AccountManager logout() { return getAccountManager(); }
    /**
     * These, like logout above and isDismissed below, do nothing besides that delegation; any side
     * effect comes only from the implementation of getAccountManager.
     */
    default AccountManager resetSession() { return getAccountManager(); }
    default AccountManager markReady() { return getAccountManager(); }
    default NativeSecurity apiConfig() { return getNativeSecurity(); }
    default NativeSecurity nativeSecurity() { return getNativeSecurity(); }
    default AccountManager isDismissed() { return getAccountManager(); }
    /**
     * Both call getNativeSecurity on every use and return whatever its getNatives hands back at
     * that moment.
     */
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
    /**
     * This alias and the three after it, down to leaguesFactory, all yield the same TeamComponent,
     * which also supplies leaguesPresenter below.
     */
    default TeamComponent getAdManager() { return getTeamComponent(); }
    default TeamComponent factories() { return getTeamComponent(); }
    default TeamComponent leaguesComponent() { return getTeamComponent(); }
    default TeamComponent leaguesFactory() { return getTeamComponent(); }
    default LeagueComponent getAppComponent() { return getLeagueComponent(); }
    default LeagueComponent getDataModule() { return getLeagueComponent(); }
    default StandingComponent getBottomSheets() { return getStandingComponent(); }
    default StandingComponent dialogFactory() { return getStandingComponent(); }
    default CompetitionComponent getLocalDb() { return getCompetitionComponent(); }
    default CompetitionComponent getRepositoryComponent() { return getCompetitionComponent(); }
    default CompetitionComponent playerComponent() { return getCompetitionComponent(); }
    default CompetitionComponent presenterFactory() { return getCompetitionComponent(); }
    default SquadComponent insertLineupsUseCase() { return getSquadComponent(); }

    // These hand out the presenters of all sub-components from one place.
    default AppComponent presenterComponent() { return this; }
    default AppComponent presenterModule() { return this; }
    default AppComponent repositories() { return this; }
    /**
     * Nothing is cached here: every call fetches the sub-component again and asks its provider
     * anew, so whether a caller gets a fresh presenter or a shared one depends on the
     * sub-component implementation.
     */
    default MainPresenter getMainPresenter() { return getDetailComponent().provideMainPresenter(); }
    default LeaguesPresenter leaguesPresenter() { return getTeamComponent().provideLeaguesPresenter(); }
    default ManagerPresenter managerPresenter() { return getLeagueComponent().provideManagerPresenter(); }
    default ManagerPresenter transferRepository() { return getLeagueComponent().provideManagerPresenter(); }
    default MyTeamPresenter myTeamPresenter() { return getRoundComponent().provideMyTeamPresenter(); }
    default PlayerPresenter playerPresenter() { return getCompetitionComponent().providePlayerPresenter(); }
    /**
     * SeasonPresenter comes from SubComponent, whose only method is getLoginRepository.
     */
    default SeasonPresenter seasonPresenter() { return getSubComponent().getLoginRepository(); }
    default FixturePresenter fixtureRepository() { return getStatsComponent().provideFixturePresenter(); }
}
