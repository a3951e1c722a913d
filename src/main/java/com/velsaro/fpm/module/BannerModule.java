package com.velsaro.fpm.module;

/**
 * Declares no fields or methods; being final, it cannot be subclassed either.
 */
public final class BannerModule {
}
