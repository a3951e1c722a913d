/*
 * Nullable away-side tallies of results, goals, points and table position, all mutable.
 */
package com.velsaro.fpm.data.table.model

data class Away(
    var drawn: Int?,
    var goalsAgainst: Int?,
    var goalsDifference: Int?,
    var goalsFor: Int?,
    var lost: Int?,
    var played: Int?,
    var points: Int?,
    var position: Int?,
    var won: Int?
)
