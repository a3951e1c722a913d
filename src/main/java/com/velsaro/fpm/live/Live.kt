/*
 * Root of the live data: Live holds ElementLive entries, which hold Stats and Explain, which holds
 * Stat.
 */
package com.velsaro.fpm.live

data class Live(
    var elements: MutableList<ElementLive>?
)
