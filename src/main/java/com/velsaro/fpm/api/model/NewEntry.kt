/*
 * Holds one entry record: its id, entry name, joined time and player's names.
 */
package com.velsaro.fpm.api.model

data class NewEntry(
        var entry: Int?,
        var entry_name: String?,
        var joined_time: String?,
        var player_first_name: String?,
        var player_last_name: String?
)
