package com.velsaro.fpm.di;

/**
 * This class holds no fields or methods, and it is final.
 */
public final class EmptyRegistryHolder {
}
