package com.velsaro.fpm.module;

/**
 * This holder is empty, and being final, it admits no subclasses.
 */
public final class PointsModule {
}
