/*
 * Holds one page of NewEntry results, its page number and a has_next flag; every field is
 * nullable.
 */
package com.velsaro.fpm.api.model

data class NewEntries(
        var has_next: Boolean?,
        var page: Int?,
        var results: List<NewEntry>?
)
