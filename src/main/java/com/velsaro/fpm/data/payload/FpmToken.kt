/*
 * Holds an access_token and a refresh_token together, each nullable and mutable.
 */
package com.velsaro.fpm.data.payload

data class FpmToken(
    var access_token: String?,
    var refresh_token: String?
)
