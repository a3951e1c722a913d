/*
 * Holds one classic league's fields in a mutable data class; every field is nullable, so any value
 * may be missing.
 */
package com.velsaro.fpm.league

/**
 * max_entries is typed Any?, so it accepts any type; equality, hashing and copy cover all sixteen
 * properties.
 */
data class ClassicLeague(
    var admin_entry: Int?,
    var closed: Boolean?,
    var created: String?,
    var entry_can_admin: Boolean?,
    var entry_can_invite: Boolean?,
    var entry_can_leave: Boolean?,
    var entry_last_rank: Int?,
    var entry_rank: Int?,
    var id: Int?,
    var league_type: String?,
    var max_entries: Any?,
    var name: String?,
    var rank: Int?,
    var scoring: String?,
    var short_name: String?,
    var start_event: Int?
) {
    /**
     * Replaces the generated text, labelling it Classic and listing fields in constructor order.
     */
    override fun toString(): String {
        return "Classic(admin_entry=$admin_entry, closed=$closed, created=$created, entry_can_admin=$entry_can_admin, entry_can_invite=$entry_can_invite, entry_can_leave=$entry_can_leave, entry_last_rank=$entry_last_rank, entry_rank=$entry_rank, id=$id, league_type=$league_type, max_entries=$max_entries, name=$name, rank=$rank, scoring=$scoring, short_name=$short_name, start_event=$start_event)"
    }
}
