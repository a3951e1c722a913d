/*
 * Keeps the state of one lineup edit in static fields (squad, chip flags, captain and vice-captain
 * indexes, two selected picks, per-position counts) and exposes static actions in LineupActions
 * that read and rewrite it. The actions turn picks into Element and Team records through
 * EventUtils lookups, and compare chip names and statuses against localized string resources
 * fetched from the app component. The actions feed each other through this shared state:
 * findActiveChip fills activeChip for applyChipFromName and getChipDisplayName, and
 * selectCaptainPicks fills the selected picks that loadFirstPickElement, the move methods and
 * swapCaptaincy then use. Because every field is static, all callers share a single lineup.
 */
package com.velsaro.fpm.lineup;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.fixture.Fixture;
import com.velsaro.fpm.j.team.MyTeam;
import com.velsaro.fpm.j.team.MyTeamMutable;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.model.Team;
import com.velsaro.fpm.pick.Pick;
import com.velsaro.fpm.placer.Chip;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LineupState {
    /**
     * Instance built through the byte constructor; every method of LineupActions is static, so
     * this instance carries no state of its own.
     */
    public static final LineupActions Companion=new LineupActions((byte) 0);
    /**
     * Assigned once in the static initializer, the first time this class is loaded, so the app
     * component must already exist by then.
     */
    private static ViewUtils resources;

    /**
     * Chip flags: applyChipFromName only sets them to true, buildSquadSummary clears four of them,
     * and captainChipActive is changed only through its setter or applyChipFromName.
     */
    private static boolean wildcardActive;private static boolean freeHitActive;private static boolean bboostActive;private static boolean captainChipActive;private static boolean tripleCaptainActive;



    /**
     * Captain and vice-captain list indexes start at -1, which selectCaptainPicks would reject
     * with an index exception; the four position counts are filled by buildSquadSummary.
     */
    private static int firstSlot=-1,secondSlot=-1,forwardCount,midfielderCount,defenderCount,goalkeeperCount,totalTransfers;

    private static String summary;
    private static List<Fixture> nextFixtures,fixtures;
    private static Element currentElement;
    private static Chip activeChip;
    private static Team clubInfo;
    /**
     * Only written here; no method shown reads them back.
     */
    private static Integer firstSelectId,secondSelectId;
    private static MyTeam entryDetails;  private static MyTeamMutable mutableSquad;
    /**
     * The picks that selectCaptainPicks takes from the captain and vice-captain indexes; the move
     * and swap actions work on these references.
     */
    private static Pick firstSelectElement,secondSelectElement;
    private static Fixture nextFixture;


    static {
        // Caches the app component's ViewUtils; the actions still call ViewUtils.getResourceString
        // statically with the component's context.
        resources=AppState.Companion.getAppComponent().getViewUtils();

    }

    public static final void setNextFixtures(List list) {nextFixtures=list;}
    public static final List getNextFixtures() {return nextFixtures;}public static final void setFixtures(List list) {fixtures=list;}public static final List getFixtures() {return fixtures;}
    public static final void setCaptainChipActive(boolean active) {captainChipActive=active;}

    public static final void setTripleCaptainActive(boolean active) {tripleCaptainActive=active;}


    public static final boolean isTripleCaptainActive() {return tripleCaptainActive;}
    public static final boolean isCaptainChipActive() {return captainChipActive;}
    public static final void setBboostActive(boolean active) {bboostActive=active;}
    public static final boolean isBboostActive() {return bboostActive;}

    public static final void setFreeHitActive(boolean active) {freeHitActive=active;}

    public static final void setWildcardActive(boolean active) {wildcardActive=active;}

    public static final void setCaptainIndex(int i) {firstSlot=i;}
    public static final int getCaptainIndex() {return firstSlot;}
    public static final void setViceCaptainIndex(int i) {secondSlot=i;}
    public static final int getViceCaptainIndex() {return secondSlot;}

    public static final ViewUtils getResources() {return resources;}
    public static final String getSummary() {return summary;}
    public static final void setSummary(String str) {summary=str;}
    public static final void setGoalkeeperCount(int i) {goalkeeperCount=i;}
    public static final int getGoalkeeperCount() {return goalkeeperCount;}
    public static final void setDefenderCount(int i) {defenderCount=i;}
    public static final int getDefenderCount() {return defenderCount;}
    public static final void setMidfielderCount(int i) {midfielderCount=i;}
    public static final int getMidfielderCount() {return midfielderCount;}
    public static final void setForwardCount(int i) {forwardCount=i;}
    public static final int getForwardCount() {return forwardCount;}
    /**
     * The transfer total is only ever reset here, by buildSquadSummary.
     */
    public static final void resetTransferCount() {totalTransfers=0;}
    public static final void setTeam(MyTeamMutable myTeamMutable) {mutableSquad=myTeamMutable;}
    public static final MyTeamMutable getTeam() {return mutableSquad;}

    public static final void setEntryDetails(MyTeam myTeam) {entryDetails=myTeam;}public static final MyTeam getEntryDetails() {return entryDetails;}
    public static final void setSecondSelectedPick(Pick pick) {secondSelectElement=pick;}
    public static final Pick getSecondSelectedPick() {return secondSelectElement;}
    public static final void setFirstSelectedPick(Pick pick) {firstSelectElement=pick;}

    public static final Pick getFirstSelectedPick() {return firstSelectElement;}
    public static final void setElement(Element element) {currentElement=element;}
    public static final Element getElement() {return currentElement;}public static final void setClubInfo(Team team) {clubInfo=team;}
    public static final Team getClubInfo() {return clubInfo;}

    public static final void setFirstSelectedId(Integer num) {firstSelectId=num;}public static final void setSecondSelectedId(Integer num) {secondSelectId=num;}
    public static final void setActiveChip(Chip chip) {activeChip=chip;}

    /**
     * nextFixture has no setter and is only ever set back to null.
     */
    public static final void clearPendingFixture() {nextFixture=null;}



    public static final Chip getActiveChip() {return activeChip;}










    /**
     * Stateless group of static actions over LineupState's shared fields; each one reads or
     * overwrites those fields directly.
     */
    public static final class LineupActions {
        private LineupActions() {}

        /**
         * The byte argument is ignored; it only gives Companion a public way to reach the private
         * constructor.
         */
        public LineupActions(byte marker) {
            this();
        }

        /**
         * Maps the active chip's name to its display label by comparing it with the alias strings
         * in a fixed order: triple captain, bench boost, free hit. A name that matches none of the
         * three gets the wildcard label. Throws a NullPointerException if no chip is active, so
         * findActiveChip must have found one.
         */
        public static final String getChipDisplayName() {
            String str;
            Chip activeChip2 = LineupState.getActiveChip();
            if (activeChip2 == null) {
                Intrinsics.throwNpe();
            }
            String name = activeChip2.getName();
            AppState.Companion.getAppComponent().getViewUtils();
            if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.triple_captain_alias))) {
                AppState.Companion.getAppComponent().getViewUtils();
                str = ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.triple_captain);
            } else {
                AppState.Companion.getAppComponent().getViewUtils();
                if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.bboost_alias))) {
                    AppState.Companion.getAppComponent().getViewUtils();
                    str = ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.bboost);
                } else {
                    AppState.Companion.getAppComponent().getViewUtils();
                    if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.freehit_alias))) {
                        AppState.Companion.getAppComponent().getViewUtils();
                        str = ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.free_hit);
                    } else {
                        AppState.Companion.getAppComponent().getViewUtils();
                        Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.wildcard_alias));
                        AppState.Companion.getAppComponent().getViewUtils();
                        str = ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.wildcard);
                    }
                }
            }
            return str;
        }



        /**
         * Turns the active chip into flags: a triple-captain or bench-boost alias sets its own
         * flag and captainChipActive to true, while free hit or wildcard sets its flag and
         * captainChipActive to false. With no active chip, nothing changes. Flags are never
         * cleared here, so values from an earlier call stay set unless buildSquadSummary resets
         * them first.
         */
        public static void applyChipFromName() {
            if (getActiveChip() != null) {
                Chip activeChip2 = getActiveChip();
                if (activeChip2 == null) {
                    Intrinsics.throwNpe();
                }
                String name = activeChip2.getName();
                if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.triple_captain_alias))) {
                    setTripleCaptainActive(true);
                } else {
                    if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.bboost_alias))) {
                        setBboostActive(true);
                    } else {
                        if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.freehit_alias))) {
                            setFreeHitActive(true);
                        } else {
                            if (Intrinsics.areEqual(name, ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.wildcard_alias))) {
                                setWildcardActive(true);
                            }
                        }
                        // Reached for free hit, wildcard, and any unmatched name, and returns
                        // before the captain-chip flag is set to true below.
                        setCaptainChipActive(false);
                        return;
                    }
                }
                // Only triple captain and bench boost count here
                setCaptainChipActive(true);
            }
        }

        /**
         * Clears activeChip and then stores the first chip in list order whose status_for_entry
         * equals the localized "active" string, or null when none matches. Throws if the team, its
         * chip list, or any chip examined before the match is null.
         */
        public static void findActiveChip() {
            Object obj;
            setActiveChip(null);
            MyTeamMutable team = getTeam();
            if (team == null) {
                Intrinsics.throwNpe();
            }
            List<Chip> chips = team.getChips();
            if (chips == null) {
                Intrinsics.throwNpe();
            }
            Iterator it = chips.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // The loop ran out without a match, so null is stored and activeChip stays
                    // cleared.
                    obj = null;
                    break;
                }
                obj = it.next();
                Chip chip = (Chip) obj;
                if (chip == null) {
                    Intrinsics.throwNpe();
                }
                String status_for_entry=chip.getStatus_for_entry();
                getResources();

                if(Intrinsics.areEqual(status_for_entry,ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(),R.string.active_))) break;
            }
            setActiveChip((Chip) obj);
        }



        /**
         * Copies element_type from each pick's Element record onto the pick, so later code can
         * read the position from the pick itself. A null pick, a null element id, or an id that
         * findElementById cannot resolve throws a NullPointerException.
         */
        public static void refreshElementTypes() {
            Iterable picks=getTeam().getPicks();
            for (Object obj:picks) {
                Pick pick=(Pick) obj;
                if (pick==null) {
                    Intrinsics.throwNpe();
                }
                AppState.Companion.getLocalDb();
                Integer elementId=pick.getElement();
                if(elementId==null)Intrinsics.throwNpe();

                Element findElementById=EventUtils.findElementById(elementId.intValue());

                if(findElementById==null)Intrinsics.throwNpe();
                pick.setElement_type(findElementById.getElement_type());

            }
        }

        /**
         * Takes the picks at the captain and vice-captain indexes as the first and second selected
         * picks. Both indexes must be set first: the default of -1, or any index past the list
         * end, makes List.get throw.
         */
        public static void selectCaptainPicks() {
            List<Pick> picks=getTeam().getPicks();

            Pick first=picks.get(getCaptainIndex());
            if(first==null)Intrinsics.throwNpe();
            setFirstSelectedPick(first);
            Pick second=picks.get(getViceCaptainIndex());
            if(second==null)Intrinsics.throwNpe();
            setSecondSelectedPick(second);
        }

        /**
         * Resolves the first selected pick to its Element and stores it as the current element. An
         * id that the lookup does not find is stored as null here, with no check.
         */
        public static void loadFirstPickElement() {
            AppState.Companion.getLocalDb();

            Pick firstPick=getFirstSelectedPick();
            if(firstPick==null)Intrinsics.throwNpe();
            Integer elementId=firstPick.getElement();
            if(elementId==null)Intrinsics.throwNpe();
            setElement(EventUtils.findElementById(elementId.intValue()));
        }

        // Numbers the picks from 1 in list order
        public static void updatePositions() {
            // For example, 15 picks get positions 1 to 15.
            Iterable picks=getTeam().getPicks();
            int i=0;
            for (Object next:picks) {
                int position= i + 1;
                // Guards the counter against wrapping past Integer.MAX_VALUE into a negative
                // value.
                if(i<0) CollectionsKt.throwIndexOverflow();
                Pick pick=(Pick) next;
                if(pick==null)Intrinsics.throwNpe();
                pick.setPosition(position);
                i=position;
            }
        }
        /**
         * Counts positions across the first 11 picks and returns defender, midfielder and forward
         * counts joined by the dash resource, e.g. 4 defenders, 4 midfielders and 2 forwards give
         * 4, dash, 4, dash, 2. The goalkeeper count is kept in state but left out of the string.
         * The squad needs at least 11 picks or get throws; the result is returned and not stored
         * in summary.
         */
        public static String buildSquadSummary() {
            setGoalkeeperCount(0);setDefenderCount(0);setMidfielderCount(0);setForwardCount(0);resetTransferCount();
            // Also clears the current element, the first selected pick, and four chip flags;
            // captainChipActive is left unchanged. After the loop the current element is the
            // eleventh pick's Element.
            setElement(null);setFirstSelectedPick(null);setTripleCaptainActive(false);setBboostActive(false);setFreeHitActive(false);setWildcardActive(false);
            for (int i = 0; i < 11; i++) {
                AppState.Companion.getLocalDb();
                Pick pick=getTeam().getPicks().get(i);

                if(pick==null)Intrinsics.throwNpe();

                Integer elementId=pick.getElement();
                if(elementId==null)Intrinsics.throwNpe();
                setElement(EventUtils.findElementById(elementId.intValue()));

                Element current=LineupState.getElement();
                if(current==null)Intrinsics.throwNpe();
                Integer element_type=current.getElement_type();

                // Element types 1 to 4 count as goalkeeper, defender, midfielder and forward; a
                // null or other type counts toward none.
                if(element_type!=null && element_type.intValue()==1)setGoalkeeperCount(getGoalkeeperCount()+1);else if(element_type!=null && element_type.intValue()==2)setDefenderCount(getDefenderCount()+1);else if(element_type!=null && element_type.intValue()==3)setMidfielderCount(getMidfielderCount()+1);else if(element_type!=null && element_type.intValue()==4)setForwardCount(getForwardCount()+1);

            }
            int defCount = getDefenderCount();
            AppState.Companion.getAppComponent().getViewUtils();
            String resourceString = ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.dash);
            StringBuilder append = new StringBuilder().append(defCount).append(resourceString).append(getMidfielderCount());
            getResources();
            String sb = append.append(ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.dash)).append(getForwardCount()).toString();
            Intrinsics.checkExpressionValueIsNotNull(sb, "StringBuilder().append(d\u2026pend(fwdCount).toString()");
            return sb;
        }
        /**
         * Looks up the team by id, stores it as the shared clubInfo (replacing the previous one),
         * and returns its short name, a space, and the home or away initials resource. Throws if
         * no team is found or the short name is null.
         */
        public static String buildTeamLabel(int teamId, boolean isHome) {
            String sb;
            AppState.Companion.getLocalDb();
            setClubInfo(EventUtils.findTeamById(teamId));
            if (isHome) {
                StringBuilder sb2 = new StringBuilder();
                Team clubInfo = getClubInfo();
                if (clubInfo == null) {
                    Intrinsics.throwNpe();
                }
                String short_name = clubInfo.getShort_name();
                if (short_name == null) {
                    Intrinsics.throwNpe();
                }
                      StringBuilder append = sb2.append(short_name).append(" ");
                getResources();

                sb = append.append(ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.home_initials)).toString();
                Intrinsics.checkExpressionValueIsNotNull(sb, "StringBuilder().append(t\u2026ome_initials)).toString()");
            } else {
                StringBuilder sb3 = new StringBuilder();
                Team clubInfo2 = getClubInfo();
                if (clubInfo2 == null) {
                    Intrinsics.throwNpe();
                }
                String short_name2 = clubInfo2.getShort_name();
                if (short_name2 == null) {
                    Intrinsics.throwNpe();
                }
                StringBuilder append2 = sb3.append(short_name2).append(" ");
                getResources();

                sb = append2.append(ViewUtils.getResourceString(AppState.Companion.getAppComponent().getContext(), R.string.away_initials)).toString();
                Intrinsics.checkExpressionValueIsNotNull(sb, "StringBuilder().append(t\u2026way_initials)).toString()");
            }
            return sb;
        }




        /**
         * Returns a new mutable list with the two positions exchanged and leaves the input list as
         * it was, e.g. [a, b, c] with 0 and 2 gives [c, b, a]. Equal indexes give a plain copy; an
         * index out of range throws.
         */
        public static <T> List<T> swapElements(List<T> list, int first, int second) {
            Intrinsics.checkParameterIsNotNull(list, "receiver$0");
            List<T> swapped = CollectionsKt.toMutableList(list);
            swapped.set(first, list.get(second));
            swapped.set(second, list.get(first));
            return swapped;
        }

        /**
         * Removes the first occurrence of the selected pick and then inserts it at i, so i counts
         * positions after the removal: moving a in [a, b, c, d] to 2 gives [b, c, a, d]. A pick
         * not in the list is still inserted, which makes the list longer.
         */
        public static void moveSecondPickTo(int i) {   getTeam().getPicks().remove(getSecondSelectedPick());getTeam().getPicks().add(i,getSecondSelectedPick());
        }

        /**
         * Same remove-then-insert move as for the second pick, so i must be at most the list size
         * after removal.
         */
        public static void moveFirstPickTo(int i) {  getTeam().getPicks().remove(getFirstSelectedPick());getTeam().getPicks().add(i,getFirstSelectedPick());

        }

        /**
         * Swaps captain flag, vice-captain flag and multiplier between the picks at the two
         * indexes. For example, after selectCaptainPicks, a captain with multiplier 2 and a
         * vice-captain with multiplier 1 end up as the vice-captain with multiplier 1 and the
         * captain with multiplier 2.
         */
        public static void swapCaptaincy() {

// The second selected pick is read first, since it may be the pick at the vice-captain index that is overwritten next
            Boolean secondCaptain=getSecondSelectedPick().is_captain();Boolean secondViceCaptain=getSecondSelectedPick().is_vice_captain();Integer secondMultiplier=getSecondSelectedPick().getMultiplier();

// Pick at the vice-captain index takes the first selected pick's captaincy and multiplier

            getTeam().getPicks().get(getViceCaptainIndex()).set_captain(getFirstSelectedPick().is_captain());

            getTeam().getPicks().get(getViceCaptainIndex()).set_vice_captain(getFirstSelectedPick().is_vice_captain());

            getTeam().getPicks().get(getViceCaptainIndex()).setMultiplier(getFirstSelectedPick().getMultiplier());

// Pick at the captain index takes the second selected pick's captaincy and multiplier

            getTeam().getPicks().get(getCaptainIndex()).set_captain(secondCaptain);

            getTeam().getPicks().get(getCaptainIndex()).set_vice_captain(secondViceCaptain);

            getTeam().getPicks().get(getCaptainIndex()).setMultiplier(secondMultiplier);

        }
    }
}
