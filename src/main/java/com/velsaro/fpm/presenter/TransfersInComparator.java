/*
 * Orders Element objects by transfers_in_event in ascending order using Kotlin's compareValues, so
 * a null value sorts before any non-null one. A null element raises a NullPointerException, and a
 * non-Element argument fails the cast.
 */
package com.velsaro.fpm.presenter;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.model.Element;

import java.util.Comparator;

public final class TransfersInComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        Element first = (Element) t1;
        if (first == null) {
            Intrinsics.throwNpe();
        }

        Comparable transfersIn = (Comparable) first.getTransfers_in_event();
        Element second = (Element) t2;
        if (second == null) {
            Intrinsics.throwNpe();
        }

        return ComparisonsKt.compareValues(transfersIn, (Comparable) second.getTransfers_in_event());
    }
}
