/*
 * Wraps a nullable list of EventStati entries with a nullable leagues string.
 */
package com.velsaro.fpm.model

data class EventStatus(
        var status: List<EventStati>?,
        var leagues: String?
)
