/*
 * Pairs a nullable token with a nullable numeric platform_id in one mutable record.
 */
package com.velsaro.fpm.data.payload

data class FcmBody(var token: String?, var platform_id: Int?)
