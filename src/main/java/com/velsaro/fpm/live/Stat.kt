/*
 * One scoring entry with an identifier string and integer points and value, all nullable.
 */
package com.velsaro.fpm.live

data class Stat(
    var identifier: String?,
    var points: Int?,
    var value: Int?
)
