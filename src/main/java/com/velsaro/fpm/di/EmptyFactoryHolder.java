package com.velsaro.fpm.di;

/**
 * With no members, only the implicit default constructor exists here.
 */
public final class EmptyFactoryHolder {
}
