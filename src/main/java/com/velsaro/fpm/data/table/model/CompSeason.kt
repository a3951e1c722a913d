/*
 * Links a nullable Competition to a season id and label.
 */
package com.velsaro.fpm.data.table.model

data class CompSeason(
    var competition: Competition?,
    var id: Int?,
    var label: String?
)
