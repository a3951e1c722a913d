package com.velsaro.fpm.di;

/**
 * It declares no members, and its final modifier prevents extension.
 */
public final class EmptyGraphHolder {
}
