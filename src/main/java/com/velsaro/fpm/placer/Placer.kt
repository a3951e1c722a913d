/*
 * Holds a position, an order and a string id, all nullable and mutable.
 */
package com.velsaro.fpm.placer

data class Placer(
    var pos: Int?,
    var order: Int?,
    var id: String?
)
