/*
 * Callback with one no-argument onRelease notification method.
 */
package com.valnetia.roamreaderunifiedapi.callback;

    public interface ReleaseHandler {
        public void onRelease();
    }
