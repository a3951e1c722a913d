/*
 * Carries an optional chip name and a required, non-null list of picks.
 */
package com.velsaro.fpm.j.team

import com.velsaro.fpm.pick.Pick

data class MyTeamUpdate(
    var chip: String?,
    var picks: List<Pick>
)
