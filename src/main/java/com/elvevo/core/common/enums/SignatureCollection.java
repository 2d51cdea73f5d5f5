package com.elvevo.core.common.enums;

/**
 * For devices, which do not have integrated signature pad.
 */
public enum SignatureCollection {

    /**
     * Whether signature capture starts automatically or must be triggered.
     */
    AUTOMATIC,
    MANUAL
}
