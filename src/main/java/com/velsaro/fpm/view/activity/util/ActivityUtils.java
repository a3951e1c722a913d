/*
 * Declares an empty final class that has no members.
 */
package com.velsaro.fpm.view.activity.util;

public final class ActivityUtils {
}
