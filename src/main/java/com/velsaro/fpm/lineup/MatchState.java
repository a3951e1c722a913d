/*
 * Holds process-wide match display state in static fields: the live element list, the selected
 * player and its live data, points history, scores, period, a pick and several flags. These are
 * exposed through static getters and setters with no validation or synchronization, so a value set
 * by any caller changes it for every reader. The nested ScoreFormatter builds a transfers label
 * from the stored history, so setHistory must already have stored a Points whose entry_history and
 * event_transfers are present. resources is read from the app component when the class first
 * initializes, so that component must be available by then.
 */
package com.velsaro.fpm.lineup;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.live.ElementLive;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.pick.Pick;
import com.velsaro.fpm.points.EntryHistory;
import com.velsaro.fpm.points.Points;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MatchState {
    /**
     * Shared formatter instance; its only method is static, so the instance carries no state.
     */
    public static final ScoreFormatter formatter = new ScoreFormatter((byte) 0);
    private static List<ElementLive> liveElements;
    private static ElementLive playerLive;
    private static Points history;
    private static Element player;
    private static int count;
    private static int index;
    private static boolean live;
    private static boolean paused;
    /**
     * score is boxed and may be null, while homeScore, awayScore and period are primitives that
     * read 0 until a setter runs.
     */
    private static Integer score;
    private static int homeScore;
    private static int awayScore;
    private static int period;
    private static boolean ready;
    private static boolean visible;
    private static Pick venue;
    /**
     * Evaluated once during class initialization; if the app component cannot supply ViewUtils at
     * that point, first use of MatchState fails.
     */
    private static ViewUtils resources = AppState.Companion.getAppComponent().getViewUtils();

    public static final class ScoreFormatter {
        private ScoreFormatter() {
        }

        /**
         * A public constructor that takes an ignored byte, so the outer class can create the
         * shared instance while the no-arg constructor stays private.
         */
        public ScoreFormatter(byte b) {
            this();
        }

        /**
         * With fee true, it returns the transfer count followed by the cost in brackets, e.g.
         * event_transfers 2 and event_transfers_cost 4 give "2 -(4)". With fee false, it returns
         * the count alone, e.g. "2". A null history, entry_history or event_transfers throws
         * through throwNpe before anything is returned.
         */
        public static String formatTransfers(boolean fee) {
            if (fee) {
                StringBuilder sb = new StringBuilder();
                Points history = MatchState.getHistory();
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
                // intValue() appends the bare number, and " -(" separates it from the cost
                // appended next.
                sb = sb.append(event_transfers.intValue()).append(" -(");
                Points history2 = MatchState.getHistory();
                if (history2 == null) {
                    Intrinsics.throwNpe();
                }
                EntryHistory entry_history2 = history2.getEntry_history();
                if (entry_history2 == null) {
                    Intrinsics.throwNpe();
                }
                String transferValue = sb.append(entry_history2.getEvent_transfers_cost()).append(")").toString();
                // toString never returns null, so this check always passes, and transferValue is
                // returned as built.
                Intrinsics.checkExpressionValueIsNotNull(transferValue, "StringBuilder().append((…t).append(\")\").toString()");
                return transferValue;
            }
            StringBuilder sb2 = new StringBuilder();
            Points history3 = MatchState.getHistory();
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
            // String.valueOf yields the same digits as appending the int directly, e.g. 3 becomes
            // "3".
            String transferValue = sb2.append(String.valueOf(event_transfers2.intValue())).toString();
            Intrinsics.checkExpressionValueIsNotNull(transferValue, "StringBuilder().append((…!).toString()).toString()");
            return transferValue;
        }
    }

    /**
     * Returns the stored list reference itself, so any change made through it is seen by every
     * other reader of MatchState.
     */
    public static final List<ElementLive> getLiveElements() {
        return liveElements;
    }

    public static final void setLiveElements(List<ElementLive> list) {
        // Stores the caller's list reference without copying; null is accepted and is later
        // returned as is.
        MatchState.liveElements = list;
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

    /**
     * index and count are not checked against each other or against liveElements. Callers keep them
     * consistent.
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

    public static final int getHomeScore() {
        return homeScore;
    }

    /**
     * homeScore and awayScore are set independently; nothing ties them to score or period.
     */
    public static final void setHomeScore(int i) {
        homeScore = i;
    }

    public static final int getAwayScore() {
        return awayScore;
    }

    public static final void setAwayScore(int i) {
        awayScore = i;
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
        // it afterwards.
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

    public static final void setVisible(boolean z) {
        visible = z;
    }
}
