/*
 * Mutable pairing of a nullable top player with a nullable list of dream-team players.
 */
package com.velsaro.fpm.dreamteam

data class DreamTeam(

    var top_player: TopPlayer?,
    var team: List<DreamTeamPlayer>?
)
