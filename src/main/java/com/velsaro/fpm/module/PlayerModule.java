package com.velsaro.fpm.module;

/**
 * This class declares nothing of its own, and final blocks subclassing.
 */
public final class PlayerModule {
}
