/*
 * Table row bundling Away, Ground, stats, positions and team.
 */
package com.velsaro.fpm.data.table.model

data class Entry(
    var annotations: List<Any>?,
    var away: Away?,
    var form: List<Any>?,
    var ground: Ground?,
    var home: HomeStats?,
    var overall: OverallStats?,
    var position: Int?,
    var startingPosition: Int?,
    var team: Team?,
    var current: Boolean = false
)
