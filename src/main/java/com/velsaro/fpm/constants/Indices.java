package com.velsaro.fpm.constants;

/**
 * Each indexN holds N, from 0 to 7. Only index0 is final, but none is reassigned in this class.
 */
public final class Indices {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    private static final int index0 = 0;
    private static int index1 = 1;
    private static int index2 = 2;
    private static int index3 = 3;
    private static int index4 = 4;

    public static final int getIndex0() {
        return index0;
    }


    public static final int getIndex1() {
        return index1;
    }


    public static final int getIndex2() {
        return index2;
    }


    public static final int getIndex3() {
        return index3;
    }


    public static final int getIndex4() {
        return index4;
    }


    /**
     * These are declared after the getters. They are plain literals, so textual initialisation
     * order does not matter.
     */
    private static int index5 = 5;
    private static int index6 = 6;
    private static int index7 = 7;


    public static final int getIndex5() {
        return index5;
    }


    public static final int getIndex6() {
        return index6;
    }


    public static final int getIndex7() {
        return index7;
    }


    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
