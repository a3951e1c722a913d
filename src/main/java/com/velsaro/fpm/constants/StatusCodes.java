/*
 * Holds status and ad-position codes from 2100 to 3800 in static fields, and a static block
 * recomputes most of them as a chain from one base value. Numbered getters, named getters and
 * constants expose the codes, and two coroutine scope lookups are forwarded to AppConstants. Class
 * initialisation runs the field initialisers, then the static block, then the named constants
 * below it, so those constants see the recomputed values.
 */
package com.velsaro.fpm.constants;

import kotlinx.coroutines.CoroutineScope;

public final class StatusCodes {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    private static int code2100 = 2100;
    private static int code2200 = 2200;
    private static int code2300 = 2300;
    public static int code2400 = 2400;
    private static int code2500 = 2500;
    public static int code2600 = 2600;
    private static final int code2700 = 2700;
    private static final int code2800 = 2800;
    private static int code2900 = 2900;
    private static int code3000 = 3000;
    private static int code3100 = 3100;
    private static int code3200 = 3200;
    private static final int code3300 = 3300;
    public static int code3400 = 3400;
    private static int code3500 = 3500;
    private static int code3600 = 3600;
    private static int code3700 = 3700;
    private static int code3800 = 3800;

    static {
        // Each code adds 100 to the previous one, except +300 from code2600 to code2900 and +200
        // from code3200 to code3400, which reproduces the declared values. The final constants
        // 2700, 2800 and 3300 sit outside the chain. With a baseCode of 2000, code2900 would
        // become 2800 and equal code2800.
        int baseCode = 2100;
        code2100 = baseCode;
        code2200 = baseCode + 100;
        code2300 = code2200 + 100;
        code2400 = code2300 + 100;
        code2500 = code2400 + 100;
        code2600 = code2500 + 100;
        code2900 = code2600 + 300;
        code3000 = code2900 + 100;
        code3100 = code3000 + 100;
        code3200 = code3100 + 100;
        code3400 = code3200 + 200;
        code3500 = code3400 + 100;
        code3600 = code3500 + 100;
        code3700 = code3600 + 100;
        code3800 = code3700 + 100;
    }

    public static final int getCode2100() {
        return code2100;
    }


    public static final int getCode2200() {
        return code2200;
    }


    public static final int getCode2300() {
        return code2300;
    }


    public static final int getCode2400() {
        return code2400;
    }


    public static final int getCode2500() {
        return code2500;
    }


    public static final int getCode2600() {
        return code2600;
    }


    public static final int getCode2900() {
        return code2900;
    }


    public static final int getCode3000() {
        return code3000;
    }


    public static final int getCode3100() {
        return code3100;
    }


    public static final int getCode3200() {
        return code3200;
    }


    public static final int getCode3400() {
        return code3400;
    }


    public static final int getCode3500() {
        return code3500;
    }


    public static final int getCode3600() {
        return code3600;
    }


    public static final int getCode3700() {
        return code3700;
    }


    public static final int getCode3800() {
        return code3800;
    }


    /**
     * Ad positions and the transfer list type, each one of the codes above.
     */
    public static final int joinPublicLeaguePos = code3100;
    /**
     * These constants are declared after the static block, so they take its results.
     * matchAdPosition copies 3300, a constant the block leaves untouched.
     */
    public static final int leagueAdPosition = code3200;
    public static final int matchAdPosition = code3300;

    public static final int getAdCode() {
        return code2200;
    }


    public static final int getChipAdsKey() {
        return code2300;
    }


    /**
     * This getter returns a final constant, so changing baseCode never moves it.
     */
    public static final int clubSummaryAdKey() {
        return code2700;
    }


    public static final int getPlayerInfoAdPosition() {
        return code2800;
    }


    public static final int getTransferViewType() {
        return code3500;
    }


    /**
     * The call is delegated to AppConstants every time, and StatusCodes keeps no scope of its own.
     */
    public static final CoroutineScope getIoScope() {
        return AppConstants.Companion.ioScope();
    }


    public static final CoroutineScope getMainScope() {
        return AppConstants.scope;
    }


    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
