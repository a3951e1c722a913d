/*
 * Holds one element's totals as nullable mutable properties, so any of them may be absent.
 */
package com.velsaro.fpm.live

/**
 * Counts such as goals_scored, bps and total_points are Int?, in_dreamteam is Boolean?, while
 * creativity, influence, threat and ict_index are String? and need conversion before arithmetic.
 */
data class Stats(
    var assists: Int?,
    var bonus: Int?,
    var bps: Int?,
    var clean_sheets: Int?,
    var creativity: String?,
    var goals_conceded: Int?,
    var goals_scored: Int?,
    var ict_index: String?,
    var in_dreamteam: Boolean?,
    var influence: String?,
    var minutes: Int?,
    var own_goals: Int?,
    var penalties_missed: Int?,
    var penalties_saved: Int?,
    var red_cards: Int?,
    var saves: Int?,
    var threat: String?,
    var total_points: Int?,
    var yellow_cards: Int?
)
