/*
 * Keeps eleven consecutive codes, 1003 to 1013, in static fields and names some of them. appUpdate
 * and refreshLeagues copy 1007 and 1008 at class load, and four getters return 1003 to 1006 under
 * descriptive names. All the values are distinct, so comparing a received code against them
 * matches at most one.
 */
package com.velsaro.fpm.constants;

public final class RequestCodes {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    private static int code1003 = 1003;
    private static int code1004 = 1004;
    /**
     * This is the only public code field. Reassigning it changes both getCode1005() and
     * getTeamProfileRequestCode(), which read it on every call.
     */
    public static int code1005 = 1005;
    private static int code1006 = 1006;
    private static int code1007 = 1007;
    private static int code1008 = 1008;
    private static int code1009 = 1009;
    private static int code1010 = 1010;
    private static int code1011 = 1011;
    private static int code1012 = 1012;
    private static int code1013 = 1013;

    public static final int getCode1003() {
        return code1003;
    }


    public static final int getCode1004() {
        return code1004;
    }


    public static final int getCode1005() {
        return code1005;
    }


    public static final int getCode1006() {
        return code1006;
    }


    public static final int getCode1007() {
        return code1007;
    }


    public static final int getCode1008() {
        return code1008;
    }


    public static final int getCode1009() {
        return code1009;
    }


    public static final int getCode1010() {
        return code1010;
    }


    public static final int getCode1011() {
        return code1011;
    }


    public static final int getCode1012() {
        return code1012;
    }


    public static final int getCode1013() {
        return code1013;
    }


    /**
     * The named request codes, each one of the codes above.
     */
    public static final int appUpdate = code1007;
    /**
     * Static final copies are taken once at class load from private fields declared above, so
     * refreshLeagues is 1008.
     */
    public static final int refreshLeagues = code1008;

    public static final int getLeagueRequestCode() {
        return code1003;
    }


    public static final int getRecreateRequestCode() {
        return code1004;
    }


    public static final int getTeamProfileRequestCode() {
        return code1005;
    }


    public static final int teamName() {
        return code1006;
    }


    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
