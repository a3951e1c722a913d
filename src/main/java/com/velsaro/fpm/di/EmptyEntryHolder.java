package com.velsaro.fpm.di;

/**
 * Empty and final: it has no members and admits no subclasses.
 */
public final class EmptyEntryHolder {
}
