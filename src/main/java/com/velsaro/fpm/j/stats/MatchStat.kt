/*
 * Groups one stat identifier with two nullable lists of MatchStatValue entries, named a and h.
 */
package com.velsaro.fpm.j.stats

data class MatchStat(
    var identifier: String?,
    var a: List<MatchStatValue>?,
    var h: List<MatchStatValue>?
) {
    override fun toString(): String {
        return "MatchStat(identifier=$identifier, a=$a, h=$h)"
    }
}
