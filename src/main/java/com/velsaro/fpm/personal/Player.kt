/*
 * Mutable data holder for one player's details, all nullable; date of birth stays an unparsed
 * String.
 */
package com.velsaro.fpm.personal

data class Player(
	var date_of_birth: String?,
	var dirty: Boolean?,
	var email: String?,
	var entry: Int?,
	var first_name: String?,
	var gender: String?,
	var id: Int?,
	var last_name: String?,
	var region: Int?
)
