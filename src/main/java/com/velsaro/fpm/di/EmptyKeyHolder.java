package com.velsaro.fpm.di;

/**
 * This type has no state and no behaviour, and cannot be subclassed.
 */
public final class EmptyKeyHolder {
}
