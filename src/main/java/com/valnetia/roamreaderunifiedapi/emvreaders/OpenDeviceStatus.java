package com.valnetia.roamreaderunifiedapi.emvreaders;

/**
 * Result of opening the device; only OPEN_DEVICE_SUCCESS lets a command be sent.
 */
enum OpenDeviceStatus {
    /**
     * open device failed, audio record error
     */
    OPEN_DEVICE_AUDIO_RECORDFAILED(2),

    /**
     * open device failed, audio-track error
     */
    OPEN_DEVICE_AUDIO_TRACK_FAILED(1),

    OPEN_DEVICE_FAILED(-1),
    OPEN_DEVICE_FAILED_2(-2),
    OPEN_DEVICE_FAILED_3(-3),

    /**
     * open device failed, shake failed error
     */
    OPEN_DEVICE_SHAKE_FAILED(3),

    /**
     * open device success
     */
    OPEN_DEVICE_SUCCESS(0),

    UNKNOWN(99);

    /**
     * The numeric status value; the declaration order does not follow these values.
     */
    public final int code;

    OpenDeviceStatus(int code) {
        this.code = code;
    }
}
