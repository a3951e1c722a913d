package com.velsaro.fpm.module;

/**
 * Empty body, final class: it offers only the implicit constructor.
 */
public final class ManagerModule {
}
