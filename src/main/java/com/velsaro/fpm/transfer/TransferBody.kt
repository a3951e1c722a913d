/*
 * Groups chip, entry and event with a nullable list of TransferList rows.
 */
package com.velsaro.fpm.transfer

data class TransferBody(
    var chip: String?,
    var entry: Int?,
    var event: Int?,
    var transfers: List<TransferList>?
)
