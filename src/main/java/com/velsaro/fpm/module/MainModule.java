package com.velsaro.fpm.module;

/**
 * This type has no state and no behaviour, and cannot be subclassed.
 */
public final class MainModule {
}
