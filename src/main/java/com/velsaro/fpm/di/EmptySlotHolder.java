package com.velsaro.fpm.di;

/**
 * It has no declared members, and final prevents any subclass.
 */
public final class EmptySlotHolder {
}
