/*
 * Chooses the first screen at startup and sets no layout of its own, since onCreateContent and the
 * other setup hooks are empty. onLoadData reads the user list held in AppState, picks MainActivity
 * or LoginActivity, and starts it through ViewUtils with the inherited extras. findCachedView
 * keeps findViewById results in a map that is created on first use.
 */
package com.velsaro.fpm.view.activity.splash;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.account2.FpmUser;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.activity.login.LoginActivity;
import com.velsaro.fpm.view.activity.main.MainActivity;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

public final class SplashActivity extends BaseActivity {
   private HashMap viewCache;

   // Opens the main screen for a logged-in first user, otherwise the login screen
   @Override
   public final void onLoadData() {
      // The inherited extras are emptied first, so the next screen starts with no entries left
      // from earlier use.
      this.extras.clear();
      AppCompatActivity activity;
      Class target;
      // LoginActivity is chosen in three cases: the list is null, the list is empty, or its first
      // user is not logged in. Only the user at index 0 is checked, and later users never affect
      // the choice.
      if (AppState.getEntries() != null) {
         List entries = AppState.getEntries();
         if (entries == null) {
            Intrinsics.throwNpe();
         }

         if (entries.size() > 0) {
            entries = AppState.getEntries();
            if (entries == null) {
               Intrinsics.throwNpe();
            }

            if (((FpmUser)entries.get(0)).getLoggedIn()) {
               activity = this;
               target = MainActivity.class;
            } else {
               activity = this;
               target = LoginActivity.class;
            }
         } else {
            activity = this;
            target = LoginActivity.class;
         }
      } else {
         activity = this;
         target = LoginActivity.class;
      }

      // The chosen Java class is wrapped as a Kotlin class because that is the form
      // ViewUtils.startActivity takes.
      ViewUtils.startActivity(activity, Reflection.getOrCreateKotlinClass(target), this.extras, true);
   }

   /**
    * The map is keyed by view id. A null found by findViewById is stored, but get then returns
    * null, so that id is looked up again on each later call.
    */
   @Override
   public final View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public final void onCreateContent(Bundle savedInstanceState) {
   }

   @Override
   public final void onInit() {
   }

   @Override
   public final void initViews() {
   }

   @Override
   public final void onPauseExtra() {
   }

   @Override
   public final void bindListeners() {
   }

   @Override
   public final void unbindListeners() {
   }
}
