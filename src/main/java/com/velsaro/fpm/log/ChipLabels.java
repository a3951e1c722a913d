/*
 * Maps a chip code string to a display label. getChipName compares the code with four string
 * resources in a fixed order, and the first match picks the label resource; the outer static
 * method only forwards to the companion.
 */
package com.velsaro.fpm.log;

import android.content.Context;

import com.velsaro.fpm.R;

public final class ChipLabels {

    public static final Companion Companion;

    static {
        Companion = new Companion((byte) 0);
    }

    public static String getChipName(Context context, String chip) {
        return Companion.getChipName(context, chip);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Each comparison loads its resource from the context at call time, so the codes follow
         * the current resources. chip must be non-null because equals is called on it.
         */
        public static String getChipName(Context context, String chip) {
            String undefined = "";

            CharSequence wildcard = context.getString(R.string.wc_fpl);
            if (chip.equals(wildcard)) {
                undefined = context.getString(R.string.wildcard);
            } else if (chip.equals(context.getString(R.string.fh_fpl))) {
                undefined = context.getString(R.string.free_hit);
            } else if (chip.equals(context.getString(R.string.bb_fpl))) {
                undefined = context.getString(R.string.bboost);
            } else if (chip.equals(context.getString(R.string.tc_fpl))) {
                undefined = context.getString(R.string.triple_captain);
            } else {
                // A code that matches none of the four resources gets the undefined label, so the
                // initial value of undefined is always overwritten.
                undefined = context.getString(R.string.undefined);
            }

            return undefined;
        }

    }

}
