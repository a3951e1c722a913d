package com.velsaro.fpm.module;

/**
 * Empty and final: it has no members and admits no subclasses.
 */
public final class FixtureModule {
}
