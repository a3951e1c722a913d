/*
 * Builds and holds the application's object graph on Dagger's runtime helpers. A Builder takes one
 * AppModule, and the constructor wires a memoizing provider for each binding from that module's
 * factories. Network pieces are wired in a chain: HTTP client, interceptors, Retrofit wrappers,
 * and finally the MainServices and FpmServices facades. The nested subcomponent classes pull those
 * facades through the enclosing instance to build presenters, bottom sheets and fragments on each
 * call. Every top-level provider is wrapped in DoubleCheck, so each binding is created on its
 * first get() and then reused for the component's lifetime. Callers must go through builder(),
 * then setNetworkModule(), then build().
 */
package com.velsaro.fpm.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsaro.fpm.account.AccountManager;
import com.velsaro.fpm.config.RemoteConfigSetup;
import com.velsaro.fpm.ads.AdController;
import com.velsaro.fpm.crypto.AesCipher;
import com.velsaro.fpm.crypto.KeyStoreWrapper;
import com.velsaro.fpm.crypto.RsaCipher;
import com.velsaro.fpm.log.NotificationHelper;
import com.velsaro.fpm.log.PreferenceStore;
import com.velsaro.fpm.log.ThemeManager;
import com.velsaro.fpm.di.AppModule;
import com.velsaro.fpm.module.BannerModule;
import com.velsaro.fpm.module.FixtureModule;
import com.velsaro.fpm.module.LeaguesModule;
import com.velsaro.fpm.module.LoginModule;
import com.velsaro.fpm.module.MainModule;
import com.velsaro.fpm.module.ManagerModule;
import com.velsaro.fpm.module.MyTeamModule;
import com.velsaro.fpm.module.NotificationModule;
import com.velsaro.fpm.module.PlayerListModule;
import com.velsaro.fpm.module.PlayerModule;
import com.velsaro.fpm.module.PointsModule;
import com.velsaro.fpm.di.ProvideAccountInformationBottomSheetDialogFactory;
import com.velsaro.fpm.di.ProvideActivityUtilFactory;
import com.velsaro.fpm.di.ProvideAesCryptFactory;
import com.velsaro.fpm.di.ProvideAlertDialogFragmentFactory;
import com.velsaro.fpm.di.ProvideAppContextFactory;
import com.velsaro.fpm.di.ProvideAppUpdateUtilFactory;
import com.velsaro.fpm.di.ProvideTrustedSslFactoryFactory;
import com.velsaro.fpm.di.ProvideCredentialIdentityFactory;
import com.velsaro.fpm.di.ProvideCredentialManagerFactory;
import com.velsaro.fpm.di.ProvideEventUtilsFactory;
import com.velsaro.fpm.di.ProvideFplAuthInterceptorFactory;
import com.velsaro.fpm.di.ProvideFplAuthRetrofitFactory;
import com.velsaro.fpm.di.ProvideFplRetrofitFactory;
import com.velsaro.fpm.di.ProvideFpmAuthInterceptorFactory;
import com.velsaro.fpm.di.ProvideFpmAuthRetrofitFactory;
import com.velsaro.fpm.di.ProvideFpmRepositoryFactory;
import com.velsaro.fpm.di.ProvideFpmRetrofitFactory;
import com.velsaro.fpm.di.ProvideGsonFactory;
import com.velsaro.fpm.di.ProvideNativeSecurityFactory;
import com.velsaro.fpm.di.ProvideSharedPreferencesFactory;
import com.velsaro.fpm.di.ProvideSharedPrefsGsonFactory;
import com.velsaro.fpm.di.ProvideSharedPrefsUtilFactory;
import com.velsaro.fpm.di.ProvideUiHelperFactory;
import com.velsaro.fpm.di.ProvideViewUtilsFactory;
import com.velsaro.fpm.di.ProvidesAuthServicesFactory;
import com.velsaro.fpm.di.ProvidesDaoFactory;
import com.velsaro.fpm.di.ProvidesFpmServicesFactory;
import com.velsaro.fpm.di.ProvidesGlideFactory;
import com.velsaro.fpm.di.ProvidesHttpClientFactory;
import com.velsaro.fpm.di.ProvidesLocalRepositoryFactory;
import com.velsaro.fpm.di.ProvidesPrefsFactory;
import com.velsaro.fpm.di.ProvidesRepositoryFactory;
import com.velsaro.fpm.module.SeasonModule;
import com.velsaro.fpm.module.UserAgreementModule;
import com.velsaro.fpm.network.FpmServices;
import com.velsaro.fpm.network.MainServices;
import com.velsaro.fpm.network.login.LoginServices;
import com.velsaro.fpm.network.fpm.DefaultSettingsHolder;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.presenter.FixturePresenter;
import com.velsaro.fpm.presenter.FpmRepository;
import com.velsaro.fpm.presenter.LeaguesPresenter;
import com.velsaro.fpm.presenter.LoginPresenter;
import com.velsaro.fpm.presenter.MainPresenter;
import com.velsaro.fpm.presenter.ManagerPresenter;
import com.velsaro.fpm.presenter.MyTeamPresenter;
import com.velsaro.fpm.presenter.NotificationPresenter;
import com.velsaro.fpm.presenter.PlayerList;
import com.velsaro.fpm.presenter.PlayerPresenter;
import com.velsaro.fpm.presenter.PointsPresenter;
import com.velsaro.fpm.presenter.SeasonPresenter;
import com.velsaro.fpm.presenter.UserAgreementPresenter;
import com.velsaro.fpm.network2.AuthInterceptor;
import com.velsaro.fpm.network2.LiveRetrofitProvider;
import com.velsaro.fpm.network.interceptor.FplDataSource;
import com.velsaro.fpm.network.interceptor.RetrofitProvider;
import com.velsaro.fpm.network.interceptor.SessionInterceptor;
import com.velsaro.fpm.security.NativeSecurity;
import com.velsaro.fpm.tls.TrustedSslFactory;
import com.velsaro.fpm.view.activity.util.ActivityUtils;
import com.velsaro.fpm.view.activity.util.AppUpdateUtil;
import com.velsaro.fpm.view.bottomsheet.AccountInformationBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.GameweekDetailBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.GameweekTransferBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.LeagueExitBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.LeaguePhaseSheetDialog;
import com.velsaro.fpm.view.bottomsheet.PlayerTransferBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.PlayerTransferListBottomSheet;
import com.velsaro.fpm.view.bottomsheet.StatisticBottomSheetDialog;
import com.velsaro.fpm.view.dialog.AlertDialogFragment;
import com.velsaro.fpm.view.fragment.main.HomeFragment;
import com.velsaro.fpm.view.fragment.main.LeaguesFragment;
import com.velsaro.fpm.view.fragment.main.NotificationFragment;
import com.velsaro.fpm.view.fragment.main.TeamDetailFragment;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

/**
 * One instance is one object graph: the providers are instance fields, so two built components
 * never share their singletons.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Shared HTTP client that both auth interceptor factories receive; like every provider field
   * here, the DoubleCheck wrapper makes it one instance per component.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Interceptor built over the shared OkHttpClient and passed on to the provider in
   * retrofitProvider.
   */
  private Provider<SessionInterceptor> sessionInterceptorProvider;

  /**
   * Built from the module alone, with no interceptor, unlike retrofitProvider, which takes the
   * session interceptor.
   */
  private Provider<FplDataSource> publicRetrofitProvider;

  private Provider<RetrofitProvider> retrofitProvider;

  private Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * Fully qualified because the network2 package declares its own RetrofitProvider, a different
   * type from the one imported for retrofitProvider.
   */
  private Provider<com.velsaro.fpm.network2.RetrofitProvider> fpmRetrofitProvider;

  private Provider<LiveRetrofitProvider> liveRetrofitProvider;

  /**
   * Package-private and read by the inner subcomponents through DaggerAppComponent.this, so every
   * presenter that takes MainServices gets this same instance.
   */
  Provider<MainServices> mainServicesProvider;

  /**
   * Read by the inner subcomponents the same way; UserAgreement, Notification, Manager, Leagues,
   * Main and Login presenters all receive this one FpmServices.
   */
  Provider<FpmServices> fpmServicesProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<ThemeManager> themeManagerProvider;

  private Provider<ActivityUtils> activityUtilsProvider;

  private Provider<RequestManager> glideProvider;

  private Provider<AlertDialogFragment> alertDialogFragmentProvider;

  private Provider<UiHelper> uiHelperProvider;

  private Provider<ViewUtils> viewUtilsProvider;

  /**
   * Holds a KeyStoreWrapper built from the application context; keyStoreWrapperProvider is built
   * on top of it.
   */
  private Provider<KeyStoreWrapper> rsaCipherProvider;

  /**
   * Holds an RsaCipher whose factory receives the KeyStoreWrapper provider from rsaCipherProvider.
   */
  private Provider<RsaCipher> keyStoreWrapperProvider;

  private Provider<AesCipher> aesCipherProvider;

  /**
   * AccountManager combines the PreferenceStore, the RsaCipher and the AesCipher providers, so the
   * first get() builds that whole chain.
   */
  Provider<AccountManager> accountManagerProvider;

  private Provider<EventUtils> eventUtilsProvider;

  Provider<TrustedSslFactory> trustedSslFactoryProvider;

  private Provider<NotificationHelper> notificationHelperProvider;

  private Provider<FpmRepository> fpmRepositoryProvider;

  /**
   * Holds the AdController returned by getAdController, built from Gson and the AccountManager.
   */
  private Provider<AdController> credentialManagerProvider;

  private Provider<RemoteConfigSetup> remoteConfigSetupProvider;

  private Provider<AppUpdateUtil> appUpdateUtilProvider;

  private Provider<AccountInformationBottomSheetDialog> accountInformationDialogProvider;

  private Provider<NativeSecurity> nativeSecurityProvider;

  /**
   * Private: only Builder.build reaches this, and only after it has checked that the module is
   * set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory receives the provider fields as they stand when it is
   * constructed, so a provider must be assigned before any later line passes it along. Moving a
   * line above its dependency would hand that factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes: the first get() runs the wrapped factory under a lock and
    // keeps the result, and later calls return that kept instance. No object is built during
    // initialize itself.
    this.okHttpClientProvider = DoubleCheck.provider(new ProvidesHttpClientFactory(builder.networkModule));
    // Uses okHttpClientProvider, assigned just above; the same client provider also feeds the FPM
    // auth interceptor a few lines down.
    this.sessionInterceptorProvider = DoubleCheck.provider(new ProvideFplAuthInterceptorFactory(builder.networkModule, okHttpClientProvider));
    this.publicRetrofitProvider = DoubleCheck.provider(new ProvideFplRetrofitFactory(builder.networkModule));
    this.retrofitProvider = DoubleCheck.provider(new ProvideFplAuthRetrofitFactory(builder.networkModule, sessionInterceptorProvider));
    this.authInterceptorProvider = DoubleCheck.provider(new ProvideFpmAuthInterceptorFactory(builder.networkModule, okHttpClientProvider));
    this.fpmRetrofitProvider = DoubleCheck.provider(new ProvideFpmRetrofitFactory(builder.networkModule));
    this.liveRetrofitProvider = DoubleCheck.provider(new ProvideFpmAuthRetrofitFactory(builder.networkModule, authInterceptorProvider));
    // MainServices pairs the public Retrofit source with the session-authenticated one. The chain
    // for this side is client, then session interceptor, then authenticated Retrofit, then
    // services.
    this.mainServicesProvider = DoubleCheck.provider(new ProvidesAuthServicesFactory(builder.networkModule, publicRetrofitProvider, retrofitProvider));
    // Mirrors the MainServices wiring for the FPM side: plain FPM Retrofit plus the
    // LiveRetrofitProvider behind the AuthInterceptor.
    this.fpmServicesProvider = DoubleCheck.provider(new ProvidesFpmServicesFactory(builder.networkModule, fpmRetrofitProvider, liveRetrofitProvider));
    this.gsonProvider = DoubleCheck.provider(new ProvideGsonFactory(builder.networkModule));
    this.contextProvider = DoubleCheck.provider(new ProvideAppContextFactory(builder.networkModule));
    // Preference chain: context, then SharedPreferences, then PreferenceStore, then ThemeManager,
    // which also needs the Gson provider assigned earlier.
    this.sharedPreferencesProvider = DoubleCheck.provider(new ProvideSharedPreferencesFactory(builder.networkModule, contextProvider));
    this.preferenceStoreProvider = DoubleCheck.provider(new ProvideSharedPrefsUtilFactory(builder.networkModule, sharedPreferencesProvider));
    this.themeManagerProvider = DoubleCheck.provider(new ProvideSharedPrefsGsonFactory(builder.networkModule, preferenceStoreProvider, gsonProvider));
    this.activityUtilsProvider = DoubleCheck.provider(new ProvideActivityUtilFactory(builder.networkModule));
    // Glide's RequestManager is built from the application context provider, so it is one instance
    // per component rather than one per screen.
    this.glideProvider = DoubleCheck.provider(new ProvidesGlideFactory(builder.networkModule, contextProvider));
    this.alertDialogFragmentProvider = DoubleCheck.provider(new ProvideAlertDialogFragmentFactory(builder.networkModule));
    this.uiHelperProvider = DoubleCheck.provider(new ProvideUiHelperFactory(builder.networkModule));
    this.viewUtilsProvider = DoubleCheck.provider(new ProvideViewUtilsFactory(builder.networkModule));
    // Crypto chain starts here: context, then KeyStoreWrapper, then RsaCipher; AesCipher needs
    // only the module.
    this.rsaCipherProvider = DoubleCheck.provider(new ProvidesLocalRepositoryFactory(builder.networkModule, contextProvider));
    this.keyStoreWrapperProvider = DoubleCheck.provider(new ProvidesRepositoryFactory(builder.networkModule, rsaCipherProvider));
    this.aesCipherProvider = DoubleCheck.provider(new ProvideAesCryptFactory(builder.networkModule));
    // Needs all three of preferenceStoreProvider, keyStoreWrapperProvider and aesCipherProvider,
    // so it must stay below each of them.
    this.accountManagerProvider = DoubleCheck.provider(new ProvideCredentialIdentityFactory(builder.networkModule, preferenceStoreProvider, keyStoreWrapperProvider, aesCipherProvider));
    this.eventUtilsProvider = DoubleCheck.provider(new ProvideEventUtilsFactory(builder.networkModule));
    this.trustedSslFactoryProvider = DoubleCheck.provider(new ProvideTrustedSslFactoryFactory(builder.networkModule, contextProvider));
    this.notificationHelperProvider = DoubleCheck.provider(new ProvidesPrefsFactory(builder.networkModule));
    // FpmRepository wraps the same FpmServices instance that the presenters receive.
    this.fpmRepositoryProvider = DoubleCheck.provider(new ProvideFpmRepositoryFactory(builder.networkModule, fpmServicesProvider));
    // Placed after accountManagerProvider because its factory takes that provider together with
    // Gson.
    this.credentialManagerProvider = DoubleCheck.provider(new ProvideCredentialManagerFactory(builder.networkModule, gsonProvider, accountManagerProvider));
    this.remoteConfigSetupProvider = DoubleCheck.provider(new ProvidesDaoFactory(builder.networkModule));
    this.appUpdateUtilProvider = DoubleCheck.provider(new ProvideAppUpdateUtilFactory(builder.networkModule));
    this.accountInformationDialogProvider = DoubleCheck.provider(new ProvideAccountInformationBottomSheetDialogFactory(builder.networkModule));
    this.nativeSecurityProvider = DoubleCheck.provider(new ProvideNativeSecurityFactory(builder.networkModule));
  }

  @Override
  public TrustedSslFactory getTrustedSslFactory() {
    return trustedSslFactoryProvider.get();
  }

  /**
   * Top-level getters only call get(), so repeated calls return one instance. The first call
   * triggers construction of the whole dependency chain; for example, getAdController first builds
   * Gson, the context, SharedPreferences, PreferenceStore, KeyStoreWrapper, RsaCipher, AesCipher
   * and AccountManager.
   */
  @Override
  public AdController getAdController() {
    return credentialManagerProvider.get();
  }

  @Override
  public RemoteConfigSetup getRemoteConfigSetup() {
    return remoteConfigSetupProvider.get();
  }

  @Override
  public AppUpdateUtil getAppUpdateUtil() {
    return appUpdateUtilProvider.get();
  }

  @Override
  public AccountInformationBottomSheetDialog getAccountInformationBottomSheetDialog() {
    return accountInformationDialogProvider.get();
  }

  @Override
  public NativeSecurity getNativeSecurity() {
    return nativeSecurityProvider.get();
  }

  /**
   * Subcomponent getters return a new inner object on every call. Those objects keep no providers
   * of their own and read the enclosing component's shared ones.
   */
  @Override
  public ToolbarComponent getToolbarComponent() {
    // EmptyFactory declares no provision methods, so the returned ToolbarComponent supplies
    // nothing beyond its interface.
    return new EmptyFactory();
  }

  @Override
  public FixtureComponent getFixtureComponent() {
    return new CredentialFactory();
  }

  @Override
  public DetailComponent getDetailComponent() {
    return new DetailComponentImpl();
  }

  @Override
  public BannerComponent getBannerComponent() {
    return new CacheFactory();
  }

  @Override
  public StatsComponent getStatsComponent() {
    return new CertFactory();
  }

  @Override
  public TeamComponent getTeamComponent() {
    return new AnalyticsFactory();
  }

  @Override
  public TableComponent getTableComponent() {
    return new StoreFactory();
  }

  @Override
  public RoundComponent getRoundComponent() {
    return new ViewFactory();
  }

  @Override
  public StandingComponent getStandingComponent() {
    return new ExtractorFactory();
  }

  @Override
  public CompetitionComponent getCompetitionComponent() {
    return new CompetitionComponentImpl();
  }

  @Override
  public LeagueComponent getLeagueComponent() {
    return new NetworkFactory();
  }

  @Override
  public DrawerComponent getDrawerComponent() {
    return new UnusedFactory();
  }

  @Override
  public SquadComponent getSquadComponent() {
    return new FpmNetworkFactory();
  }

  @Override
  public NoticeComponent getNoticeComponent() {
    return new RepositoryFactory();
  }

  @Override
  public SubComponent getSubComponent() {
    return new NetworkClientFactory();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public PreferenceStore getPreferenceStore() {
    return preferenceStoreProvider.get();
  }

  @Override
  public ThemeManager getThemeManager() {
    return themeManagerProvider.get();
  }

  @Override
  public ActivityUtils getActivityUtils() {
    return activityUtilsProvider.get();
  }

  @Override
  public RequestManager getGlideRequests() {
    return glideProvider.get();
  }

  @Override
  public AlertDialogFragment getAlertDialogFragment() {
    return alertDialogFragmentProvider.get();
  }

  @Override
  public UiHelper getUiHelper() {
    return uiHelperProvider.get();
  }

  @Override
  public ViewUtils getViewUtils() {
    return viewUtilsProvider.get();
  }

  @Override
  public AccountManager getAccountManager() {
    return accountManagerProvider.get();
  }

  @Override
  public EventUtils getEventUtils() {
    return eventUtilsProvider.get();
  }

  /**
   * Reads the same provider as getEventUtils, so both methods return the identical EventUtils
   * instance.
   */
  @Override
  public EventUtils getMediaHelper() {
    return eventUtilsProvider.get();
  }

  /**
   * Builds its presenter without touching any of the component's shared providers.
   */
  final class NetworkClientFactory implements SubComponent {
    private SeasonModule holder = new SeasonModule();

    private NetworkClientFactory() {

    }

    @Override
    public SeasonPresenter getLoginRepository() {
      // Each call constructs a new DefaultSettingsHolder rather than a shared one, so every
      // SeasonPresenter gets its own.
      DefaultSettingsHolder network = Preconditions.checkNotNull(new DefaultSettingsHolder(),
          "Cannot return null from a non-@Nullable @Provides method");
      // Intrinsics.checkParameterIsNotNull throws when its argument is null. The value here comes
      // straight from a constructor, so this check and the one above always pass.
      Intrinsics.checkParameterIsNotNull(network, "network");
      return Preconditions.checkNotNull(new SeasonPresenter(network), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class RepositoryFactory implements NoticeComponent {
    private UserAgreementModule holder = new UserAgreementModule();

    private RepositoryFactory() {

    }

    @Override
    public UserAgreementPresenter provideUserAgreementPresenter() {
      // Uses the component-wide FpmServices, so this presenter talks to the network through the
      // same instance as every other FPM-backed presenter.
      FpmServices network = DaggerAppComponent.this.fpmServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      return Preconditions.checkNotNull(new UserAgreementPresenter(network), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class FpmNetworkFactory implements SquadComponent {
    private NotificationModule holder = new NotificationModule();

    private FpmNetworkFactory() {

    }

    @Override
    public NotificationPresenter provideNotificationPresenter() {
      // Same shared FpmServices; the presenter itself is new on each call.
      FpmServices fpmNetwork = DaggerAppComponent.this.fpmServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(fpmNetwork, "fpmNetwork");
      return Preconditions.checkNotNull(new NotificationPresenter(fpmNetwork), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class UnusedFactory implements DrawerComponent {
    private UnusedFactory() {
    }
  }

  final class NetworkFactory implements LeagueComponent {
    private ManagerModule holder = new ManagerModule();

    private NetworkFactory() {

    }

    @Override
    public ManagerPresenter provideManagerPresenter() {
      // Both services are fetched before either null check, so a failure while building either
      // chain surfaces before the presenter is constructed.
      MainServices network = DaggerAppComponent.this.mainServicesProvider.get();
      FpmServices fpmNetwork = DaggerAppComponent.this.fpmServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      Intrinsics.checkParameterIsNotNull(fpmNetwork, "fpmNetwork");
      return Preconditions.checkNotNull(new ManagerPresenter(network, fpmNetwork), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class CompetitionComponentImpl implements CompetitionComponent {
    private PlayerModule holder = new PlayerModule();

    private CompetitionComponentImpl() {

    }

    @Override
    public PlayerPresenter providePlayerPresenter() {
      // PlayerPresenter needs only MainServices; a new presenter is made per call around the
      // shared service.
      MainServices network = DaggerAppComponent.this.mainServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      return Preconditions.checkNotNull(new PlayerPresenter(network), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class ExtractorFactory implements StandingComponent {
    private PointsModule holder = new PointsModule();

    private ExtractorFactory() {

    }

    @Override
    public PointsPresenter providePointsPresenter() {
      // Same MainServices instance as the other presenters, passed under the local name extractor.
      MainServices extractor = DaggerAppComponent.this.mainServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(extractor, "extractor");
      return Preconditions.checkNotNull(new PointsPresenter(extractor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public StatisticBottomSheetDialog provideStatisticBottomSheetDialog() {
      // New dialog per call; a caller that needs to reach the same sheet later must keep its own
      // reference.
      return Preconditions.checkNotNull(new StatisticBottomSheetDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GameweekDetailBottomSheetDialog provideGameweekDetailBottomSheetDialog() {
      return Preconditions.checkNotNull(new GameweekDetailBottomSheetDialog(),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GameweekTransferBottomSheetDialog provideGameweekTransferBottomSheetDialog() {
      return Preconditions.checkNotNull(new GameweekTransferBottomSheetDialog(),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class ViewFactory implements RoundComponent {
    private MyTeamModule holder = new MyTeamModule();

    private ViewFactory() {

    }

    @Override
    public MyTeamPresenter provideMyTeamPresenter() {
      // New MyTeamPresenter per call around the shared MainServices.
      MainServices network = DaggerAppComponent.this.mainServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      return Preconditions.checkNotNull(new MyTeamPresenter(network), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the same dialog type as StoreFactory's providePlayerTransferBottomSheetDialog, but
     * each factory builds its own new instance on each call.
     */
    @Override
    public PlayerTransferBottomSheetDialog providePlayerTeamFragBottomSheetDialog() {
      return Preconditions.checkNotNull(new PlayerTransferBottomSheetDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class StoreFactory implements TableComponent {
    private PlayerListModule holder = new PlayerListModule();

    private StoreFactory() {

    }

    @Override
    public PlayerList providePlayerList() {
      // PlayerList takes no services, so it has no link to the component's shared state.
      return Preconditions.checkNotNull(new PlayerList(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PlayerTransferBottomSheetDialog providePlayerTransferBottomSheetDialog() {
      return Preconditions.checkNotNull(new PlayerTransferBottomSheetDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PlayerTransferListBottomSheet providePlayerTransferListBottomSheet() {
      // New list sheet per call, independent of the transfer dialog above.
      return Preconditions.checkNotNull(new PlayerTransferListBottomSheet(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class AnalyticsFactory implements TeamComponent {
    private LeaguesModule holder = new LeaguesModule();

    private AnalyticsFactory() {

    }

    @Override
    public LeaguesPresenter provideLeaguesPresenter() {
      // Fetches both facades before the null checks; LeaguesPresenter is the other presenter
      // besides ManagerPresenter, MainPresenter and LoginPresenter that needs both.
      MainServices network = DaggerAppComponent.this.mainServicesProvider.get();
      FpmServices fpmNetwork = DaggerAppComponent.this.fpmServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      Intrinsics.checkParameterIsNotNull(fpmNetwork, "fpmNetwork");
      return Preconditions.checkNotNull(new LeaguesPresenter(network, fpmNetwork),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LeagueExitBottomSheetDialog provideLeagueExitBottomSheetDialog() {
      // Both league sheets are created with no arguments and are new per call.
      return Preconditions.checkNotNull(new LeagueExitBottomSheetDialog(),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LeaguePhaseSheetDialog provideLeaguePhaseSheetDialog() {
      return Preconditions.checkNotNull(new LeaguePhaseSheetDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class CertFactory implements StatsComponent {
    private FixtureModule holder = new FixtureModule();

    private CertFactory() {

    }

    @Override
    public FixturePresenter provideFixturePresenter() {
      // New FixturePresenter per call around the shared MainServices.
      MainServices network = DaggerAppComponent.this.mainServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      return Preconditions.checkNotNull(new FixturePresenter(network), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Declares no provision methods; calling getBannerComponent only creates this object and its
   * BannerModule.
   */
  final class CacheFactory implements BannerComponent {
    private BannerModule holder = new BannerModule();

    private CacheFactory() {

    }
  }

  /**
   * Supplies the main screen's four fragments and its presenter, each new per call.
   */
  final class DetailComponentImpl implements DetailComponent {
    private MainModule holder = new MainModule();

    private DetailComponentImpl() {

    }

    /**
     * Fragments are created with no-argument constructors; nothing from the component is passed
     * into them here.
     */
    @Override
    public HomeFragment provideHomeFragment() {
      return Preconditions.checkNotNull(new HomeFragment(),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TeamDetailFragment provideTeamDetailFragment() {
      return Preconditions.checkNotNull(new TeamDetailFragment(),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LeaguesFragment provideLeaguesFragment() {
      return Preconditions.checkNotNull(new LeaguesFragment(),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NotificationFragment provideNotificationFragment() {
      return Preconditions.checkNotNull(new NotificationFragment(),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MainPresenter provideMainPresenter() {
      // MainPresenter receives both shared facades, the same instances held by the Leagues and
      // Manager presenters.
      MainServices network = DaggerAppComponent.this.mainServicesProvider.get();
      FpmServices fpmNetwork = DaggerAppComponent.this.fpmServicesProvider.get();
      Intrinsics.checkParameterIsNotNull(network, "network");
      Intrinsics.checkParameterIsNotNull(fpmNetwork, "fpmNetwork");
      return Preconditions.checkNotNull(new MainPresenter(network, fpmNetwork), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class CredentialFactory implements FixtureComponent {
    private LoginModule holder = new LoginModule();

    private CredentialFactory() {

    }

    /**
     * Reads three shared singletons, then builds a new LoginServices around the TrustedSslFactory
     * on every call. For example, two calls give two LoginPresenters and two LoginServices, but
     * only one AccountManager, one FpmServices and one TrustedSslFactory.
     */
    @Override
    public LoginPresenter provideLoginPresenter() {
      AccountManager credentialIdentity = DaggerAppComponent.this.accountManagerProvider.get();
      FpmServices fpmNetwork = DaggerAppComponent.this.fpmServicesProvider.get();
      TrustedSslFactory certManager = DaggerAppComponent.this.trustedSslFactoryProvider.get();
      // Checked before it is handed to LoginServices, so a null factory fails here with its own
      // parameter name.
      Intrinsics.checkParameterIsNotNull(certManager, "certManager");
      LoginServices network = Preconditions.checkNotNull(new LoginServices(certManager),
          "Cannot return null from a non-@Nullable @Provides method");
      // Checks run after LoginServices is built; the network argument comes from a constructor and
      // always passes.
      Intrinsics.checkParameterIsNotNull(credentialIdentity, "credentialIdentity");
      Intrinsics.checkParameterIsNotNull(fpmNetwork, "fpmNetwork");
      Intrinsics.checkParameterIsNotNull(network, "network");
      return Preconditions.checkNotNull(new LoginPresenter(credentialIdentity, fpmNetwork, network),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  final class EmptyFactory implements ToolbarComponent {
    private EmptyFactory() {
    }
  }

  /**
   * Holds the single module reference that initialize passes to every factory.
   */
  public static final class Builder {
    AppModule networkModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming AppModule if setNetworkModule was never called. The
     * module is read only while the component is constructed, so each build() yields an
     * independent component, though components built from one Builder share the same module
     * object.
     */
    public AppComponent build() {
      if (networkModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setNetworkModule(AppModule networkModule) {
      // Rejects null at once with a NullPointerException. A second call replaces the stored
      // module, and the method returns this for chaining.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
