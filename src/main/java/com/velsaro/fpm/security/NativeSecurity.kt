package com.velsaro.fpm.security

import com.velsaro.fpm.t.ro

/**
 * Named access to the hidden values of the native library: every getter reads its value from
 * [ro] at call time; nothing is held here in plain text.
 */
class NativeSecurity {
    val natives = ro()

    fun nx(): String = natives.nx()
    fun bz(): String = natives.bz()
    fun ba(): String = natives.ba()
    fun bb(): String = natives.bb()
    fun xu(): String = natives.xu()

    fun getBaseUrl(): String = natives.aa()
    fun getLiveBaseUrl(): String = natives.xa()
    fun baseUrl(): String = getLiveBaseUrl()
    fun getPriceChangeTimeUtc(): String = natives.xb()
    fun managerUrl(): String = natives.xc()
    fun sessionCookieName(): String = natives.na()
    fun getFlagBaseUrl(): String = natives.aq()

    fun leaguesUrl(): String = natives.ab()
    fun leaguesPlaceholder(): String = natives.ac()
    fun joinPrivateUrl(): String = natives.ad()
    fun joinPrivateError(): String = natives.ae()
    fun joinPrivateDefaultError(): String = natives.af()
    fun joinPublicUrl(): String = natives.ag()
    fun joinPublicError(): String = natives.ah()
    fun leagueUrl(): String = natives.ai()
    fun leagueIdPlaceholder(): String = natives.aj()
    fun createClassicUrl(): String = natives.ak()
    fun inviteUrl(): String = natives.al()
    fun cupsUrl(): String = natives.am()
    fun cupsPlaceholder(): String = natives.an()
    fun leaveUrl(): String = natives.ao()
    fun deleteUrl(): String = natives.ap()

    // The join screens compare the presenter's result with these: the same values as the errors above.
    fun alreadyJoinedCode(): String = joinPrivateError()
    fun invalidLeagueCode(): String = joinPrivateDefaultError()
    fun nativeKey(): String = joinPublicError()
}
