package com.velsaro.fpm.presenter;

import app.util.collections.g;

import com.velsaro.fpm.model.Element;

import java.util.Comparator;

/**
 * Orders elements by element_type only. Ties keep their input order under a stable sort such as
 * List.sort.
 */
public final class ElementTypeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        // The cast is unchecked: a list holding anything other than Element throws
        // ClassCastException.
        Element first = (Element) t1;
        if (first == null) {
            g.a();
        }

        Comparable elementType = (Comparable) first.getElement_type();
        Element second = (Element) t2;
        if (second == null) {
            g.a();
        }

        return c.b.a_2.a(elementType, (Comparable) second.getElement_type());
    }
}
