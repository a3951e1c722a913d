/*
 * Mutable per-account record with credentials, untyped cookies, optional tokens and three status
 * flags.
 */
package com.velsaro.fpm.account2

import com.velsaro.fpm.data.payload.FpmToken

data class FpmUser(
    var email: String?,
    var password: String?,
    var cookies: Any?,
    var tokens: FpmToken?,
    var fcmSet: Boolean,
    var active: Boolean,
    var loggedIn: Boolean,
)
