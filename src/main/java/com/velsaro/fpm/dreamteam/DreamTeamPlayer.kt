/*
 * Mutable dream-team entry holding element, points and position, any of which may be null.
 */
package com.velsaro.fpm.dreamteam

data class DreamTeamPlayer(

    var element: Int?,
    var points: Int?,
    var position: Int?
)
