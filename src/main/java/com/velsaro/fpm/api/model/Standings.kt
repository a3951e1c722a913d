/*
 * Pages Standing rows the way NewEntries pages NewEntry, using page and has_next.
 */
package com.velsaro.fpm.api.model

data class Standings(
        var has_next: Boolean?,
        var page: Int?,
        var results: List<Standing>?
)
