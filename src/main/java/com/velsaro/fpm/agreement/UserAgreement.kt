/*
 * Holds one agreement entry with a header, an id and a value.
 */
package com.velsaro.fpm.agreement

data class UserAgreement (
    var header: String?,
    var id: Int?,
    var value: String?
)
