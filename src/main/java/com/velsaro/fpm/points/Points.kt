/*
 * Nests a list of Pick and one EntryHistory beside a chip string; automatic_subs stays untyped as
 * List<Any?>.
 */
package com.velsaro.fpm.points

import com.velsaro.fpm.pick.Pick

data class Points(
    var active_chip: String?,
    var automatic_subs: List<Any?>?,
    var picks: List<Pick>?,
    var entry_history: EntryHistory?
)
