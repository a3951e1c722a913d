/*
 * Holds two action strings, "CANCEL_CHIP" and "ACTIVATE_CHIP", in public static non-final fields.
 * Their getters read the fields on each call, so a reassignment shows through them.
 */
package com.velsaro.fpm.constants;

public final class ChipActions {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    public static String cancelChipAction = "CANCEL_CHIP";
    public static String activateChipAction = "ACTIVATE_CHIP";

    public static final String getCancelChipAction() {
        return cancelChipAction;
    }


    public static final String getActivateChipAction() {
        return activateChipAction;
    }


    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
