/*
 * Holds a team's whole-season league record as mutable, nullable counts, with no position field.
 */
package com.velsaro.fpm.data.table.model

data class OverallStats(
    var drawn: Int?,
    var goalsAgainst: Int?,
    var goalsDifference: Int?,
    var goalsFor: Int?,
    var lost: Int?,
    var played: Int?,
    var points: Int?,
    var won: Int?
) {
    /**
     * Labels output Overall instead of OverallStats.
     */
    override fun toString(): String =
        "Overall(drawn=$drawn, goalsAgainst=$goalsAgainst, goalsDifference=$goalsDifference, " +
            "goalsFor=$goalsFor, lost=$lost, played=$played, points=$points, won=$won)"
}
