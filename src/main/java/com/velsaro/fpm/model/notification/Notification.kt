/*
 * Holds one notification record; every field is a nullable var, so any may be missing.
 */
package com.velsaro.fpm.model.notification

data class Notification(
    var updated_at:String?,
    var header:String?,
    var id:Int?,
    var item_id:Int?,
    var message:String?,
    var type_id:Int?
)
