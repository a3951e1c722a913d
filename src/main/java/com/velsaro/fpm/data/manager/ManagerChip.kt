/*
 * Holds one chip record: event number, name and time, all nullable.
 */
package com.velsaro.fpm.data.manager

data class ManagerChip(
    var event: Int?,
    var name: String?,
    var time: String?
)
