package com.velsaro.fpm.module;

/**
 * No members here; because the class is final, nothing subclasses it.
 */
public final class UserAgreementModule {
}
