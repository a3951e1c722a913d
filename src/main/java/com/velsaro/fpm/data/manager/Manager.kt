/*
 * Groups profile, region, event and overall scoring fields and a Leagues reference into one
 * mutable record.
 */
package com.velsaro.fpm.data.manager

import com.velsaro.fpm.league.Leagues

/**
 * Each of the 21 properties is nullable but has no default, so callers must pass every argument
 * and use null where a value is absent.
 */
data class Manager(
    var current_event: Int?,
    var favourite_team: Int?,
    var id: Int?,
    var joined_time: String?,
    var kit: String?,
    var name: String?,
    var player_first_name: String?,
    var player_last_name: String?,
    var player_region_id: Int?,
    var player_region_iso_code_long: String?,
    var player_region_iso_code_short: String?,
    var player_region_name: String?,
    var started_event: Int?,
    var summary_event_points: Int?,
    var summary_event_rank: Int?,
    var summary_overall_points: Int?,
    var summary_overall_rank: Int?,
    var leagues: Leagues?,
    var last_deadline_bank: Int?,
    var last_deadline_value: Int?,
    var last_deadline_total_transfers: Int?
)
