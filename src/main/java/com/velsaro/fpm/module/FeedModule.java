package com.velsaro.fpm.module;

/**
 * This class is final and declares no fields, methods or constructors.
 */
public final class FeedModule {
}
