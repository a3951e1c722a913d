/*
 * Turns timestamp strings into display text: a compact age such as 5m or 3d, clock times, dates of
 * several lengths, and today or yesterday checks. Every function builds fresh SimpleDateFormat
 * objects, parses the input with a pattern matching its shape, then reformats the millisecond
 * value. The only shared state is the millisecond constants that timeSince reads to pick its unit.
 */
package com.velsaro.fpm.log

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TimeUnits {

    companion object TimeFormat {

        /**
         * These are evaluated once, in order, when the companion loads, so assigning
         * millisPerSecond later leaves the derived minute, hour and day values unchanged.
         */
        var millisPerSecond: Int = 1000
        var millisPerMinute = 60 * millisPerSecond
        var millisPerHour = 60 * millisPerMinute
        var millisPerDay = 24 * millisPerHour
        private var millisPerMonth = 30 * millisPerDay
        private var millisPerYear = 12 * millisPerMonth

        /**
         * Integer division truncates within the chosen unit: 100 minutes gives 100 / 60 = 1h, and
         * 30 hours gives 1d.
         */
        fun timeSince(calNow : Calendar, datetime: String): String {

            val now: Date = calNow.time as Date
            // XXX accepts an offset such as +02:00 or Z, so the string carries its own zone.
            val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(datetime)!!.time

            val timediff: Long = now.time - time

            return when {
                // A time after now gives a negative difference, which lands here as negative
                // seconds.
                timediff < 60 * millisPerSecond -> (timediff / millisPerSecond).toString() + "s"
                // Between 50 and 90 minutes the answer is fixed at 1h, so 55 minutes shows 1h
                // rather than 55m.
                timediff < 50 * millisPerMinute -> (timediff / millisPerMinute).toString() + "m"
                timediff < 90 * millisPerMinute -> "1h"
                timediff < 24 * millisPerHour -> (timediff / millisPerHour).toString() + "h"
                else -> (timediff / millisPerDay).toString() + "d"
            }

        }

        /**
         * Mon 23 Mar 13:23
         */
        fun formatPostTime(datetime: String, zone : String?): String {

            // The quoted Z is matched as literal text, so unless the zone switch below applies,
            // the string is read as local time.
            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

            // a non-null zone only switches parsing to UTC
            if (zone != null)
                formatter.timeZone = TimeZone.getTimeZone("UTC")

            val dt: Date = formatter.parse(datetime)

            val time: Long = dt.time
            val sdf = SimpleDateFormat("E d MMM HH:mm")
            sdf.timeZone = Calendar.getInstance().timeZone

             return sdf.format(time)
        }


        /**
         * 17:45
         */
        fun formatTimeOfDay(datetime: String, timeZone: String? = null): String {

            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

            if (timeZone != null)
                formatter.timeZone = TimeZone.getTimeZone(timeZone)

            // The output formatter uses the default zone, so with timeZone UTC on a device at
            // +02:00, a value ending T10:00:00Z shows 12:00.
            val time: Long = formatter.parse(datetime)!!.time
            val sdf = SimpleDateFormat("HH:mm")

            return sdf.format(time)
        }

        fun isToday(calNow : Calendar, datetime: String) : Boolean {

            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val now = calNow.time as Date
            formatter.timeZone = TimeZone.getTimeZone("UTC")

           return DateUtils.isToday(formatter.parse(datetime)!!.time)
        }

        fun formatShortDate(datetime: String): String {

            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val time: Long = formatter.parse(datetime)!!.time
            val sdf = SimpleDateFormat("E d MMM")

            return sdf.format(time)
        }

        fun isYesterday(calNow : Calendar, datetime: String) : Boolean {

            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val now = calNow.time as Date
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            // true when the date falls on the day before today, since a day later it is today
            return DateUtils.isToday(formatter.parse(datetime)!!.time + DateUtils.DAY_IN_MILLIS)
        }

        fun formatFullDate(datetime: String): String {

            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val time: Long = formatter.parse(datetime)!!.time

            val sdf = SimpleDateFormat("EEEE d MMM yyyy")

            return sdf.format(time)
        }

        fun formatDayMonth(datetime: String): String {

            // Thu 17 Sep

            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Only the leading date is read, and parse ignores any text after the end of the
            // pattern.
            val time: Long = formatter.parse(datetime)!!.time

            val sdf = SimpleDateFormat("E d MMM")

            return sdf.format(time)
        }

    }



}
