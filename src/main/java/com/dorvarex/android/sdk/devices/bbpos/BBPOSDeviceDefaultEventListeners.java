/*
 * Holds one shared instance of each default listener, built once in the static initializer when
 * the class is first loaded, so every reader of these package-level fields gets the same objects.
 * Four of them only write trace lines; the shouldn't-happen logger writes at error level.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

public class BBPOSDeviceDefaultEventListeners
{
    static MeaningfulErrorListener defaultDeviceErrorEvent;
    static GenericEventListener defaultInterruptionListener;
    static MeaningfulErrorListener defaultUnanticipatedErrorListener;
    static GenericEventListener defaultTimeoutEvent;
    static GenericEventListener shouldntHappenEventListener;
    
    static {
        // The static block runs before any field is first read, so none of these five fields is
        // null when code in the package uses them.
        BBPOSDeviceDefaultEventListeners.shouldntHappenEventListener = new ShouldntHappenEventLogger();
        BBPOSDeviceDefaultEventListeners.defaultDeviceErrorEvent = new DeviceErrorTracer();
        BBPOSDeviceDefaultEventListeners.defaultUnanticipatedErrorListener = new UnanticipatedErrorTracer();
        BBPOSDeviceDefaultEventListeners.defaultInterruptionListener = new InterruptionTracer();
        BBPOSDeviceDefaultEventListeners.defaultTimeoutEvent = new TimeoutTracer();
    }
}
