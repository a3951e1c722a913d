/*
 * Holds a match list and a status together; either may be null.
 */
package com.velsaro.fpm.cup

data class Cup(
    val cup_matches: List<CupMatch>?,
    val cup_status: CupStatus?
)
