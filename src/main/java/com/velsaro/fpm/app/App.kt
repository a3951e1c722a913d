package com.velsaro.fpm.app

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di.AppModule
import com.velsaro.fpm.module.FeedModule as AnimationModule
import com.velsaro.fpm.module.HomeScreenModule as ViewModule
import com.velsaro.fpm.di.component.AnimationComponentImpl
import com.velsaro.fpm.di.component.DaggerAppComponent
import com.velsaro.fpm.di.component.ViewComponentImpl
import com.velsaro.fpm.di2.AppState
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class App : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        val scope = this
        // The component is assigned first because every setter below reads it back through !!.
        AppState.appComponent =  DaggerAppComponent.builder().setNetworkModule(
                AppModule(scope)
            ).build()
        AppState.animationComponent = AnimationComponentImpl.builder().setModule(AnimationModule()).build()
        AppState.viewComponent = ViewComponentImpl.builder().setModule(ViewModule()).build()
        AppState.setHomeViewModel(AppState.appComponent!!.homeViewModel)
        AppState.setLocationProvider(AppState.appComponent!!.locationProvider)
        AppState.setProfileViewModel(AppState.appComponent!!.profileViewModel)
        AppState.setSettingsViewModel(AppState.appComponent!!.settingsViewModel)
        AppState.setMessageViewModel(AppState.appComponent!!.messageViewModel)
        AppState.setNetworkManager(AppState.appComponent!!.networkManager)
        AppState.setNotificationViewModel(AppState.appComponent!!.notificationViewModel)
        AppState.setSearchViewModel(AppState.appComponent!!.searchViewModel)
        AppState.setSyncManager(AppState.appComponent!!.syncManager)
        AppState.setImageLoader(AppState.appComponent!!.imageLoader)
        AppState.setCacheManager(AppState.appComponent!!.cacheManager)
        AppState.setFileManager(AppState.appComponent!!.fileManager)
        AppState.setSessionManager(AppState.appComponent!!.sessionManager)
        AppState.setPermissionHelper(AppState.appComponent!!.permissionHelper)
        AppState.setAppState(AppState.appComponent!!.appState)
        // The launched InitAppData call must end by making AppState.getIsLoaded() true, since the
        // loop below waits on that flag.
        AppConstants.scope.launch {
            AppState.initAppData()
        }
        // super.onCreate() runs only after every AppState field has been set.
        super.onCreate()
        // onCreate does not return until the initial data is loaded, so the app starts only with
        // that data present; if the flag is never set, this loop never ends.
        runBlocking {
            while(!AppState.getIsLoaded()){
                // Block until the initial data has been loaded
            }
        }
    }
}
