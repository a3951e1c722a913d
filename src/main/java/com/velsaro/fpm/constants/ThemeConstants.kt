package com.velsaro.fpm.constants

/**
 * Theme values used when no theme setting is stored yet.
 */
object ThemeConstants {
    val defaultColor: Int get() = Indices.getDefaultIndex()
}
