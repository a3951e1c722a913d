/*
 * Holds one entry's details in a mutable data class whose eighteen fields are all nullable, so any
 * of them may be missing, including the nested leagues value.
 */
package com.velsaro.fpm.league

/**
 * kit is typed Any?, so it accepts a value of any type; equality, hashing and copy cover all
 * eighteen constructor properties.
 */
data class EntryDetails(
    var current_event: Int?,
    var favourite_team: Int?,
    var id: Int?,
    var joined_time: String?,
    var kit: Any?,
    var leagues: Leagues?,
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
    var summary_overall_rank: Int?
) {
    /**
     * Replaces the generated text with the label Entry; leagues and kit are printed through their
     * own toString, nesting their output inside this one.
     */
    override fun toString(): String {
        return "Entry(current_event=$current_event, favourite_team=$favourite_team, id=$id, joined_time=$joined_time, kit=$kit, leagues=$leagues, name=$name, player_first_name=$player_first_name, player_last_name=$player_last_name, player_region_id=$player_region_id, player_region_iso_code_long=$player_region_iso_code_long, player_region_iso_code_short=$player_region_iso_code_short, player_region_name=$player_region_name, started_event=$started_event, summary_event_points=$summary_event_points, summary_event_rank=$summary_event_rank, summary_overall_points=$summary_overall_points, summary_overall_rank=$summary_overall_rank)"
    }
}
