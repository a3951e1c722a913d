package com.velsaro.fpm.module;

/**
 * Its body is empty, and final means nothing can extend it.
 */
public final class LoginModule {
}
