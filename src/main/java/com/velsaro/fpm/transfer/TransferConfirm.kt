/*
 * Three nullable mutable ints, so each one needs a null check before use.
 */
package com.velsaro.fpm.transfer

data class TransferConfirm(
    var elementIn: Int?,
    var elementOut: Int?,
    var cost: Int?
)
