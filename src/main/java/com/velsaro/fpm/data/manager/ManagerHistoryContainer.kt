/*
 * Pairs header and points text with a data value typed Any?, so reading it as a specific type
 * needs a cast or type check.
 */
package com.velsaro.fpm.data.manager

data class ManagerHistoryContainer(
    var header: String?,
    var points: String?,
    var data: Any?
)
