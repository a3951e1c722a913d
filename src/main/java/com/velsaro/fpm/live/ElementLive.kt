/*
 * Pairs an element id with its Stats and a list of Explain entries, all nullable.
 */
package com.velsaro.fpm.live

data class ElementLive(
    var explain: MutableList<Explain>?,
    var id: Int?,
    var stats: Stats?
)
