package com.dorvarex.android.sdk.endpoints.dorvarex;

/**Body of a device registration (nothing builds one yet: DeviceRegistry.submitRegistrationRequest is empty)*/
public class DeviceRegistrationRequest {
}
