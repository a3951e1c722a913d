/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.velsaro.fpm.callback;

public interface EventMarker {
}
