package com.velsaro.fpm.module;

/**
 * No members are declared here, and final rules out any subclass.
 */
public final class MyTeamModule {
}
