/*
 * Describes one phase by index, initial, full name and a nullable selection flag.
 */
package com.velsaro.fpm.api.model

data class LeaguePhase(
    var index: Int?,
    var initial: String?,
    var full_name: String?,
    var selected: Boolean?
)
