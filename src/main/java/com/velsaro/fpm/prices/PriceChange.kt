/*
 * Pairs three nullable Int values with an optional Pick; equality and copy come from being a data
 * class.
 */
package com.velsaro.fpm.prices

import com.velsaro.fpm.pick.Pick

data class PriceChange(
    var element: Int?,
    var price: Int?,
    var rise: Int?,
    var pick: Pick?
)
