/*
 * Orders Element objects by element_type in ascending order using Kotlin's compareValues, which
 * puts a null element_type before any non-null one. A null element makes throwNpe raise a
 * NullPointerException, and a non-Element argument fails the cast.
 */
package com.velsaro.fpm.presenter;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.model.Element;

import java.util.Comparator;

public final class ElementTypeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        Element first = (Element) t1;
        if (first == null) {
            Intrinsics.throwNpe();
        }

        Comparable elementType = (Comparable) first.getElement_type();
        Element second = (Element) t2;
        if (second == null) {
            Intrinsics.throwNpe();
        }

        return ComparisonsKt.compareValues(elementType, (Comparable) second.getElement_type());
    }
}
