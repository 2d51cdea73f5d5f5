package com.bbpos.bbdevice;

/**
 * Commands of the second engine whose replies the handlers acknowledge.
 */
enum CommandCode {
    /**
     * Passed to CommandSession.send to name the command whose reply is acknowledged.
     */
    KEY_STATUS,
    PHONE_NUMBER,
    PRINT_RESULT
}
