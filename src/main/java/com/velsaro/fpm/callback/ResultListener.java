/*
 * Callback contract that receives a single untyped result object.
 */
package com.velsaro.fpm.callback;

public interface ResultListener {
    void onResult(Object obj);
}
