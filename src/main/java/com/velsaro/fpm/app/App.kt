/*
 * Builds the dependency graph at process start and publishes it through AppState. The generated
 * app component is created from an AppModule holding the application, and two more components are
 * built from their own modules. Each subcomponent that the app component exposes is then copied
 * into its AppState field. Finally it starts AppState.initAppData on AppConstants.scope and keeps
 * onCreate from returning until AppState reports the data as loaded, so code that runs after
 * startup can read both the components and the loaded data.
 */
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
        AppState.appComponent =  DaggerAppComponent.builder().setNetworkModule(
                AppModule(scope)
            ).build()
        AppState.animationComponent = AnimationComponentImpl.builder().setModule(AnimationModule()).build()
        AppState.viewComponent = ViewComponentImpl.builder().setModule(ViewModule()).build()
        // Each of these lines reads appComponent with !!, so they must stay after the assignment
        // above; moved earlier, they would throw NullPointerException.
        AppState.toolbarComponent = AppState.appComponent!!.toolbarComponent
        AppState.squadComponent = AppState.appComponent!!.squadComponent
        AppState.fixtureComponent = AppState.appComponent!!.fixtureComponent
        AppState.detailComponent = AppState.appComponent!!.detailComponent
        AppState.bannerComponent = AppState.appComponent!!.bannerComponent
        AppState.roundComponent = AppState.appComponent!!.roundComponent
        AppState.statsComponent = AppState.appComponent!!.statsComponent
        AppState.teamComponent = AppState.appComponent!!.teamComponent
        AppState.tableComponent = AppState.appComponent!!.tableComponent
        AppState.competitionComponent = AppState.appComponent!!.competitionComponent
        AppState.leagueComponent = AppState.appComponent!!.leagueComponent
        AppState.standingComponent = AppState.appComponent!!.standingComponent
        AppState.drawerComponent = AppState.appComponent!!.drawerComponent
        AppState.noticeComponent = AppState.appComponent!!.noticeComponent
        AppState.subComponent = AppState.appComponent!!.subComponent
        // The load is launched before the wait below, and the loop only ends once initAppData's
        // work sets the loaded flag, so that work has to complete without needing this thread.
        AppConstants.scope.launch {
            AppState.initAppData()
        }
        super.onCreate()
        runBlocking {
            while(!AppState.getIsLoaded()){
                // Block until the initial data has been loaded
            }
        }
    }
}
