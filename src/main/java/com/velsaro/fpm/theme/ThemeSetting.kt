/*
 * Mutable holder pairing a dark-mode flag with an integer accent value.
 */
package com.velsaro.fpm.theme

data class ThemeSetting(var dark: Boolean, var accent: Int)
