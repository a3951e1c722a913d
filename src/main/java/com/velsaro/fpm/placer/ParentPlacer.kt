/*
 * Groups two Placer lists with a Long updated value, and every field may be null.
 */
package com.velsaro.fpm.placer

data class ParentPlacer(
    var updated: Long?,
    var und: List<Placer>?,
    var isnd: List<Placer>?
)
