/*
 * Holds a starred manager's entry, id, name, team and alias, each nullable and mutable.
 */
package com.velsaro.fpm.data.manager

data class StarredManager(
    var entry: Int?,
    var id: Int?,
    var name: String?,
    var team: String?,
    var alias: String?
)
