/*
 * Records an id, update number, version string and a nested Platform, all nullable.
 */
package com.velsaro.fpm.profile

data class Version(
    var id: Int?,
    var update: Int?,
    var version: String?,
    var platform: Platform?
)
