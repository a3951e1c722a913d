/*
 * One pairing of two entries, each side with the same draw, loss, win, points, total and name
 * fields, plus shared match data.
 */
package com.velsaro.fpm.cup

/**
 * Every field is nullable; seed_value and tiebreak are typed Any?, so readers must check their
 * runtime type.
 */
data class CupMatch(
    val entry_1_draw: Int?,
    val entry_1_entry: Int?,
    val entry_1_loss: Int?,
    val entry_1_name: String?,

    val entry_1_player_name: String?,
    val entry_1_points: Int?,
    val entry_1_total: Int?,
    val entry_1_win: Int?,
    val entry_2_draw: Int?,
    val entry_2_entry: Int?,
    val entry_2_loss: Int?,
    val entry_2_name: String?,

    val entry_2_player_name: String?,
    val entry_2_points: Int?,
    val entry_2_total: Int?,
    val entry_2_win: Int?,
    val event: Int?,
    val id: Int?,
    val is_knockout: Boolean?,
    val seed_value: Any?,
    val tiebreak: Any?,
    val winner: Int?
)
