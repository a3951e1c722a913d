/*
 * Provides string and number helpers. The outer class's static methods forward to same-named
 * static methods on Companion, which do the work with Kotlin standard-library calls. The
 * combining-mark regex is built once in the static initializer and exposed through a getter.
 */
package com.velsaro.fpm.log;

import java.text.NumberFormat;
import java.util.Locale;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class StringUtils{

    private static final Regex combiningMarkRegex;

    public static final Companion Companion;

    public static final Regex getCombiningMarkRegex() {
        return combiningMarkRegex;
    }

    public static boolean randomBoolean() {
        return Companion.randomBoolean();
    }

    public static boolean containsSpace(String entryName) {
        return Companion.containsSpace(entryName);
    }

    public static String trimText(String entryName) {
        return Companion.trimText(entryName);
    }

    public static String formatNumber(int value) {
        return Companion.formatNumber(value);
    }

    static{
        // Matches runs of Unicode combining diacritical marks, such as those left after
        // decomposing accented letters.
        combiningMarkRegex = new Regex("\\p{InCombiningDiacriticalMarks}+");

        Companion = new Companion((byte) 0);
    }

    public static final class Companion{

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static boolean randomBoolean() {
            // IntRange(0, 2) includes both ends, so nextInt is 0, 1 or 2, and true comes back
            // about one time in three.
            final int nextInt = RangesKt.random(new IntRange(0, 2), Random.Default);

            return nextInt == 1;
        }

        public static boolean containsSpace(String entryName) {
            // Only the plain space character counts, so tabs and other whitespace give false.
            if (StringsKt.contains((CharSequence) entryName, (CharSequence) " ", false)) {
                return true;
            }

            return false;
        }

        public static String trimText(String entryName) {
            // Kotlin trim strips leading and trailing characters for which Char.isWhitespace is
            // true.
            return StringsKt.trim((CharSequence) entryName).toString();
        }

        public static String formatNumber(int value) {
            // Uses US grouping whatever the device locale, so 1234567 becomes 1,234,567.
            final String format = NumberFormat.getNumberInstance(Locale.US).format(value);

            return format;
        }

    }

}
