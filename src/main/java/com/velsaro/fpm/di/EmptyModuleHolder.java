package com.velsaro.fpm.di;

/**
 * No members are declared here, and final rules out any subclass.
 */
public final class EmptyModuleHolder {
}
