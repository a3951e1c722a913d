/*
 * Groups a league with its new entries and standings; only league may be null.
 */
package com.velsaro.fpm.api.model

data class LeagueData(
    var league: League?,
    var new_entries: NewEntries,
    var standings: Standings
)
