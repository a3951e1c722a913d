/*
 * Holds one status entry; points is kept as a String, not a number.
 */
package com.velsaro.fpm.model

data class EventStati(
        var bonus_added: Boolean?,
        var date: String?,
        var event: Int?,
        var points: String?
)
