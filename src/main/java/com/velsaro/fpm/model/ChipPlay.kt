/*
 * Pairs a chip name with its play count; both may be null.
 */
package com.velsaro.fpm.model

data class ChipPlay(
    var chip_name: String?,
    var num_played: Int?
)
