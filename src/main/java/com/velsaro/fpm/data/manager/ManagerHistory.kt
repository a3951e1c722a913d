/*
 * Gathers chip, current-event and past-season records into one history, each list nullable.
 */
package com.velsaro.fpm.data.manager

data class ManagerHistory(
    var chips: List<ManagerChip>?,
    var current: List<ManagerCurrent>?,
    var past: List<ManagerPast>?
)
