package com.velsaro.fpm.di;

/**
 * Declares no fields or methods; being final, it cannot be subclassed either.
 */
public final class EmptyBindingHolder {
}
