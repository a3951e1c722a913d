package com.velsaro.fpm.di;

/**
 * This holder is empty, and being final, it admits no subclasses.
 */
public final class EmptyScopeHolder {
}
