/*
 * Declares no methods.
 */
package com.landicorp.emv.comm.api;

public interface HIDCallback {

}
