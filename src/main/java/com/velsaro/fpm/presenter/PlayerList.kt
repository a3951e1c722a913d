package com.velsaro.fpm.presenter

/**
 * Provided by TableComponent; it holds no state.
 */
class PlayerList
