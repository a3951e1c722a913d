/*
 * Groups a season's league tables with its live and generated flags.
 */
package com.velsaro.fpm.data.table.model

data class SeasonBody(
    var compSeason: CompSeason?,
    var dynamicallyGenerated: Boolean?,
    var live: Boolean?,
    var tables: List<LeagueTable>?
)
