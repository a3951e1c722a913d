/*
 * Four nullable snake_case ints; TransferBody holds a list of these.
 */
package com.velsaro.fpm.transfer

data class TransferList(
    var element_in: Int?,
    var element_out: Int?,
    var purchase_price: Int?,
    var selling_price: Int?
)
