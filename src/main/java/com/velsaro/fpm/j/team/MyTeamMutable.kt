/*
 * Shares MyTeam's shape: nullable chip and pick lists plus one Transfer, all reassignable.
 */
package com.velsaro.fpm.j.team

import com.velsaro.fpm.placer.Chip
import com.velsaro.fpm.pick.Pick
import com.velsaro.fpm.transfer.Transfer

data class MyTeamMutable(
    var chips: List<Chip>?,
    var picks: List<Pick>?,
    var transfers: Transfer?
)
