/*
 * Read-only cup qualification record whose event, numbers, rank and state may each be null.
 */
package com.velsaro.fpm.cup

data class CupStatus(
    val qualification_event: Int?,
    val qualification_numbers: Int?,
    val qualification_rank: Int?,
    val qualification_state: String?
)
