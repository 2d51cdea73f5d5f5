package com.elvevo.core.common.enums;

/**
 *  Flag for PIN entry device on the MSR device.
 *  Used for the PINBYPASS in PinEntryReady callback.
 */
public enum CorePinBypassFlag {

    /** PIN by pass not allowed */
    PIN_BYPASS_NOT_ALLOWED,
    /** PIN by pass Offline PIN is allowed */
    PIN_BYPASS_OFFLINE_PIN,
    /** PIN by pass online PIN is allowed  */
    PIN_BYPASS_ONLINE_PIN,
    /** PIN by pass online and Offline PIN are allowed  */
    PIN_BYPASS_ONLINE_AND_OFFLINE_PIN,
    /** PIN by pass decision to be taken by user */
    PIN_BYPASS_FLAG_USER,

}
