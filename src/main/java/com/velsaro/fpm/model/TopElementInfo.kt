/*
 * Pairs an id with a points value, both nullable and mutable.
 */
package com.velsaro.fpm.model

data class TopElementInfo(
    var id: Int?,
    var points: Int?
)
