package com.velsaro.fpm.module;

/**
 * With no members, only the implicit default constructor exists here.
 */
public final class HomeScreenModule {
}
