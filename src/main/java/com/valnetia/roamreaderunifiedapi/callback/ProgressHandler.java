/*
 * Callback with one no-argument onProgress notification that carries no value.
 */
package com.valnetia.roamreaderunifiedapi.callback;

public interface ProgressHandler {
    void onProgress();
}
