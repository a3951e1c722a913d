/*
 * Pairs a nullable header string with a nullable value string, both mutable.
 */
package com.velsaro.fpm.api.generic

data class Generic(
    var header: String?,
    var value: String?
)
