package com.velsaro.fpm.module;

/**
 * There is nothing inside this class, and it cannot be extended.
 */
public final class NotificationModule {
}
