/*
 * Holds only a companion instance created in the static initializer, and neither class declares
 * members beyond its constructors.
 */
package com.velsaro.fpm.log;

public final class Constants {

    public static final Companion Companion;

    static {
        Companion = new Companion((byte) 0);
    }

    public static final class Companion {
        private Companion(){}

        public Companion(byte b) {
            this();
        }
    }
}
