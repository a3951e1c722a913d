/*
 * Defines numbers and labels for an overall phase and twelve months: numbers 1 to 13, three-letter
 * short labels and full long labels. Both label kinds run Overall, then August through July, so
 * the nth label pairs with number n. For example, 3 lines up with shortSeptember and
 * longSeptember. Public getters exist for numbers 1 to 11 and for labels up to May.
 */
package com.velsaro.fpm.constants;

public final class MonthNames {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    /**
     * Numbers 5 to 11 are public and non-final, and they are declared before 1 to 4. The order is
     * harmless because static initialisation reads only monthNumber1.
     */
    public static int monthNumber5 = 5;
    public static int monthNumber6 = 6;
    public static int monthNumber7 = 7;
    public static int monthNumber8 = 8;
    public static int monthNumber9 = 9;
    public static int monthNumber10 = 10;
    public static int monthNumber11 = 11;
    private static final int monthNumber12 = 12;
    private static final int monthNumber13 = 13;
    /**
     * Short labels are upper-case three-letter codes. OVR is the short form of Overall rather than
     * a month.
     */
    public static String shortOverall = "OVR";
    public static String shortAugust = "AUG";
    public static String shortSeptember = "SEP";
    public static String shortOctober = "OCT";
    public static String shortNovember = "NOV";
    public static String shortDecember = "DEC";
    public static String shortJanuary = "JAN";
    public static String shortFebruary = "FEB";
    public static String shortMarch = "MAR";
    public static String shortApril = "APR";
    public static String shortMay = "MAY";
    private static final String shortJune = "JUN";
    private static final String shortJuly = "JUL";
    /**
     * Long labels keep the order of the short ones, so labels at the same position name the same
     * phase, e.g. AUG and August.
     */
    public static String longOverall = "Overall";
    public static String longAugust = "August";
    public static String longSeptember = "September";
    public static String longOctober = "October";
    public static String longNovember = "November";
    public static String longDecember = "December";
    public static String longJanuary = "January";
    public static String longFebruary = "February";
    public static String longMarch = "March";
    public static String longApril = "April";
    public static String longMay = "May";
    private static final String longJune = "June";
    private static final String longJuly = "July";
    /**
     * This field is private and never reassigned here, so it stays 1.
     */
    private static int monthNumber1 = 1;
    // Phase 1 is the overall phase; the months start at 2 for August.
    public static int overallNumber = monthNumber1;
    public static int monthNumber2 = 2;
    public static int monthNumber3 = 3;
    public static int monthNumber4 = 4;


    /**
     * Each getter reads its public field at call time, so assigning monthNumber5 elsewhere also
     * changes getMonthNumber5().
     */
    public static final int getMonthNumber5() {
        return monthNumber5;
    }


    public static final int getMonthNumber6() {
        return monthNumber6;
    }


    public static final int getMonthNumber7() {
        return monthNumber7;
    }


    public static final int getMonthNumber8() {
        return monthNumber8;
    }


    public static final int getMonthNumber9() {
        return monthNumber9;
    }


    public static final int getMonthNumber10() {
        return monthNumber10;
    }


    public static final int getMonthNumber11() {
        return monthNumber11;
    }


    public static final String getShortOverall() {
        return shortOverall;
    }


    public static final String getShortAugust() {
        return shortAugust;
    }


    public static final String getShortSeptember() {
        return shortSeptember;
    }


    public static final String getShortOctober() {
        return shortOctober;
    }


    public static final String getShortNovember() {
        return shortNovember;
    }


    public static final String getShortDecember() {
        return shortDecember;
    }


    public static final String getShortJanuary() {
        return shortJanuary;
    }


    public static final String getShortFebruary() {
        return shortFebruary;
    }


    public static final String getShortMarch() {
        return shortMarch;
    }


    public static final String getShortApril() {
        return shortApril;
    }


    public static final String getShortMay() {
        return shortMay;
    }


    public static final String getLongOverall() {
        return longOverall;
    }


    public static final String getLongAugust() {
        return longAugust;
    }


    public static final String getLongSeptember() {
        return longSeptember;
    }


    public static final String getLongOctober() {
        return longOctober;
    }


    public static final String getLongNovember() {
        return longNovember;
    }


    public static final String getLongDecember() {
        return longDecember;
    }


    public static final String getLongJanuary() {
        return longJanuary;
    }


    public static final String getLongFebruary() {
        return longFebruary;
    }


    public static final String getLongMarch() {
        return longMarch;
    }


    public static final String getLongApril() {
        return longApril;
    }


    public static final String getLongMay() {
        return longMay;
    }


    /**
     * getMonthNumber1() returns the value that overallNumber was copied from.
     */
    public static final int getMonthNumber1() {
        return monthNumber1;
    }


    public static final int getMonthNumber2() {
        return monthNumber2;
    }


    public static final int getMonthNumber3() {
        return monthNumber3;
    }


    public static final int getMonthNumber4() {
        return monthNumber4;
    }


    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
