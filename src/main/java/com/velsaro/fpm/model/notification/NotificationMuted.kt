/*
 * Wraps one nullable, mutable ArrayList of integers under the single field muted.
 */
package com.velsaro.fpm.model.notification

data class NotificationMuted(
    var muted:ArrayList<Int>?

)
