/*
 * Holds one type and value pair as nullable, mutable strings, unchecked.
 */
package com.velsaro.fpm.gameweek

data class GameweekDetail(var type: String?,
                          var value: String?)
