/*
 * Holds paging counts and the current page for table data, each nullable and mutable.
 */
package com.velsaro.fpm.data.table

data class PageInfo(
    var numEntries: Int?,
    var numPages: Int?,
    var page: Int?,
    var pageSize: Int?
)
