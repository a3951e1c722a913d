/*
 * Ties a fixture number to the Stat entries recorded for it, either possibly null.
 */
package com.velsaro.fpm.live

data class Explain(
    var fixture: Int?,
    var stats: MutableList<Stat>?
)
