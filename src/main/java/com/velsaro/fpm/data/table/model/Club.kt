/*
 * Mutable club identity: a numeric id plus nullable abbreviation, full and short names.
 */
package com.velsaro.fpm.data.table.model

data class Club(
    var abbr: String?,
    var id: Int?,
    var name: String?,
    var shortName: String?
)
