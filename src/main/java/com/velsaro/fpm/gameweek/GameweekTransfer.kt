/*
 * Holds one transfer record in nullable, mutable fields: the elements in and out with their costs,
 * plus entry, event and an unparsed time string.
 */
package com.velsaro.fpm.gameweek

data class GameweekTransfer(var element_in: Int?,
                            var element_in_cost: Int?,
                            var element_out: Int?,
                            var element_out_cost: Int?,

                            var entry: Int?,
                            var event: Int?,
                            var time: String?)
