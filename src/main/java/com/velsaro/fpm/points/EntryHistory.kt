/*
 * Holds eleven nullable Int fields in a mutable data class, with no default values, so every
 * constructor argument must be passed, even when it is null.
 */
package com.velsaro.fpm.points

data class EntryHistory(
    var bank: Int?,
    var event: Int?,
    var event_transfers: Int?,
    var event_transfers_cost: Int?,
    var overall_rank: Int?,
    var points: Int?,
    var points_on_bench: Int?,
    var rank: Int?,
    var rank_sort: Int?,
    var total_points: Int?,
    var value: Int?
)
