/*
 * Six nullable mutable fields; the data class supplies value equality and copy().
 */
package com.velsaro.fpm.transfer

data class Transfer(
    var bank: Int?,
    var cost: Int?,
    var limit: Int?,
    var made: Int?,
    var status: String?,
    var value: Int?
)
