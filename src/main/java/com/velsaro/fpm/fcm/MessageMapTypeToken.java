package com.velsaro.fpm.fcm;

import com.google.a.c.a_2;

import java.util.Map;

/**
 * The type argument, Map<String, String>, fixes the shape the FCM data payload is serialised as.
 */
public final class MessageMapTypeToken extends a_2<Map<String, String>> {
    MessageMapTypeToken() {
    }
}
