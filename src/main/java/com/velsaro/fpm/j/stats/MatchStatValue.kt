/*
 * Holds a nullable integer value paired with a nullable integer element.
 */
package com.velsaro.fpm.j.stats

data class MatchStatValue(
    var element: Int?,
    var value: Int?
)
