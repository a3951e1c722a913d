/*
 * Holds one past season's name, rank and total points, all nullable.
 */
package com.velsaro.fpm.data.manager

data class ManagerPast(
    var rank: Int?,
    var season_name: String?,
    var total_points: Int?
)
