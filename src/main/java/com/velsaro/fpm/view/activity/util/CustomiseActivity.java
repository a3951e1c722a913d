/*
 * Lets the user choose the app's accent colour and apply it. The constructor copies AppState's
 * dark-mode flag and the saved accent into accentTheme, a separate ThemeSetting. initViews checks
 * the radio button of the saved accent and tints every preview image. Each radio click changes
 * only accentTheme's accent and shows the update button. Update stores accentTheme as the
 * ThemeManager settings, saves them under the theme key, sets the first-launch flag and recreates
 * the activity. The recreated instance reads that flag into accentChanged, which makes back
 * navigation return RESULT_OK (-1) instead of RESULT_CANCELED (0).
 */
package com.velsaro.fpm.view.activity.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.constants.Indices;
import com.velsaro.fpm.di.component.AppComponent;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.log.PreferenceStore;
import com.velsaro.fpm.log.ThemeManager;
import com.velsaro.fpm.theme.ThemeSetting;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;

public final class CustomiseActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Holds the accent being edited; radio clicks change only this object until update is pressed.
    */
   private ThemeSetting accentTheme;
   /**
    * Copied from AppState's first-launch flag when content is created; onBackPressed uses it to
    * choose the result code.
    */
   private boolean accentChanged;
   private HashMap viewCache;

   /**
    * Runs before onCreate and throws NullPointerException when ThemeManager has no settings yet,
    * so settings must be loaded before this screen opens. The dark-mode part of accentTheme comes
    * from AppState, not from the saved settings.
    */
   public CustomiseActivity() {
      boolean darkMode = AppState.Companion.isDarkMode();
      ThemeSetting settings = ThemeManager.getSettings();
      if (settings == null) {
         Intrinsics.throwNpe();
      }

      int accent = settings.getAccent();
      this.accentTheme = new ThemeSetting(darkMode, accent);
   }

   /**
    * Called after every accent click, so the update button appears as soon as any accent is
    * chosen.
    */
   private final void showUpdateButton() {
      UiHelper.showView((ImageButton)this.findCachedView(R.id.ib_update_customise));
   }

   /**
    * Ids are cached on first lookup. A null found by findViewById is stored, but it reads back as
    * null, so that id is searched again.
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
   public final void onInit() {
   }

   // Checks the radio button of the saved accent and tints the accent previews
   @Override
   public final void initViews() {
      // The radio state starts from the saved settings, not from accentTheme; both hold the same
      // accent when the screen opens.
      ThemeSetting settings = ThemeManager.getSettings();
      if (settings == null) {
         Intrinsics.throwNpe();
      }

      int accent = settings.getAccent();
      RadioButton button;
      // The first matching branch wins. If the saved accent equals none of the eight indices, no
      // radio button is checked.
      if (accent == Indices.getRedAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_red_accent);
         // Throws with the id's name if the layout has no view with this id, so a missing button
         // fails here and not later.
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_red_accent");
         button.setChecked(true);
      } else if (accent == Indices.getPinkAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_pink_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_pink_accent");
         button.setChecked(true);
      } else if (accent == Indices.getOrangeAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_orange_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_orange_accent");
         button.setChecked(true);
      } else if (accent == Indices.getPurpleAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_purple_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_purple_accent");
         button.setChecked(true);
      } else if (accent == Indices.getGreenAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_green_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_green_accent");
         button.setChecked(true);
      } else if (accent == Indices.getBlueAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_blue_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_blue_accent");
         button.setChecked(true);
      } else if (accent == Indices.getDefaultAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_default_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_default_accent");
         button.setChecked(true);
      } else if (accent == Indices.getBrownAccent()) {
         button = (RadioButton)this.findCachedView(R.id.rd_brown_accent);
         Intrinsics.checkExpressionValueIsNotNull(button, "rd_brown_accent");
         button.setChecked(true);
      }

      // Each of the eight previews gets the night or day colour resource according to AppState's
      // dark mode, whatever accent is selected. The chosen resource goes through
      // UiHelper.getAppColor before it is used as the tint.
      ImageView preview;
      int color;
      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_default);
         color = R.color.color_accent_default_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_default);
         color = R.color.color_accent_default;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_red);
         color = R.color.color_accent_red_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_red);
         color = R.color.color_accent_red;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_pink);
         color = R.color.color_accent_pink_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_pink);
         color = R.color.color_accent_pink;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_orange);
         color = R.color.color_accent_orange_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_orange);
         color = R.color.color_accent_orange_;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_purple);
         color = R.color.color_accent_purple_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_purple);
         color = R.color.color_accent_purple;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_green);
         color = R.color.color_accent_green_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_green);
         color = R.color.color_accent_green;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_blue);
         color = R.color.color_accent_blue_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_blue);
         color = R.color.color_accent_blue;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

      if (AppState.Companion.isDarkMode()) {
         preview = (ImageView)this.findCachedView(R.id.iv_brown);
         color = R.color.color_accent_brown_night;
      } else {
         preview = (ImageView)this.findCachedView(R.id.iv_brown);
         color = R.color.color_accent_brown;
      }
      UiHelper.setImageTint(preview, UiHelper.getAppColor(color));

   }

   @Override
   public final void onCreateContent(Bundle savedInstanceState) {
      // setContentView must come before bindListeners and initViews run, because findCachedView
      // looks up ids in this layout.
      this.setContentView(R.layout.activity_customise);
      // After an update click, the flag is true here in the recreated instance, so accentChanged
      // records that a new accent was applied during this visit.
      this.accentChanged = AppState.isFirstLaunch();
   }

   @Override
   public final void onLoadData() {
   }

   @Override
   public final void onPauseExtra() {
   }

   /**
    * All ten views send clicks to onClick. unbindListeners removes the same ten listeners, so a
    * view added here must also be removed there.
    */
   @Override
   public final void bindListeners() {
      ((ImageButton)this.findCachedView(R.id.ib_back_customise)).setOnClickListener((View.OnClickListener)this);
      ((ImageButton)this.findCachedView(R.id.ib_update_customise)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_pink_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_default_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_orange_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_red_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_blue_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_green_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_purple_accent)).setOnClickListener((View.OnClickListener)this);
      ((RadioButton)this.findCachedView(R.id.rd_brown_accent)).setOnClickListener((View.OnClickListener)this);
   }

   @Override
   public final void unbindListeners() {
      ((ImageButton)this.findCachedView(R.id.ib_back_customise)).setOnClickListener((View.OnClickListener)null);
      ((ImageButton)this.findCachedView(R.id.ib_update_customise)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_pink_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_default_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_orange_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_red_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_blue_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_green_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_purple_accent)).setOnClickListener((View.OnClickListener)null);
      ((RadioButton)this.findCachedView(R.id.rd_brown_accent)).setOnClickListener((View.OnClickListener)null);
   }

   /**
    * Example: pick blue, press update, and the activity recreates with the flag true, so
    * accentChanged is true. Back then sets -1 and clears the flag, so the next time this screen
    * opens it returns 0 unless update is pressed again.
    */
   @Override
   public final void onBackPressed() {
      if (this.accentChanged) {
         this.setResult(-1);
      } else {
         this.setResult(0);
      }

      AppState.setFirstLaunch(false);
      this.finish();
   }

   @Override
   public final void onClick(View v) {
      // A null view throws NullPointerException before the switch reads its id.
      if (v == null) {
         Intrinsics.throwNpe();
      }

      ThemeSetting theme;
      // The cases match exact view ids. Any id with no case, such as a click from an unbound view,
      // does nothing.
      switch(v.getId()) {
      case R.id.ib_back_customise:
         this.onBackPressed();
         break;
      case R.id.ib_update_customise:
         // The accent saved is the one chosen by the latest radio click, because each click
         // overwrites accentTheme's accent.
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         Intrinsics.checkParameterIsNotNull(theme, "body");
         ThemeManager.setSettings(theme);
         AppComponent component = AppState.getAppComponent();
         if (component == null) {
            Intrinsics.throwNpe();
         }

         // Persists the current theme settings in serialized form
         ThemeManager themeManager = component.getThemeManager();
         PreferenceStore preferenceStore = themeManager.preferenceStore;
         preferenceStore.putString(AppConstants.getThemeKey(), themeManager.gson.toJson(ThemeManager.settings));
         // Both values are set before recreateActivity so that the new instance sees them; its
         // onCreateContent copies the first-launch flag into accentChanged.
         this.restoreState = false;
         AppState.setFirstLaunch(true);
         ViewUtils.recreateActivity((AppCompatActivity)this);
         break;
      // Each accent case follows the same pattern: set accentTheme's accent to that colour's
      // index, then show the update button. Nothing is saved here. For example, tapping pink and
      // then blue and then update saves blue.
      case R.id.rd_blue_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getBlueAccent());
         this.showUpdateButton();
         break;
      case R.id.rd_brown_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getBrownAccent());
         this.showUpdateButton();
         break;
      case R.id.rd_default_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getDefaultAccent());
         this.showUpdateButton();
         break;
      case R.id.rd_green_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getGreenAccent());
         this.showUpdateButton();
         break;
      case R.id.rd_orange_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getOrangeAccent());
         this.showUpdateButton();
         break;
      case R.id.rd_pink_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getPinkAccent());
         this.showUpdateButton();
         break;
      case R.id.rd_purple_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getPurpleAccent());
         this.showUpdateButton();
         break;
      // The red case is last and has no break, which makes no difference because the switch ends
      // there.
      case R.id.rd_red_accent:
         theme = this.accentTheme;
         if (theme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changesThemeBody");
         }

         theme.setAccent(Indices.getRedAccent());
         this.showUpdateButton();
      }

   }
}
