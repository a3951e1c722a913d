package com.velsaro.fpm.result

import com.velsaro.fpm.constants.AppConstants

/**
 * The error values ManagerPresenter returns in place of a body: the same markers the other
 * presenters return, so the views compare them with AppConstants.
 */
object ResultState {

    fun fallback() = AppConstants.genericError()

    fun serviceUnavailable() = AppConstants.serviceUnavailableError()
}
