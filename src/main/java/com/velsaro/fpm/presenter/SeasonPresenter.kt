/*
 * Fetches the season table and one season's data with blocking Jsoup GET requests and parses a
 * successful JSON body with Gson. Both methods return Any, either the parsed model or
 * AppConstants.errorResult(), so callers must check the type of the result.
 */
package com.velsaro.fpm.presenter

import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.data.table.TableSeasonBody
import com.velsaro.fpm.data.table.model.SeasonBody
import com.velsaro.fpm.network.fpm.DefaultSettingsHolder

class SeasonPresenter(private val network: DefaultSettingsHolder) : BaseRepository() {

    fun fetchTableSeason(): Any {
        return try {
            val response = network.settings.run {
                // ignoreHttpErrors stops non-success statuses from throwing, so they reach the
                // status check below; ignoreContentType lets a JSON response through instead of
                // failing on a non-HTML type.
                org.jsoup.Jsoup.connect(bz())
                    .userAgent(nx())
                    .method(org.jsoup.Connection.Method.GET)
                    .ignoreContentType(true).ignoreHttpErrors(true)
                    .execute()
            }
            val httpData = listOf(
                response.url().toString(),
                response.body(),
                response.statusCode()
            )
            // Only a status equal to successCode() is parsed; any other status, and any exception
            // from the request or from Gson, gives errorResult().
            if ((httpData[2] as Int) == AppConstants.successCode()) {
                gson.fromJson<TableSeasonBody>(
                    httpData[1] as String,
                    TableSeasonBody::class.java
                )
            } else {
                AppConstants.errorResult()
            }
        } catch (e: Exception) {
            AppConstants.errorResult()
        }
    }

    fun fetchSeason(seasonId: Int): Any {
        return try {
            val response = network.settings.run {
                // The address joins ba(), the id and bb() as strings, so id 7 puts "7" between the
                // two values.
                org.jsoup.Jsoup.connect("${ba()}${seasonId}${bb()}")
                    .userAgent(nx())
                    .method(org.jsoup.Connection.Method.GET)
                    .ignoreContentType(true).ignoreHttpErrors(true)
                    .execute()
            }
            val httpData = listOf(
                response.url().toString(),
                response.body(),
                response.statusCode()
            )
            if ((httpData[2] as Int) == AppConstants.successCode()) {
                gson.fromJson<SeasonBody>(
                    httpData[1] as String,
                    SeasonBody::class.java
                )
            } else {
                AppConstants.errorResult()
            }
        } catch (e: Exception) {
            AppConstants.errorResult()
        }
    }

}
