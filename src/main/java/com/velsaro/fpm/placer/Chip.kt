/*
 * Holds one chip's type, name, number, start and stop events, entry list and status, all as
 * nullable fields.
 */
package com.velsaro.fpm.placer

data class Chip(
    var chip_type: String?,
    var name: String?,
    var number: Int?,
    var played_by_entry: List<Int>?,
    var start_event: Int?,
    var status_for_entry: String?,
    var stop_event: Int?
)
