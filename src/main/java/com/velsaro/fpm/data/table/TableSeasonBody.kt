/*
 * Wraps a list of TableSeason entries with its PageInfo, and either may be null.
 */
package com.velsaro.fpm.data.table

data class TableSeasonBody(
    var pageInfo: PageInfo?,
    var content: List<TableSeason>?
)
