/*
 * Writes throwables to the Android log under one tag. log, logError and error all forward to
 * logException, which logs at error level, while logWarning logs at warning level.
 */
package com.velsaro.fpm.log;

import android.util.Log;

/**
 * The app's logger: each call writes the throwable to the Android log under one tag.
 */
public final class ConstantsHolder {

    private static final String TAG = "FPM";

    public static final Companion Companion;

    public static final void log(Throwable e) {
        logException(e);
    }

    public static final void logException(Throwable e) {
        // String.valueOf turns a null message into the text null rather than passing null. Passing
        // e as well appends its stack trace to the entry.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static final void logError(Throwable e) {
        logException(e);
    }

    public static final void error(Throwable e) {
        logException(e);
    }

    public static final void logWarning(Throwable e) {
        Log.w(TAG, String.valueOf(e.getMessage()), e);
    }

    static {
        Companion = new Companion((byte) 0);
    }

    public static final class Companion {
        private Companion(){
        }

        public Companion(byte b) {
            this();
        }
    }
}
