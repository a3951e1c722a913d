/*
 * Mutable record of a top player's id and points, either of which may be null.
 */
package com.velsaro.fpm.dreamteam

data class TopPlayer(

    var id: Int?,
    var points: Int?
)
