package com.velsaro.fpm.di;

/**
 * Its body is empty, and final means nothing can extend it.
 */
public final class EmptyInjectorHolder {
}
