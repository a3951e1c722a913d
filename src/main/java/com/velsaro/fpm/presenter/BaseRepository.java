/*
 * Gives repositories the NativeSecurity and Gson from the application component, both fetched once
 * in the constructor, plus static checks that classify error text by substring.
 * isServerMaintenance runs the same test as isServiceUnavailable.
 */
package com.velsaro.fpm.presenter;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.security.NativeSecurity;

public abstract class BaseRepository {
    public  NativeSecurity settings;
    Gson gson;

    public BaseRepository() {
        this.settings = AppState.Companion.getAppComponent().getNativeSecurity();
        this.gson = AppState.Companion.getAppComponent().getGson();
    }

    protected static final boolean isServiceUnavailable(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // This is a case-sensitive substring match, so both "HTTP 503 Service Unavailable" and
        // "15030" count as unavailable.
        return StringsKt.contains((CharSequence)value, (CharSequence)"503", false);
    }

    protected static final boolean isServerMaintenance(String value) {
        return isServiceUnavailable(value);
    }

    protected static final boolean isUnauthorized(String code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        // True when the code contains AppConstants.getErrorCode() anywhere in it; the match is
        // case-sensitive.
        return StringsKt.contains((CharSequence)code, (CharSequence) AppConstants.getErrorCode(), false);
    }
}
