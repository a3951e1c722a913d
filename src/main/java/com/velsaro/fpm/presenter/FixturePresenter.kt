package com.velsaro.fpm.presenter

import com.velsaro.fpm.network.MainServices

/**
 * Fixture data on the game API, built over the shared MainServices.
 */
class FixturePresenter(private val network: MainServices) : BaseRepository()
