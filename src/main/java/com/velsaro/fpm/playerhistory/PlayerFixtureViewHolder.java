/*
 * Fills one row of a player's fixture list from a PlayerFixture with the kickoff date and time,
 * the round, the difficulty rating and the opponent, then makes the whole row clickable. The
 * constructor fetches the helper and the team lookup, and saves the difficulty text's starting
 * colours. Because bind runs again each time the holder is reused, each view it touches is set in
 * every branch. The opponent found during bind is kept in a field that the row's click handler
 * later reads.
 */
package com.velsaro.fpm.playerhistory;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsaro.fpm.R;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.fixtures.PlayerFixture;
import com.velsaro.fpm.model.Team;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.log.TimeUnits;
import com.velsaro.fpm.view.util.UiHelper;

public final class PlayerFixtureViewHolder extends RecyclerView.ViewHolder {
  private UiHelper viewHelper;
  private EventUtils teamRepository;
  /**
   * The opponent from the latest bind, read by the click handler only when the row is tapped, so a
   * tap reports the opponent of the fixture last bound.
   */
  private Team team;
  private String opponentText;
  // The difficulty text's colours from the layout, which ratings outside 2 to 5 keep.
  private final ColorStateList defaultFdrColors;

  public PlayerFixtureViewHolder(View itemView) {
    super(itemView);
    // Read before bind ever recolours this view, so the default case can undo a colour that an
    // earlier fixture left on a recycled row.
    defaultFdrColors = ((TextView) itemView.findViewById(R.id.tv_player_fixture_fdr)).getTextColors();
    viewHelper = AppState.Companion.getAppComponent().uiHelper();
    teamRepository = AppState.Companion.getLocalDb();
  }

  public final void bind(
      PlayerFixture data, ErrorListener rvCallback) {
    if (data.getKickoff_time() != null) {
      viewHelper.setTextValue(
          itemView.findViewById(R.id.tv_player_fixture_date),
          TimeUnits.TimeFormat.formatShortDate(data.getKickoff_time()));
      viewHelper.setTextValue(
          itemView.findViewById(R.id.tv_player_fixture_time),
          TimeUnits.TimeFormat.formatTimeOfDay(
              data.getKickoff_time(),
              itemView.getContext().getString(R.string.utc_tz)));
    } else {
      // Blank the date and time rather than leave them as they are, or a reused row would keep
      // showing the previous fixture's kickoff.
      viewHelper.setTextValue(
          itemView.findViewById(R.id.tv_player_fixture_date), "");
      viewHelper.setTextValue(
          itemView.findViewById(R.id.tv_player_fixture_time), "");
    }
    if (data.getEvent() != null) {
      viewHelper.setTextValue(
          itemView.findViewById(R.id.tv_player_fixture_round),
          String.valueOf(data.getEvent()));
    } else {
      viewHelper.setTextValue(
          itemView.findViewById(R.id.tv_player_fixture_round), "");
    }

    viewHelper.setTextValue(itemView.findViewById(R.id.tv_player_fixture_fdr),
        String.valueOf(data.getDifficulty()));

    // If the player's side is at home, the opponent is the away team (team_a), labelled with the
    // home initials. Otherwise it is the home team (team_h), labelled with the away initials,
    // giving the short name, a space, then the initials.
    if (data.is_home()) {
      team = teamRepository.findTeamById(data.getTeam_a());
      opponentText = team.getShort_name() + " " + itemView.getContext().getString(R.string.home_initials);
    } else {
      team = teamRepository.findTeamById(data.getTeam_h());
      opponentText = team.getShort_name() + " " + itemView.getContext().getString(R.string.away_initials);
    }
    viewHelper.setTextValue(itemView.findViewById(R.id.tv_player_fixture_opponent),
        opponentText);

    // Colour the difficulty rating by its value
    switch (data.getDifficulty()) {
      case 2:
        // Rating 2 is the only case whose colour depends on the theme: darker green in dark mode,
        // lighter green otherwise.
        viewHelper.setTextColorRes(
            itemView.findViewById(R.id.tv_player_fixture_fdr),
            AppState.Companion.isDarkMode() ?
                viewHelper.getColorFromAttr(
                    itemView.findViewById(R.id.tv_player_fixture_fdr),
                    android.R.color.holo_green_dark) :
                viewHelper.getColorFromAttr(
                    itemView.findViewById(R.id.tv_player_fixture_fdr),
                    android.R.color.holo_green_light));
        break;

      case 3:
        viewHelper.setTextColorRes(
            itemView.findViewById(R.id.tv_player_fixture_fdr),
            viewHelper.getColorFromAttr(itemView.findViewById(R.id.tv_player_fixture_fdr),
                android.R.color.darker_gray));
        break;

      case 4:
        viewHelper.setTextColorRes(
            itemView.findViewById(R.id.tv_player_fixture_fdr),
            viewHelper.getColorFromAttr(itemView.findViewById(R.id.tv_player_fixture_fdr),
                android.R.color.holo_red_light));
        break;

      case 5:
        viewHelper.setTextColorRes(
            itemView.findViewById(R.id.tv_player_fixture_fdr),
            viewHelper.getColorFromAttr(itemView.findViewById(R.id.tv_player_fixture_fdr),
                android.R.color.holo_red_dark));
        break;
      // Any other rating, such as 1, returns to the layout colours captured in the constructor.
      default:
        ((TextView) itemView.findViewById(R.id.tv_player_fixture_fdr)).setTextColor(defaultFdrColors);
        break;
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View view) {
        // Sends a two-element list to the callback: the team selection type, then the opponent's
        // id.
        rvCallback.onError(kotlin.collections.CollectionsKt.listOf(new Integer[] {AppConstants.getTeamSelectionType(),
            team.getId()}));
      }
    });
  }
}
