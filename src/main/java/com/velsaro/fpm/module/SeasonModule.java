package com.velsaro.fpm.module;

/**
 * It has no declared members, and final prevents any subclass.
 */
public final class SeasonModule {
}
