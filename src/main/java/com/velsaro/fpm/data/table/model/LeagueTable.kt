/*
 * Pairs a game-week number with its list of table entries.
 */
package com.velsaro.fpm.data.table.model

data class LeagueTable(
    var entries: List<Entry>?,
    var gameWeek: Int?
) {
    override fun toString(): String = "Table(entries=$entries, gameWeek=$gameWeek)"
}
