/*
 * Seven nullable fields; time stays a raw String and is never parsed here.
 */
package com.velsaro.fpm.transfer

data class TransferHistory(
    var element_in: Int?,
    var element_in_cost: Int?,
    var element_out: Int?,
    var element_out_cost: Int?,
    var entry: Int?,
    var event: Int?,
    var time: String?
)
