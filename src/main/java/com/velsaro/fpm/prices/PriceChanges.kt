/*
 * Holds a nullable id with change and created_at kept as plain strings, left unparsed.
 */
package com.velsaro.fpm.prices

data class PriceChanges(
    var id: Int?,
    var change: String?,
    var created_at: String?
)
