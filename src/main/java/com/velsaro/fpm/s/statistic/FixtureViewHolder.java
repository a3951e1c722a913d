/*
 * Binds one fixture row with both teams' short names and icons, followed by either the score or
 * the kickoff day and time. Both teams are looked up by id through the lookup fetched in the
 * constructor. Each team name gets its own listener, built from the callback and the fixture,
 * which reports that side's team id when tapped.
 */
package com.velsaro.fpm.s.statistic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velsaro.fpm.R;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.fixture.Fixture;
import com.velsaro.fpm.model.Team;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.log.TimeUnits;
import com.velsaro.fpm.view.util.UiHelper;

public final class FixtureViewHolder extends RecyclerView.ViewHolder {
  private UiHelper viewHelper;
  private EventUtils teamRepository;

  public FixtureViewHolder(View itemView) {
    super(itemView);
    viewHelper = AppState.Companion.getAppComponent().uiHelper();
    teamRepository = AppState.Companion.getLocalDb();
  }

  public final void bind(Fixture fixture,
      ErrorListener callback) {
    Team homeTeam = teamRepository.findTeamById(
        fixture.getTeam_h());
    Team awayTeam = teamRepository.findTeamById(
        fixture.getTeam_a());
    // Icon names are built from each team's code, then resolved to drawable ids by name using the
    // row's context.
    String homeTeamName = EventUtils.buildIconName(2,
        homeTeam.getCode());
    String awayTeamName = EventUtils.buildIconName(2,
        awayTeam.getCode());

    viewHelper.setTextValue(itemView.findViewById(R.id.tv_fixture_home),
        homeTeam.getShort_name());
    viewHelper.setImageResourceId(itemView.findViewById(R.id.iv_team_home),
        viewHelper.getDrawableResourceId(itemView.getContext(), homeTeamName));
    viewHelper.setImageResourceId(itemView.findViewById(R.id.iv_team_away),
        viewHelper.getDrawableResourceId(itemView.getContext(), awayTeamName));
    viewHelper.setTextValue(itemView.findViewById(R.id.tv_fixture_away),
        awayTeam.getShort_name());

    // Each branch shows its own views and hides the other branch's views with GONE. A recycled row
    // therefore never mixes a score with a kickoff time, and the hidden views take no space.
    if (fixture.getStarted()) {
      viewHelper.setTextValue(itemView.findViewById(R.id.tv_fixture_h_score),
          String.valueOf(fixture.getTeam_h_score()));
      viewHelper.setTextValue(itemView.findViewById(R.id.tv_fixture_a_score),
          String.valueOf(fixture.getTeam_a_score()));
      viewHelper.showView(itemView.findViewById(R.id.tv_fixture_h_score));
      viewHelper.showView(itemView.findViewById(R.id.tv_fixture_dash));
      viewHelper.showView(itemView.findViewById(R.id.tv_fixture_a_score));
      viewHelper.hideViewGone(itemView.findViewById(R.id.tv_fixture_day));
      viewHelper.hideViewGone(itemView.findViewById(R.id.tv_fixture_kickoff));
    } else {
      // Only fixtures that have not started format their kickoff: a full date here, and a time of
      // day with no zone string passed.
      viewHelper.setTextValue(itemView.findViewById(R.id.tv_fixture_day),
          TimeUnits.TimeFormat.formatFullDate(fixture.getKickoff_time()));
      viewHelper.showView(itemView.findViewById(R.id.tv_fixture_day));
      viewHelper.setTextValue(itemView.findViewById(R.id.tv_fixture_kickoff),
          TimeUnits.TimeFormat.formatTimeOfDay(fixture.getKickoff_time(), null));
      viewHelper.showView(itemView.findViewById(R.id.tv_fixture_kickoff));
      viewHelper.hideViewGone(itemView.findViewById(R.id.tv_fixture_h_score));
      viewHelper.hideViewGone(itemView.findViewById(R.id.tv_fixture_dash));
      viewHelper.hideViewGone(itemView.findViewById(R.id.tv_fixture_a_score));
    }

    // New listeners are attached on every bind, so they hold the fixture now shown rather than one
    // from an earlier use of this holder.
    itemView.findViewById(R.id.tv_fixture_home)
        .setOnClickListener(new HomeTeamClickListener(callback, fixture));
    itemView.findViewById(R.id.tv_fixture_away)
        .setOnClickListener(new AwayTeamClickListener(callback, fixture));
  }
}
