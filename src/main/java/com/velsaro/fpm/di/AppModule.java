/*
 * Supplies the objects the app's dependency graph hands out, with one static method per type, and
 * each method builds its result only from the arguments it is given. Arguments come from other
 * providers, so the methods form chains. A Context feeds SharedPreferences, which feeds
 * PreferenceStore, which together with the two ciphers feeds AccountManager and then AdController.
 * An OkHttpClient feeds each interceptor, which feeds a Retrofit provider, and a no-argument
 * builder plus that interceptor-backed provider feed each services object. The only instance state
 * is the Application kept by the constructor, which the context factory reads, and every method
 * with reference arguments checks them for null first.
 */
package com.velsaro.fpm.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.account.AccountManager;
import com.velsaro.fpm.ads.AdController;
import com.velsaro.fpm.config.RemoteConfigSetup;
import com.velsaro.fpm.crypto.AesCipher;
import com.velsaro.fpm.crypto.KeyStoreWrapper;
import com.velsaro.fpm.crypto.RsaCipher;
import com.velsaro.fpm.log.NotificationHelper;
import com.velsaro.fpm.log.PreferenceStore;
import com.velsaro.fpm.log.ThemeManager;
import com.velsaro.fpm.network.FpmServices;
import com.velsaro.fpm.network.MainServices;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.presenter.FpmRepository;
import com.velsaro.fpm.network.interceptor.FplDataSource;
import com.velsaro.fpm.network.interceptor.RetrofitProvider;
import com.velsaro.fpm.network.interceptor.SessionInterceptor;
import com.velsaro.fpm.network2.AuthInterceptor;
import com.velsaro.fpm.network2.LiveRetrofitProvider;
import com.velsaro.fpm.security.NativeSecurity;
import com.velsaro.fpm.tls.TrustedSslFactory;
import com.velsaro.fpm.view.activity.util.ActivityUtils;
import com.velsaro.fpm.view.activity.util.AppUpdateUtil;
import com.velsaro.fpm.view.bottomsheet.AccountInformationBottomSheetDialog;
import com.velsaro.fpm.view.dialog.AlertDialogFragment;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class AppModule {
    /**
     * Package-private, which lets ProvideAppContextFactory in this package read it to supply the
     * application Context.
     */
    Application application;

    /**
     * Fails fast on a null Application, so the context factory can call getApplicationContext() on
     * it without a null check of its own.
     */
    public AppModule(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
    }

    /**
     * A null argument fails with the label credentialIdentity rather than the Java parameter name,
     * which matters when reading a crash message.
     */
    public static AdController provideGsonCredentialManager(Gson gson, AccountManager accountManager) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(accountManager, "credentialIdentity");
        return new AdController(gson, accountManager);
    }

    /**
     * In this module RsaCipher is built from a KeyStoreWrapper, which needs a Context, while
     * AesCipher takes no arguments, so only the RSA side ties AccountManager to a Context.
     */
    public static AccountManager provideCredentialIdentity(PreferenceStore preferenceStore, RsaCipher rsaCipher, AesCipher aesCipher) {
        Intrinsics.checkParameterIsNotNull(preferenceStore, "sharedPreferenceUtil");
        Intrinsics.checkParameterIsNotNull(rsaCipher, "rsaCrypt");
        Intrinsics.checkParameterIsNotNull(aesCipher, "aesCrypt");
        return new AccountManager(preferenceStore, rsaCipher, aesCipher);
    }

    public static RsaCipher provideRsaCipher(KeyStoreWrapper keyStoreWrapper) {
        Intrinsics.checkParameterIsNotNull(keyStoreWrapper, "keyStoreWrapper");
        return new RsaCipher(keyStoreWrapper);
    }

    /**
     * Both arguments come from the network.interceptor package: FplDataSource has no dependencies,
     * and RetrofitProvider wraps a SessionInterceptor.
     */
    public static MainServices provideFplNetwork(FplDataSource fplDataSource, RetrofitProvider retrofitProvider) {
        Intrinsics.checkParameterIsNotNull(fplDataSource, "retrofitBuilderFPL");
        Intrinsics.checkParameterIsNotNull(retrofitProvider, "retrofitAuthBuilderFPL");
        return new MainServices(fplDataSource, retrofitProvider);
    }

    /**
     * The first parameter is written fully qualified because the imported simple name
     * RetrofitProvider refers to the network.interceptor class, not this network2 one.
     */
    public static FpmServices provideFpmNetwork(com.velsaro.fpm.network2.RetrofitProvider retrofitProvider, LiveRetrofitProvider liveRetrofitProvider) {
        Intrinsics.checkParameterIsNotNull(retrofitProvider, "retrofitBuilderFPM");
        Intrinsics.checkParameterIsNotNull(liveRetrofitProvider, "retrofitAuthBuilderFPM");
        return new FpmServices(retrofitProvider, liveRetrofitProvider);
    }

    /**
     * The full chain here runs from OkHttpClient to AuthInterceptor to LiveRetrofitProvider, joins
     * the no-argument network2 RetrofitProvider in FpmServices, and ends in FpmRepository.
     */
    public static FpmRepository provideFpmRepository(FpmServices fpmServices) {
        Intrinsics.checkParameterIsNotNull(fpmServices, "fpmNetwork");
        return new FpmRepository(fpmServices);
    }

    /**
     * Each call wraps whatever SessionInterceptor is passed in a new RetrofitProvider.
     */
    public static RetrofitProvider provideAuthRetrofitBuilderFpl(SessionInterceptor sessionInterceptor) {
        Intrinsics.checkParameterIsNotNull(sessionInterceptor, "retrofitInterceptorAuth");
        return new RetrofitProvider(sessionInterceptor);
    }

    /**
     * The interceptor is built around the given client, so its behaviour depends on the
     * OkHttpClient it receives.
     */
    public static SessionInterceptor provideAuthInterceptorFpl(OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        return new SessionInterceptor(okHttpClient);
    }

    /**
     * Each call wraps whatever AuthInterceptor is passed in a new LiveRetrofitProvider.
     */
    public static LiveRetrofitProvider provideAuthRetrofitBuilderFpm(AuthInterceptor authInterceptor) {
        Intrinsics.checkParameterIsNotNull(authInterceptor, "retrofitInterceptorAuth");
        return new LiveRetrofitProvider(authInterceptor);
    }

    /**
     * PreferenceStore sits on the SharedPreferences passed in, and both ThemeManager and
     * AccountManager take a PreferenceStore as input.
     */
    public static PreferenceStore provideSharedPrefsUtil(SharedPreferences sharedPreferences) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        return new PreferenceStore(sharedPreferences);
    }

    /**
     * Needs both a PreferenceStore and a Gson, so in the graph it comes after
     * provideSharedPrefsUtil and provideGson.
     */
    public static ThemeManager provideSharedPrefsGson(PreferenceStore preferenceStore, Gson gson) {
        Intrinsics.checkParameterIsNotNull(preferenceStore, "sharedPreferenceUtil");
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        return new ThemeManager(preferenceStore, gson);
    }

    public static RequestManager provideGlide(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Glide.with returns Glide's RequestManager for the context rather than constructing one,
        // and the result follows the lifecycle Glide associates with that context.
        RequestManager with = Glide.with(context);
        Intrinsics.checkExpressionValueIsNotNull(with, "Glide.with(context)");
        return with;
    }

    // Builds the Gson instance the same way the builder's create() does.
    public static Gson provideGson() {
        // A GsonBuilder with no options set yields Gson defaults, for example null fields omitted
        // from output and no pretty printing.
        Gson gson = new GsonBuilder().create();
        Intrinsics.checkExpressionValueIsNotNull(gson, "GsonBuilder().create()");
        return gson;
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Returns the default preferences file for the context's package, so every caller passing
        // a context of this app reads and writes the same file; Android caches the instance, so
        // repeat calls are cheap.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        return defaultSharedPreferences;
    }

    public static AuthInterceptor provideAuthInterceptorFpm(OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        return new AuthInterceptor(okHttpClient);
    }

    /**
     * Like most no-argument providers here, each call builds a fresh instance; any reuse must come
     * from how the graph scopes it.
     */
    public static ActivityUtils provideActivityUtil() {
        return new ActivityUtils();
    }

    /**
     * KeyStoreWrapper needs a Context, and provideRsaCipher takes a KeyStoreWrapper, so the key
     * store sits under every RsaCipher made here.
     */
    public static KeyStoreWrapper provideKeyStoreWrapper(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new KeyStoreWrapper(context);
    }

    public static AlertDialogFragment provideAlertDialogFragment() {
        return new AlertDialogFragment();
    }

    /**
     * Needs a Context, which ProvideTrustedSslFactoryFactory supplies from its Context provider.
     */
    public static TrustedSslFactory provideTrustedSslFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new TrustedSslFactory(context);
    }

    public static UiHelper provideUiHelper() {
        return new UiHelper();
    }

    /**
     * Unlike the other providers, this returns the shared ViewUtils.INSTANCE, so every call yields
     * the same object.
     */
    public static ViewUtils provideViewUtils() {
        return ViewUtils.INSTANCE;
    }

    public static EventUtils provideEventUtils() {
        return new EventUtils();
    }

    /**
     * new OkHttpClient() uses OkHttp defaults, and each call builds a separate client with its own
     * connection pool and dispatcher.
     */
    public static OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    public static FplDataSource provideRetrofitBuilderFpl() {
        return new FplDataSource();
    }

    public static com.velsaro.fpm.network2.RetrofitProvider provideRetrofitBuilderFpm() {
        return new com.velsaro.fpm.network2.RetrofitProvider();
    }

    public static NotificationHelper provideSharedPrefsHelper() {
        return new NotificationHelper();
    }

    public static RemoteConfigSetup provideRemoteConfigSetup() {
        return new RemoteConfigSetup();
    }

    public static AesCipher provideAesCrypt() {
        return new AesCipher();
    }

    public static AppUpdateUtil provideAppUpdateUtil() {
        return new AppUpdateUtil();
    }

    public static AccountInformationBottomSheetDialog provideAccountInformationBottomSheetDialog() {
        return new AccountInformationBottomSheetDialog();
    }

    public static NativeSecurity provideNativeSecurity() {
        return new NativeSecurity();
    }
}
