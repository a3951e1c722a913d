/*
 * Mutable pair of string values, key and iv, held together.
 */
package com.velsaro.fpm.account2

data class AesProp(
    var key: String,
    var iv: String
)
