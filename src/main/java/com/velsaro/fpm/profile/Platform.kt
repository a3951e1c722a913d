/*
 * Pairs a nullable numeric id with a nullable platform string, both mutable.
 */
package com.velsaro.fpm.profile

data class Platform(
    var id: Int?,
    var platform: String?
)
