/*
 * Groups nullable lists of element types, elements, events and teams with game settings and a
 * player total.
 */
package com.velsaro.fpm.model

data class BootstrapStatic(
    var element_stats:List<Any>?,
    var element_types:List<ElementType>?,
    var elements:List<Element>?,
    var events: List<Event>?,
    var game_settings: GameSettings?,
    var phases:List<Any>?,
    var teams:List<Team>?,
    var total_players: Int?
)
