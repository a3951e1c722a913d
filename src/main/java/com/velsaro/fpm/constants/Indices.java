/*
 * Maps eight theme colours to the integers 0 through 7 through three layers of static getters.
 * Accent getters call index getters, which call numbered getters that return private fields. For
 * example, getBrownAccent() calls getBrownIndex(), which calls getIndex6() and returns 6.
 */
package com.velsaro.fpm.constants;

public final class Indices {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    /**
     * Only index0 is final. The others are private and never reassigned here, so the eight values
     * stay at 0 to 7, one apart with no gaps.
     */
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
     * These fields are declared after the getters but initialised in textual order at class load.
     * No static initialiser reads them earlier, so the getters see 5, 6 and 7.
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


    /**
     * Each theme colour's accent index: default is index0, then red, pink, blue, orange, green,
     * brown and purple follow in order. The accent of a colour is its index.
     */
    public static final int getDefaultIndex() {
        return getIndex0();
    }


    public static final int getDefaultAccent() {
        return getDefaultIndex();
    }


    public static final int getRedIndex() {
        return getIndex1();
    }


    public static final int getRedAccent() {
        return getRedIndex();
    }


    public static final int getPinkIndex() {
        return getIndex2();
    }


    public static final int getPinkAccent() {
        return getPinkIndex();
    }


    public static final int getBlueIndex() {
        return getIndex3();
    }


    public static final int getBlueAccent() {
        return getBlueIndex();
    }


    public static final int getOrangeIndex() {
        return getIndex4();
    }


    public static final int getOrangeAccent() {
        return getOrangeIndex();
    }


    public static final int getGreenIndex() {
        return getIndex5();
    }


    public static final int getGreenAccent() {
        return getGreenIndex();
    }


    public static final int getBrownIndex() {
        return getIndex6();
    }


    public static final int getBrownAccent() {
        return getBrownIndex();
    }


    public static final int getPurpleIndex() {
        return getIndex7();
    }


    public static final int getPurpleAccent() {
        return getPurpleIndex();
    }


    /**
     * The public byte constructor only calls the private one and discards its argument.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
