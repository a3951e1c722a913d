/*
 * Holds one event's bank, transfers, transfer cost, points, bench points, ranks and value, each a
 * nullable Int.
 */
package com.velsaro.fpm.data.manager

data class ManagerCurrent(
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
