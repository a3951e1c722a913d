/*
 * Venue record: nullable city, id, name and source, all mutable.
 */
package com.velsaro.fpm.data.table.model

data class Ground(
    var city: String?,
    var id: Int?,
    var name: String?,
    var source: String?
)
