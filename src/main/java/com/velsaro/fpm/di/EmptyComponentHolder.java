package com.velsaro.fpm.di;

/**
 * This class is final and declares no fields, methods or constructors.
 */
public final class EmptyComponentHolder {
}
