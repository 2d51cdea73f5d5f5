package com.landicorp.emv.comm.api;

/**
 * Callback of an audio calibration.
 */
public interface CalibrateParamCallback {
}
