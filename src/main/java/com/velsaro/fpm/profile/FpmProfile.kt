/*
 * Gathers profile id lists, a Version, notification count, placements flag and consent, all
 * nullable and mutable.
 */
package com.velsaro.fpm.profile

data class FpmProfile(
    var managers: List<Int>?,
    var leagues: List<Int>?,
    var versions: Version?,
    var notification_count: Int?,
    var muted: List<Int>?,
    var placements: Boolean?,
    var consent: String?
)
