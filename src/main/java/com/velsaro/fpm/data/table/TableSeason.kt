/*
 * Pairs a numeric id, held as a Double, with a text label, and either may be null.
 */
package com.velsaro.fpm.data.table

data class TableSeason(
    var id: Double?,
    var label: String?
)
