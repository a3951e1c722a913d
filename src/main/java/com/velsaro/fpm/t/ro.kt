package com.velsaro.fpm.t

import android.content.Context

/**
 * Instances exist only to reach the native methods. Each construction runs loadLibrary, and repeat
 * loads of the same library are ignored. A missing library throws UnsatisfiedLinkError from the
 * constructor.
 */
class ro {
    init {
        System.loadLibrary("r_o_s")
    }

    companion object;

    /**
     * The dbg default applies only to Kotlin callers; native code always receives both arguments.
     * The context may be null.
     */
    external fun ckr(context: Context?, dbg: Boolean = false): Boolean
	/**
	 * Native symbols are bound by package, class and method name. Renaming any of these fails with
	 * UnsatisfiedLinkError at the first call.
	 */
	external fun asi(): String
    external fun aa(): String
	external fun ab(): String
	external fun ac(): String
	external fun ad(): String
	external fun ae(): String
	external fun af(): String
	external fun ag(): String
	external fun ah(): String
	external fun ai(): String
	external fun aj(): String
	external fun ak(): String
	external fun al(): String
	external fun am(): String
	external fun an(): String
	external fun ao(): String
	external fun ap(): String
	external fun aq(): String
	external fun ar(): String
	external fun at(): String
	external fun au(): String
	external fun av(): String
	external fun aw(): String
	external fun ax(): String
	external fun ay(): String
	external fun az(): String
	external fun ba(): String
	external fun bb(): String
	external fun bc(): String
	external fun bs(): String
	external fun bt(): String
	external fun bu(): String
	external fun bv(): String
	external fun bw(): String
	external fun bx(): String
	external fun by(): String
	external fun bz(): String
    external fun br(): String
	external fun nz(): String
    external fun na(): String
    external fun nb(): String
    external fun nc(): String
    external fun gh(): String
    external fun ny(): String
    external fun nu(): String
    external fun nt(): String
    external fun mn(): String
    external fun nw(): String
    external fun nx(): String
    external fun mr(): String
    external fun mo(): String
    external fun mp(): String
    external fun mq(): String
    external fun ms(): String
    external fun nv(): String
	external fun xa(): String
    external fun xu(): String
    external fun xv(): String
    external fun xw(): String
    external fun xx(): String
    external fun xy(): String
    external fun xz(): String
    external fun xb(): String
    external fun xc(): String
    external fun xd(): String
    external fun xe(): String
    external fun xr(): String
    	external fun xt(): String
	external fun xsi(): String
}
