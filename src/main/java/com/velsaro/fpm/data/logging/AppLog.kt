/*
 * Holds a version string and details text as one mutable record.
 */
package com.velsaro.fpm.data.logging

data class AppLog(var version: String, var details: String)
