package com.velsaro.fpm.module;

/**
 * This class holds no fields or methods, and it is final.
 */
public final class PlayerListModule {
}
