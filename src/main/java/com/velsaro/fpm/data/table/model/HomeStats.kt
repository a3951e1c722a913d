/*
 * Holds a team's home league record as mutable, nullable counts; any field may be missing.
 */
package com.velsaro.fpm.data.table.model

data class HomeStats(
    var drawn: Int?,
    var goalsAgainst: Int?,
    var goalsDifference: Int?,
    var goalsFor: Int?,
    var lost: Int?,
    var played: Int?,
    var points: Int?,
    var position: Int?,
    var won: Int?
) {
    /**
     * Replaces the generated text, labelling output Home instead of HomeStats.
     */
    override fun toString(): String =
        "Home(drawn=$drawn, goalsAgainst=$goalsAgainst, goalsDifference=$goalsDifference, " +
            "goalsFor=$goalsFor, lost=$lost, played=$played, points=$points, " +
            "position=$position, won=$won)"
}
