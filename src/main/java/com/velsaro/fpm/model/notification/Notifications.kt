/*
 * Holds one page of Notification entries with paging counters and page URLs; every field,
 * including data, may be null.
 */
package com.velsaro.fpm.model.notification

data class Notifications(
    var current_page:Int?,
    var from:Int?,
    var last_page:Int?,
    var first_page_url:String?,
    var last_page_url:String?,
    var prev_page_url:String?,
    var path:String?,
    var to:Int?,
    var per_page:Int?,
    var total:Int?,
    var data:List<Notification>?
)
