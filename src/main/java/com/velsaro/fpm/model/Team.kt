/*
 * Holds one team's record and home and away strength ratings in a mutable data class whose
 * properties are all nullable.
 */
package com.velsaro.fpm.model

/**
 * form and team_division are typed Any?, so they accept a value of any type.
 */
data class Team(
    var code: Int?,
    var draw: Int?,
    var form: Any?,
    var id: Int?,
    var loss: Int?,
    var name: String?,
    var played: Int?,
    var points: Int?,
    var position: Int?,
    var short_name: String?,
    var strength: Int?,
    var strength_attack_away: Int?,
    var strength_attack_home: Int?,
    var strength_defence_away: Int?,
    var strength_defence_home: Int?,
    var strength_overall_away: Int?,
    var strength_overall_home: Int?,
    var team_division: Any?,
    var unavailable: Boolean?,
    var win: Int?
)
