package com.velsaro.fpm.di;

/**
 * Empty body, final class: it offers only the implicit constructor.
 */
public final class EmptyMarkerHolder {
}
