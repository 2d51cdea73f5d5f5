/*
 * Callback interface with no methods; implementing it requires no overrides.
 */
package com.valnetia.roamreaderunifiedapi.callback;

public interface TurnOnDeviceCallback {
}
