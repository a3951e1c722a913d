/*
 * Wraps a single nullable entry string in a mutable record.
 */
package com.velsaro.fpm.data.payload

data class FpmBody (var entry: String?)
