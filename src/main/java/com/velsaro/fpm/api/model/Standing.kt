/*
 * Holds one ranked row: entry id and name, player name, event and overall totals, plus rank,
 * last_rank and rank_sort; all nullable.
 */
package com.velsaro.fpm.api.model

data class Standing(
        var entry: Int?,
        var entry_name: String?,
        var event_total: Int?,
        var id: Int?,
        var last_rank: Int?,
        var player_name: String?,
        var rank: Int?,
        var rank_sort: Int?,
        var total: Int?
)
