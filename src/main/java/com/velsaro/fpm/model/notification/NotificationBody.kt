/*
 * Carries a notification's type, header, message and item id, without Notification's id or
 * timestamp.
 */
package com.velsaro.fpm.model.notification

data class NotificationBody(
    var type_id:Int?,
    var header:String?,
    var message:String?,
    var item_id:Int?
)
