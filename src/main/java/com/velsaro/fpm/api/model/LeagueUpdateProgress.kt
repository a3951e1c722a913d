/*
 * Carries a single nullable type number, declared val so it cannot be reassigned.
 */
package com.velsaro.fpm.api.model

data class LeagueUpdateProgress(
    val type: Int?
)
