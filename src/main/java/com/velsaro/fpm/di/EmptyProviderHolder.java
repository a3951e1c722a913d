package com.velsaro.fpm.di;

/**
 * This class declares nothing of its own, and final blocks subclassing.
 */
public final class EmptyProviderHolder {
}
