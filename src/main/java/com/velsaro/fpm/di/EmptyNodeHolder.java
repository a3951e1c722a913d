package com.velsaro.fpm.di;

/**
 * There is nothing inside this class, and it cannot be extended.
 */
public final class EmptyNodeHolder {
}
