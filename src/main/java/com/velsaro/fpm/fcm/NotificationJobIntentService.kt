/*
 * Turns a work intent that carries a JSON string map into a posted system notification.
 * onHandleWork parses the map into a NotificationBody and loads that body and this service into
 * the NotificationHelper. It then initializes the app component and the theme, and on Android O
 * and later it registers the notification channel. Next it configures a NotificationCompat builder
 * that is stored on the helper, and posts it with an id from NotificationHelper.getUptimeMillis.
 * The helper's repository and context must be set before createPendingIntent runs. Exceptions in
 * builder setup are caught separately from those in parsing and posting.
 */
package com.velsaro.fpm.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.velsaro.fpm.R
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.NotificationHelper
import com.velsaro.fpm.log.ThemeManager
import com.velsaro.fpm.model.notification.NotificationBody
import com.velsaro.fpm.view.util.UiHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class NotificationJobIntentService : JobIntentService() {

    /**
     * These fields are overwritten on each onHandleWork call and are not reset between calls.
     */
    private var extras: Bundle? = null

    private var notificationBody: NotificationBody? = null

    private var payload: Map<String, String>? = null

    /**
     * The TypeToken keeps the Map<String, String> generic type so Gson builds a typed map.
     */
    private val payloadType: Type = object : TypeToken<Map<String, String>>() {}.type

    /**
     * The helper holds the state shared across this method: repository, context,
     * notificationManager and builder.
     */
    private val notificationHelper = NotificationHelper()

    private val gson = Gson()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHandleWork(intent: Intent) {
        try {
            extras = intent.extras
            // If the extras or this key are missing, the cast throws, and the outer catch ends the
            // work with nothing posted.
            val data = extras!!.getString("BUNDLE_456278394") as String
            payload = gson.fromJson(data, payloadType)

            // type_id and item_id go through toInt, so a non-numeric value throws. A missing
            // message becomes the text "null" through toString.
            notificationBody = NotificationBody(
                payload!!["type_id"]?.toInt(),
                payload!!["header"]?.toString(),
                payload!!["message"].toString(),
                payload!!["item_id"]?.toInt()
            )

            // Both values must be set before createPendingIntent is called below.
            notificationHelper.repository = notificationBody!!
            notificationHelper.context = this

            AppState.appComponent.initialize()

            // Runs before the colorAccent lookup on this context further down.
            ThemeManager.applyTheme(this)

            notificationHelper.notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // NotificationChannel exists only from API 26, and notifications there need a
            // registered channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel(
                    NotificationHelper.CHANNEL_ID, NotificationHelper.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                mChannel.enableLights(true)
                mChannel.enableVibration(false)

                mChannel.lockscreenVisibility =
                    Notification.VISIBILITY_PUBLIC

                notificationHelper.notificationManager!!.createNotificationChannel(
                    mChannel
                )
            }
            try {
                notificationHelper.builder =
                    NotificationCompat
                        .Builder(notificationHelper.context!!, NotificationHelper.CHANNEL_ID)

                // Title
                val handledTitle: String = notificationBody!!.header.takeIf {
                    !it.isNullOrEmpty()
                } ?: when (notificationBody!!.type_id!!) {
                    // The fallback title is chosen by type_id only when the header is null or
                    // empty. For example, type 3 with an empty header gets price_change_nt, and an
                    // unknown id such as 7 gets app_nt. A null type_id throws into the inner
                    // catch.
                    1 -> getString(R.string.app_nt)
                    2 -> getString(R.string.deadline_nt)
                    3 -> getString(R.string.price_change_nt)
                    4 -> getString(R.string.server_error_nt)
                    else -> getString(R.string.app_nt)
                }
                notificationHelper.builder!!.setContentTitle(handledTitle)

                notificationHelper.builder!!.setContentText(notificationBody!!.message)

                notificationHelper.builder!!.setSmallIcon(R.drawable.ic_app_icon_noification)

                // Depends on the repository and context assigned above. A null result throws.
                val pendingIntent: PendingIntent = notificationHelper.createPendingIntent()!!

                // Content of Notification
                notificationHelper.builder!!.setContentIntent(pendingIntent)

                // Dismiss the notification when the user taps it
                notificationHelper.builder!!.setAutoCancel(true)

                // Uses the accent color from the theme applied earlier.
                notificationHelper.builder!!.setColor(
                    UiHelper.getThemeAttrValue(
                        context = this@NotificationJobIntentService,
                        attr = R.attr.colorAccent
                    )
                )

                // Only deadline messages (type 2) get a large icon. The green marker is checked
                // first, so a message that contains both markers shows green, and a message with
                // neither shows red.
                if (notificationBody!!.type_id == 2) {
                    notificationHelper.builder!!.setLargeIcon(
                        when {
                            notificationBody!!.message!!.contains(
                                AppConstants.deadlineGreenMarker()
                            ) -> UiHelper.getBitmapFromDrawable(
                                this@NotificationJobIntentService,
                                R.drawable.ic_info_green
                            )
                            notificationBody!!.message!!.contains(
                                AppConstants.deadlineOrangeMarker()
                            ) -> UiHelper.getBitmapFromDrawable(
                                this@NotificationJobIntentService,
                                R.drawable.ic_info_orange
                            )
                            else -> UiHelper.getBitmapFromDrawable(
                                this@NotificationJobIntentService,
                                R.drawable.ic_info_red
                            )
                        }
                    )
                }
            } catch (e: Exception) {
            }

            // Display the notification
            notificationHelper.notificationManager!!.notify(
                NotificationHelper.getUptimeMillis(),
                notificationHelper.builder!!
                    .build()
            )
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Lives on the companion, so every instance shares it. Only this class can assign it.
         */
        var notificationSeed: Int = 1438125364
            private set
    }
}
