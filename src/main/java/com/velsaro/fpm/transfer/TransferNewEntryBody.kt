/*
 * Nullable name, two Boolean flags, a team id and a list of Pick values.
 */
package com.velsaro.fpm.transfer

import com.velsaro.fpm.pick.Pick

data class TransferNewEntryBody(
    var email: Boolean?,
    var favourite_team: Int?,
    var name: String?,
    var terms_agreed: Boolean?,
    var picks: List<Pick>?
)
