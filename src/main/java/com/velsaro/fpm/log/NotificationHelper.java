/*
 * Builds the PendingIntent that relaunches MainActivity and carries public fields for the context,
 * builder, manager and body, which the constructor leaves unset. createPendingIntent reads the
 * context field, so that field must be assigned first. The channel id and name are static and are
 * given the same values again in the static initializer.
 */
package com.velsaro.fpm.log;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.model.notification.NotificationBody;
import com.velsaro.fpm.view.activity.main.MainActivity;
import com.velsaro.fpm.view.util.UiHelper;

/**
 * Holds notification state and builds the pending intent that opens {@link MainActivity}.
 */
public final class NotificationHelper {

    /**
     * The narrowing cast keeps only the low 32 bits of uptime, so the result turns negative once
     * uptime passes 2^31 ms, about 24.8 days.
     */
    public static int getUptimeMillis() {
        return (int) SystemClock.uptimeMillis();
    }

    public UiHelper settings;

    /**
     * One bundle is reused and cleared before each fill, so every intent carries exactly the
     * single entry put below.
     */
    private final Bundle extras = new Bundle();

    public Context context;

    public NotificationCompat.Builder builder;

    public NotificationManager notificationManager;

    public NotificationBody repository;

    public static String CHANNEL_ID = "FPM-NT-1";

    public static String CHANNEL_NAME = "DEFAULT";

    public static final Companion Companion;

    static {
        NotificationHelper.CHANNEL_ID = "FPM-NT-1";
        NotificationHelper.CHANNEL_NAME = "DEFAULT";
        Companion = new Companion((byte) 0);
    }

    public final PendingIntent createPendingIntent() {
        final Context context = this.context;

        try {
            final Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK allows the start from a non-activity context, and CLEAR_TASK finishes the
            // existing task, so MainActivity starts as the only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            extras.clear();
            extras.putInt("BUNDLE_456278394", 8174);

            intent.putExtras(extras);

            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls share one
            // PendingIntent, and its extras are replaced by the latest ones.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            return pendingIntent;
        }
        catch (Exception e) {

            // Any exception during building yields null instead of propagating, so callers must
            // handle a null result.
            return null;
        }
    }

    /**
     * The app component must already be initialised when this is constructed.
     */
    public NotificationHelper() {
        this.settings = AppState.Companion.getAppComponent().getUiHelper();
    }

    public static final class Companion {
        private Companion(){}

        public Companion(byte b) {
            this();
        }
    }
}
