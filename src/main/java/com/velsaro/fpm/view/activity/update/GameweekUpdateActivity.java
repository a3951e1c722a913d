/*
 * Shows the gameweek update layout, which has a single back button. onCreateContent sets the
 * layout, and bindListeners and unbindListeners attach this activity as that button's click
 * listener and detach it again. A click on the button and the system back key both end in
 * finishAffinity, which closes this activity and the activities below it in the task that share
 * its affinity.
 */
package com.velsaro.fpm.view.activity.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.view.activity.BaseActivity;

import java.util.HashMap;

public final class GameweekUpdateActivity extends BaseActivity implements View.OnClickListener {
   private HashMap viewCache;

   /**
    * The first call creates the id-to-view map. A lookup that returns null is cached as null, so
    * that id is searched again next time.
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
   public final void onBackPressed() {
      this.finishAffinity();
   }

   @Override
   public final void onClick(View v) {
      // A null view throws NullPointerException here, before its id is read.
      if (v == null) {
         Intrinsics.throwNpe();
      }

      if (v.getId() == R.id.ib_back_gameeek_update) {
         this.onBackPressed();
      }

   }

   @Override
   public final void onInit() {
   }

   @Override
   public final void initViews() {
   }

   @Override
   public final void onCreateContent(Bundle savedInstanceState) {
      this.setContentView(R.layout.activity_gameweek_update);
   }

   @Override
   public final void onLoadData() {
   }

   @Override
   public final void onPauseExtra() {
   }

   @Override
   public final void bindListeners() {
      ((ImageButton)this.findCachedView(R.id.ib_back_gameeek_update)).setOnClickListener((View.OnClickListener)this);
   }

   @Override
   public final void unbindListeners() {
      ((ImageButton)this.findCachedView(R.id.ib_back_gameeek_update)).setOnClickListener((View.OnClickListener)null);
   }
}
