/*
 * Looks up bootstrap data held in AppState: events, elements, element types and teams are each
 * found by a linear scan that stops at the first match. Each find method throws a
 * NullPointerException through Intrinsics.throwNpe, rather than returning null, when the
 * bootstrap, its list, an entry or a match is missing. Only getCurrentEventId keeps state, caching
 * the current event's id on this instance; the static helpers re-read AppState on every call.
 * parsePercent and buildIconName are string helpers that do not touch the bootstrap.
 */
package com.velsaro.fpm.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.model.BootstrapStatic;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.model.ElementType;
import com.velsaro.fpm.model.Event;
import com.velsaro.fpm.model.Team;

import java.util.Iterator;
import java.util.List;

public final class EventUtils {
    /**
     * Never reset to null, so an id from an earlier bootstrap survives a replacement. Nothing is
     * stored while no bootstrap is loaded.
     */
    private Integer cachedCurrentEventId;

    // Falls back to event 1 while no bootstrap data is loaded.
    public final int getCurrentEventId() {
        // The gate checks getGeneralInfo, but the lookup below reads getBootstrapStatic, so once
        // general info is set the bootstrap must also be loaded or throwNpe fires.
        if (AppState.Companion.getGeneralInfo() != null) {
            // The scan runs only while nothing is cached, so after one successful call each later
            // call is just a field read.
            if (this.cachedCurrentEventId == null) {
                BootstrapStatic bootstrap = AppState.getBootstrapStatic();
                if (bootstrap == null) {
                    Intrinsics.throwNpe();
                }

                List events = bootstrap.getEvents();
                if (events == null) {
                    Intrinsics.throwNpe();
                }

                Iterator iterator = events.iterator();

                Object found;
                while (true) {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }

                    found = iterator.next();
                    Event it = (Event) found;
                    if (it == null) {
                        Intrinsics.throwNpe();
                    }

                    // areEqual against Boolean.TRUE treats a null is_current the same as false, so
                    // such events are skipped.
                    if (Intrinsics.areEqual(it.is_current(), Boolean.TRUE)) {
                        break;
                    }
                }

                Object currentEvent = found;
                // If no event is flagged current, this throws rather than falling back to 1.
                if (currentEvent == null) {
                    Intrinsics.throwNpe();
                }

                Event event = (Event) currentEvent;
                // If the matched event's id is null, the field stays null and the check below
                // throws; the next call then scans again.
                this.cachedCurrentEventId = event.getId();
            }
        } else {
            return 1;
        }

        Integer eventId = this.cachedCurrentEventId;
        if (eventId == null) {
            Intrinsics.throwNpe();
        }

        return eventId.intValue();
    }

    /**
     * Reads the number between " - " and the first % in the second segment. For example, "Knock -
     * 75% chance of playing" splits into "Knock" and "75% chance of playing", then on % into "75"
     * and " chance of playing", giving 75. Text with no " - ", or with no % in that segment, gives
     * 0, and any third segment is ignored.
     */
    public static final int parsePercent(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        List parts = StringsKt.split((CharSequence) value, new String[]{" - "}, false, 0);
        if (parts.size() > 1 && StringsKt.contains((CharSequence) parts.get(1), (CharSequence) "%", false)) {
            String temp = (String) parts.get(1);
            List parts2 = StringsKt.split((CharSequence) temp, new String[]{"%"}, false, 0);
            String tempInt = (String) parts2.get(0);
            // Integer.parseInt rejects spaces and empty text, so "a -  75%" (two spaces) or "a -
            // %" throws NumberFormatException instead of returning 0.
            return Integer.parseInt(tempInt);
        } else {
            return 0;
        }
    }

    /**
     * An element whose id is null never matches; the loop ends with found holding either the match
     * or null, and the check below turns null into an exception.
     */
    public static final Element findElementById(int id) {
        BootstrapStatic bootstrap = AppState.getBootstrapStatic();
        if (bootstrap == null) {
            Intrinsics.throwNpe();
        }

        List elements = bootstrap.getElements();
        if (elements == null) {
            Intrinsics.throwNpe();
        }

        Iterator iterator = elements.iterator();

        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
            Element it = (Element) found;
            if (it == null) {
                Intrinsics.throwNpe();
            }

            Integer elementId = it.getId();
            // elementId is unboxed only after the null test, so a null id cannot throw here.
            if (elementId != null && elementId == id) {
                break;
            }
        }

        Object result = found;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return (Element) result;
    }

    /**
     * Only subject 1 adds a trailing underscore: (1, 14) gives "ic_14_", while (2, 14) or any
     * other subject gives "ic_14". A negative teamCode keeps its sign, as in "ic_-3".
     */
    public static final String buildIconName(int subject, int teamCode) {
        StringBuilder builder;
        String iconName;
        String message;
        if (subject == 1) {
            builder = (new StringBuilder()).append("ic_");
            iconName = String.valueOf(teamCode);
            iconName = builder.append(iconName).append("_").toString();
            message = "StringBuilder().append(\"\u2026e).append(\"_\").toString()";
        } else {
            iconName = "ic_".concat(String.valueOf(teamCode));
            message = "StringBuilder().append(\"\u2026pend(teamCode).toString()";
        }

        // message is only the label passed to checkExpressionValueIsNotNull along with iconName.
        Intrinsics.checkExpressionValueIsNotNull(iconName, message);
        return iconName;
    }

    /**
     * Scans element_types for the first entry whose id equals id, with the same null handling as
     * findElementById.
     */
    public static final ElementType findElementTypeById(int id) {
        BootstrapStatic bootstrap = AppState.getBootstrapStatic();
        if (bootstrap == null) {
            Intrinsics.throwNpe();
        }

        List elementTypes = bootstrap.getElement_types();
        if (elementTypes == null) {
            Intrinsics.throwNpe();
        }

        Iterator iterator = elementTypes.iterator();

        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
            ElementType it = (ElementType) found;
            if (it == null) {
                Intrinsics.throwNpe();
            }

            Integer typeId = it.getId();
            if (typeId != null && typeId == id) {
                break;
            }
        }

        Object result = found;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return (ElementType) result;
    }

    /**
     * Same body as findElementTypeById, so for the same id the two return the same entry and fail
     * the same way.
     */
    public static final ElementType findElementTypeForId(int id) {
        BootstrapStatic bootstrap = AppState.getBootstrapStatic();
        if (bootstrap == null) {
            Intrinsics.throwNpe();
        }

        List elementTypes = bootstrap.getElement_types();
        if (elementTypes == null) {
            Intrinsics.throwNpe();
        }

        Iterator iterator = elementTypes.iterator();

        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
            ElementType it = (ElementType) found;
            if (it == null) {
                Intrinsics.throwNpe();
            }

            Integer typeId = it.getId();
            if (typeId != null && typeId == id) {
                break;
            }
        }

        Object result = found;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return (ElementType) result;
    }


    /**
     * Uses the same is_current test as getCurrentEventId but returns the whole Event and rescans
     * on every call without caching; found is assigned only on a match.
     */
    public static final Event findCurrentEvent() {
        BootstrapStatic bootstrap = AppState.getBootstrapStatic();
        if (bootstrap == null) {
            Intrinsics.throwNpe();
        }

        List events = bootstrap.getEvents();
        if (events == null) {
            Intrinsics.throwNpe();
        }

        Iterator iterator = events.iterator();

        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            Object element = iterator.next();
            Event it = (Event) element;
            if (it == null) {
                Intrinsics.throwNpe();
            }

            if (Intrinsics.areEqual(it.is_current(), Boolean.TRUE)) {
                found = element;
                break;
            }
        }

        Object result = found;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return (Event) result;
    }

    /**
     * Returns the first event whose is_next is Boolean.TRUE; an entry where it is null or false is
     * skipped, and no such event throws.
     */
    public static final Event findNextEvent() {
        BootstrapStatic bootstrap = AppState.getBootstrapStatic();
        if (bootstrap == null) {
            Intrinsics.throwNpe();
        }

        List events = bootstrap.getEvents();
        if (events == null) {
            Intrinsics.throwNpe();
        }

        Iterator iterator = events.iterator();

        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            Object element = iterator.next();
            Event it = (Event) element;
            if (it == null) {
                Intrinsics.throwNpe();
            }

            if (Intrinsics.areEqual(it.is_next(), Boolean.TRUE)) {
                found = element;
                break;
            }
        }

        Object result = found;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return (Event) result;
    }

    /**
     * Scans teams for the first entry whose id equals id; a null id never matches, and a missing
     * team throws rather than returning null.
     */
    public static final Team findTeamById(int id) {
        BootstrapStatic bootstrap = AppState.getBootstrapStatic();
        if (bootstrap == null) {
            Intrinsics.throwNpe();
        }

        List teams = bootstrap.getTeams();
        if (teams == null) {
            Intrinsics.throwNpe();
        }

        Iterator iterator = teams.iterator();

        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
            Team it = (Team) found;
            if (it == null) {
                Intrinsics.throwNpe();
            }

            Integer teamId = it.getId();
            if (teamId != null && teamId == id) {
                break;
            }
        }

        Object result = found;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return (Team) result;
    }
}
