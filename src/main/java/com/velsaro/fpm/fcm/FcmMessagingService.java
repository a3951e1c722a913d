/*
 * Receives Firebase Cloud Messaging callbacks and passes each message's data payload to
 * NotificationJobIntentService as a JSON string in an intent extra, so the work runs in a queued
 * background job.
 */
package com.velsaro.fpm.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Type;

public final class FcmMessagingService extends FirebaseMessagingService {
    /**
     * Captures Map<String, String> so that Gson serializes the payload map with that declared
     * type.
     */
    private Type messageType = new MessageMapTypeToken().getType();
    private Gson gson = new Gson();

    @Override
    public final void onNewToken(String value) {
        super.onNewToken(value);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages without a data payload are ignored.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The data payload is passed on as JSON to the notification job.
                Bundle bundleExtra = new Bundle();
                bundleExtra.putString("BUNDLE_456278394", this.gson.toJson(remoteMessage.getData(), messageType));
                Intent intentExtra = new Intent();
                intentExtra.putExtras(bundleExtra);
                NotificationJobIntentService.Companion companion = NotificationJobIntentService.Companion;
                Context context = this;
                // The job id comes from the companion; any exception while building or enqueuing
                // the work is swallowed silently.
                JobIntentService.enqueueWork(context, NotificationJobIntentService.class, companion.getNotificationSeed(), intentExtra);
            } catch (Exception e) {
            }
        }
    }
}
