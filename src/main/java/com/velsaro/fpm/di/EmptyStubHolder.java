package com.velsaro.fpm.di;

/**
 * No members here; because the class is final, nothing subclasses it.
 */
public final class EmptyStubHolder {
}
