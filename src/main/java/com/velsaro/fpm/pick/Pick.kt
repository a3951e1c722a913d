/*
 * Mutable, all-nullable data holder for one pick; the @Expose on element_type turns off both Gson
 * reading and writing, which applies only when Gson is set to honour @Expose.
 */
package com.velsaro.fpm.pick

import com.google.gson.annotations.Expose

data class Pick(
    var element: Int?,
    var is_captain: Boolean?,
    var is_vice_captain: Boolean?,
    var multiplier: Int?,
    var position: Int?,
    var purchase_price: Int?,
    var selling_price: Int?,
    @Expose(serialize = false, deserialize = false)
    var element_type: Int?
)
