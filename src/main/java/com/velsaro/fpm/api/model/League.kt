/*
 * Holds a league's settings in mutable nullable fields; max_entries and rank are typed Any?, so
 * readers must check their runtime type before use.
 */
package com.velsaro.fpm.api.model

data class League(
    var admin_entry: Int?,
    var closed: Boolean?,
    var code_privacy: String?,
    var created: String?,
    var id: Int?,
    var league_type: String?,
    var max_entries: Any?,
    var name: String?,
    var rank: Any?,
    var scoring: String?,
    var start_event: Int?
)
