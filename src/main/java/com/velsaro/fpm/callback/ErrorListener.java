/*
 * Callback contract that receives a single untyped error object.
 */
package com.velsaro.fpm.callback;

public interface ErrorListener {
    void onError(Object obj);
}
