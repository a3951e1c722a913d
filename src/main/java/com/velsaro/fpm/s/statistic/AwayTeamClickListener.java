/*
 * Handles a tap on a fixture's away team by passing a two-element list to the callback given at
 * construction: the team selection type, then the fixture's team_a id.
 */
package com.velsaro.fpm.s.statistic;

import android.view.View;

import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.fixture.Fixture;

final class AwayTeamClickListener implements View.OnClickListener {
  final
  ErrorListener
  callback;

  final Fixture fixture;

  AwayTeamClickListener(ErrorListener callback, Fixture fixture) {
    this.callback = callback;
    this.fixture = fixture;
  }

  @Override public final void onClick(View view) {
    callback.onError(kotlin.collections.CollectionsKt.listOf(new Integer[] {AppConstants.getTeamSelectionType(),
        Integer.valueOf(fixture.getTeam_a())}));
  }
}
