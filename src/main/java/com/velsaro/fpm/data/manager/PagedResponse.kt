/*
 * Holds one page of a paged list of StarredManager entries, with page numbers, item range, page
 * URLs and totals; every field is nullable and reassignable.
 */
package com.velsaro.fpm.data.manager

data class PagedResponse(
    var current_page: Int?,
    var from: Int?,
    var last_page: Int?,
    var first_page_url: String?,
    var last_page_url: String?,
    var prev_page_url: String?,
    var path: String?,
    var to: Int?,
    var per_page: Int?,
    var total: Int?,
    var data: List<StarredManager>?
)
{
    /**
     * Replaces the data-class default so printed output is labelled StarredManagers rather than
     * PagedResponse.
     */
    override fun toString(): String {
        return "StarredManagers(current_page=$current_page, from=$from, last_page=$last_page, first_page_url=$first_page_url, last_page_url=$last_page_url, prev_page_url=$prev_page_url, path=$path, to=$to, per_page=$per_page, total=$total, data=$data)"
    }
}
