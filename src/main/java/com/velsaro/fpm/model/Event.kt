/*
 * Holds one event's record as a mutable data class; scalar fields are nullable, and nested
 * ChipPlay and TopElementInfo objects carry the detailed parts.
 */
package com.velsaro.fpm.model

/**
 * Every field except top_element_info accepts null, so construction must supply a TopElementInfo;
 * equals, hashCode and copy cover all twenty-one fields.
 */
data class Event(
        var average_entry_score: Int?,
        var data_checked: Boolean?,
        var deadline_time: String?,
        var deadline_time_epoch: Int?,
        var deadline_time_game_offset: Int?,
        var finished: Boolean?,
        var highest_score: Int?,
        var highest_scoring_entry: Int?,
        var id: Int?,
        var is_current: Boolean?,
        var is_next: Boolean?,
        var is_previous: Boolean?,
        var name: String?,
        var chip_plays: List<ChipPlay>?,
        var most_selected: Int?,
        var most_transferred_in: Int?,
        var top_element: Int?,
        var top_element_info: TopElementInfo,
        var transfers_made: Int?,
        var most_captained: Int?,
        var most_vice_captained: Int?
)
