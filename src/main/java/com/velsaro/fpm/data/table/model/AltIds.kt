/*
 * Holds one nullable alternate identifier, opta, for a competition.
 */
package com.velsaro.fpm.data.table.model

data class AltIds(
    var opta: String?
)
