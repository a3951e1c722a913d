/*
 * Describes one team by id, names, type, club and alternate ids.
 */
package com.velsaro.fpm.data.table.model

data class Team(
    var altIds: AltIds?,
    var club: Club?,
    var id: Int?,
    var name: String?,
    var shortName: String?,
    var teamType: String?
)
