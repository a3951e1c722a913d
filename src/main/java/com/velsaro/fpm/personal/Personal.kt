/*
 * Holds an optional Player together with an optional list of watched integers.
 */
package com.velsaro.fpm.personal

data class Personal(
	var player: Player?,
	var watched: List<Int>?
)
