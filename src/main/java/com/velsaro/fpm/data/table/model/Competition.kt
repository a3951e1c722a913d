/*
 * Describes a competition, nesting an AltIds holder; every field is nullable.
 */
package com.velsaro.fpm.data.table.model

data class Competition(
    var abbreviation: String?,
    var altIds: AltIds?,
    var description: String?,
    var id: Int?,
    var level: String?,
    var source: String?
)
