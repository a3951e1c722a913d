/*
 * Describes an element type by its id, singular and plural names in long and short forms, and
 * squad count limits, all nullable.
 */
package com.velsaro.fpm.model

data class ElementType  (
    var id: Int?,
    var plural_name: String?,
    var plural_name_short: String?,
    var singular_name: String?,
    var singular_name_short: String?,
    var squad_max_play: Int?,
    var squad_min_play: Int?,
    var squad_select: Int?,
    var sub_positions_locked: List<Any>?,
    var ui_shirt_specific: Boolean?,
    var new_entry_index_position : Int?
)
