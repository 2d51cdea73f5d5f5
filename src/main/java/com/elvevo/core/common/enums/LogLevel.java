package com.elvevo.core.common.enums;

/**
 * How much logs to record?
 */
public enum LogLevel {

    /**
     * Record everything, including the raw requests & responses.
     */
    LEVEL_FULL,

    /**
     * Record some info, which may help in debugging.
     */
    LEVEL_INFO,

    /**
     * Record only errors.
     */
    LEVEL_ERROR,

    /**
     * Do not record anything.
     */
    LEVEL_NONE,
}
