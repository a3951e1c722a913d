/*
 * Holds a nullable mutable list of ClassicLeague entries and an h2h value typed Any?, which
 * callers must cast before use.
 */
package com.velsaro.fpm.league

data class Leagues(
    var classic: MutableList<ClassicLeague>?,
    var h2h: Any?
)
