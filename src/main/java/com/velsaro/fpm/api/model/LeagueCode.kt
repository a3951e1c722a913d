/*
 * Wraps a single nullable code string in a mutable data class.
 */
package com.velsaro.fpm.api.model

data class LeagueCode(
    var code: String?
)
