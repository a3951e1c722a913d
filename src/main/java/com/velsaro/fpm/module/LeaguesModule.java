package com.velsaro.fpm.module;

/**
 * It declares no members, and its final modifier prevents extension.
 */
public final class LeaguesModule {
}
