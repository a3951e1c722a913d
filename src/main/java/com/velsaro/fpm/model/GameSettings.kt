/*
 * Holds a flat set of game configuration values in one mutable record, where every property is
 * nullable, so an absent setting is carried as null rather than a default.
 */
package com.velsaro.fpm.model

/**
 * Being a data class, equals, hashCode, toString and copy cover all eighteen constructor
 * properties, and because each is a var, the hashCode changes whenever any property is reassigned.
 */
data class GameSettings(
    var cup_start_event_id: Int?,
    var league_join_private_max: Int?,
    var league_join_public_max: Int?,
    var league_max_ko_rounds_private_h2h: Int?,
    var league_max_size_private_h2h: Int?,
    var league_max_size_public_classic: Int?,
    var league_max_size_public_h2h: Int?,
    var league_prefix_public: String?,
    var squad_squadplay: Int?,
    var squad_squadsize: Int?,
    var squad_team_limit: Int?,
    var squad_total_spend: Int?,
    var sys_vice_captain_enabled: Boolean?,
    var timezone: String?,
    var transfers_sell_on_fee: Double?,
    var ui_currency_multiplier: Int?,
    var ui_special_shirt_exclusions: List<Any?>?,
    var ui_use_special_shirts: Boolean?
)
