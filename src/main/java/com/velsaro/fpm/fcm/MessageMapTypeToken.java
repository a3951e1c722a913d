/*
 * Gson type token that carries the Map<String, String> generic type at runtime.
 */
package com.velsaro.fpm.fcm;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MessageMapTypeToken extends TypeToken<Map<String, String>> {
    MessageMapTypeToken() {
    }
}
