/*
 * Keeps a separate set of process-wide static state for team views, with fields parallel to
 * MatchState's plus a club Team and a muted flag, and homeGoals and awayGoals in place of home and
 * away scores. Values written here are not visible through MatchState, and the reverse also holds.
 * TeamFormatter builds two labels from this state. formatInitials looks up a team, stores it as
 * the shared club, and appends a home or away initials string from resources. formatTransfers
 * formats this class's history exactly as MatchState's formatter does. resources is read from the
 * app component when the class initializes.
 */
package com.velsaro.fpm.lineup;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.live.ElementLive;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.model.Team;
import com.velsaro.fpm.pick.Pick;
import com.velsaro.fpm.points.EntryHistory;
import com.velsaro.fpm.points.Points;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TeamState {
    /**
     * Holder for the formatter; both of its methods are static, so calling through the class gives
     * the same result.
     */
    public static final TeamFormatter formatter = new TeamFormatter((byte) 0);
    private static List<ElementLive> liveElements;
    private static ElementLive playerLive;
    private static Points history;
    private static Element player;
    /**
     * club is overwritten by every formatInitials call, so after formatting it holds the team
     * looked up most recently.
     */
    private static Team club;
    private static int count;
    private static int index;
    private static boolean live;
    private static boolean paused;
    private static Integer score;
    private static int homeGoals;
    private static int awayGoals;
    private static int period;
    private static boolean ready;
    private static Pick venue;
    private static boolean muted;
    /**
     * Evaluated once during class initialization, so the app component must be able to supply
     * ViewUtils the first time TeamState is touched.
     */
    private static ViewUtils resources = AppState.Companion.getAppComponent().getViewUtils();

    public static final class TeamFormatter {
        private TeamFormatter() {
        }

        /**
         * A public constructor taking an ignored byte, so the outer class can build the shared
         * instance while the no-arg constructor stays private.
         */
        public TeamFormatter(byte b) {
            this();
        }

        /**
         * Looks up a team using teamId as the LocalDb.getTeam key and stores it as the shared
         * club before formatting. getClub() afterwards returns this team, even if formatting
         * then throws. The team and its short_name must be non-null. The result is short_name, a
         * space, then the home or away initials string, e.g. "ABC " followed by that text.
         */
        public static String formatInitials(int teamId, boolean home) {
            AppState.Companion.getLocalDb();
            // If findTeamById returns null, club is set to null and the throwNpe check below fires
            // on either branch.
            setClub(EventUtils.findTeamById(teamId));
            if (home) {
                StringBuilder sb = new StringBuilder();
                Team club = getClub();
                if (club == null) {
                    Intrinsics.throwNpe();
                }
                String short_name = club.getShort_name();
                if (short_name == null) {
                    Intrinsics.throwNpe();
                }
                sb = sb.append(short_name).append(" ");
                TeamState.getResources();
                // Appends the text of the home_initials resource, resolved through the application
                // context held by the app component.
                String initials = sb.append(ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(),
                        R.string.home_initials)).toString();
                Intrinsics.checkExpressionValueIsNotNull(initials, "StringBuilder().append(t…ome_initials)).toString()");
                return initials;
            }
            // The away branch repeats the home steps: it reads club again, checks it and its
            // short_name, and appends the away_initials resource instead.
            StringBuilder sb2 = new StringBuilder();
            Team club2 = getClub();
            if (club2 == null) {
                Intrinsics.throwNpe();
            }
            String short_name2 = club2.getShort_name();
            if (short_name2 == null) {
                Intrinsics.throwNpe();
            }
            sb2 = sb2.append(short_name2).append(" ");
            TeamState.getResources();
            String initials2 = sb2.append(ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(),
                    R.string.away_initials)).toString();
            Intrinsics.checkExpressionValueIsNotNull(initials2, "StringBuilder().append(t…way_initials)).toString()");
            return initials2;
        }

        /**
         * Same logic as MatchState's formatter, but it reads TeamState's own history, so each
         * class needs its own setHistory call. For example, event_transfers 1 and
         * event_transfers_cost 0 give "1 -(0)" when fee is true and "1" when it is false. Any null
         * link in history, entry_history or event_transfers throws.
         */
        public static String formatTransfers(boolean fee) {
            if (fee) {
                StringBuilder sb = new StringBuilder();
                Points history = TeamState.getHistory();
                if (history == null) {
                    Intrinsics.throwNpe();
                }
                EntryHistory entry_history = history.getEntry_history();
                if (entry_history == null) {
                    Intrinsics.throwNpe();
                }
                Integer event_transfers = entry_history.getEvent_transfers();
                if (event_transfers == null) {
                    Intrinsics.throwNpe();
                }
                // The count is appended as a bare int, then " -(" opens the bracketed cost that
                // the next read appends.
                sb = sb.append(event_transfers.intValue()).append(" -(");
                Points history2 = TeamState.getHistory();
                if (history2 == null) {
                    Intrinsics.throwNpe();
                }
                EntryHistory entry_history2 = history2.getEntry_history();
                if (entry_history2 == null) {
                    Intrinsics.throwNpe();
                }
                // History is read a second time to obtain the cost, and the closing bracket
                // completes the label.
                String transferValue = sb.append(entry_history2.getEvent_transfers_cost()).append(")").toString();
                Intrinsics.checkExpressionValueIsNotNull(transferValue, "StringBuilder().append((…t).append(\")\").toString()");
                return transferValue;
            }
            StringBuilder sb2 = new StringBuilder();
            Points history3 = TeamState.getHistory();
            if (history3 == null) {
                Intrinsics.throwNpe();
            }
            EntryHistory entry_history3 = history3.getEntry_history();
            if (entry_history3 == null) {
                Intrinsics.throwNpe();
            }
            Integer event_transfers2 = entry_history3.getEvent_transfers();
            if (event_transfers2 == null) {
                Intrinsics.throwNpe();
            }
            // String.valueOf turns the count into its decimal digits, e.g. 5 becomes "5".
            String transferValue = sb2.append(String.valueOf(event_transfers2.intValue())).toString();
            Intrinsics.checkExpressionValueIsNotNull(transferValue, "StringBuilder().append((…!).toString()).toString()");
            return transferValue;
        }
    }

    public static final List<ElementLive> getLiveElements() {
        // Returns the stored list reference, so changes made through it are seen by every
        // TeamState reader.
        return liveElements;
    }

    public static final void setLiveElements(List<ElementLive> list) {
        // Keeps the caller's list reference without copying; null is accepted.
        liveElements = list;
    }

    public static final ElementLive getPlayerLive() {
        return playerLive;
    }

    public static final void setPlayerLive(ElementLive elementLive) {
        playerLive = elementLive;
    }

    public static final Element getPlayer() {
        return player;
    }

    public static final void setPlayer(Element element) {
        player = element;
    }

    public static final Team getClub() {
        return club;
    }

    /**
     * formatInitials also calls this, so a value set here is replaced by the next formatting call.
     */
    public static final void setClub(Team team) {
        club = team;
    }

    /**
     * index and count are not checked against each other or against liveElements.
     */
    public static final int getIndex() {
        return index;
    }

    public static final void setIndex(int i) {
        index = i;
    }

    public static final int getCount() {
        return count;
    }

    public static final void setCount(int i) {
        // count reads 0 until set, and nothing updates it when liveElements changes.
        count = i;
    }

    public static final boolean isLive() {
        return live;
    }

    public static final void setLive(boolean z) {
        live = z;
    }

    public static final void setPaused(boolean z) {
        paused = z;
    }

    public static final Integer getScore() {
        return score;
    }

    public static final void setScore(Integer num) {
        // Passing null clears the score, and getScore then returns null, so a reader must check
        // before unboxing.
        score = num;
    }

    public static final int getHomeGoals() {
        return homeGoals;
    }

    public static final void setHomeGoals(int i) {
        // homeGoals and awayGoals are plain ints that read 0 until set; they are not linked to
        // score or period.
        homeGoals = i;
    }

    public static final int getAwayGoals() {
        return awayGoals;
    }

    public static final void setAwayGoals(int i) {
        awayGoals = i;
    }

    public static final int getPeriod() {
        return period;
    }

    public static final void setPeriod(int i) {
        period = i;
    }

    public static final Points getHistory() {
        return history;
    }

    public static final void setHistory(Points points) {
        // Passing null here makes the next formatTransfers call throw, whichever branch it takes.
        history = points;
    }

    public static final boolean isReady() {
        return ready;
    }

    public static final void setReady(boolean z) {
        ready = z;
    }

    public static final ViewUtils getResources() {
        // Returns the ViewUtils captured during class initialization; this class never reassigns
        // it.
        return resources;
    }

    public static final Pick getVenue() {
        return venue;
    }

    public static final void setVenue(Pick pick) {
        // Stores the Pick reference as given; null is allowed and is returned unchanged by
        // getVenue.
        venue = pick;
    }

    public static final void setMuted(boolean z) {
        muted = z;
    }
}
