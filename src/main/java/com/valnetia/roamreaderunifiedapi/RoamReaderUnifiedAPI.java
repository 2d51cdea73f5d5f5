/*
 * Maps each supported reader model to one shared manager object, creating it on the first request
 * and keeping it in that manager class's public static instance field. Later requests for the same
 * model return the same object, so its active and connected flags are seen by every caller. The
 * method is synchronized on the class, so two threads asking for one model at the same moment
 * still get a single object, but the lock covers only creation through this method.
 */
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.emvreaders.G4xDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.MOBY3000DeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.MOBY8500DeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP450cDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP45BTDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP45USBDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP750XDeviceManager;

/**
 * Entry point: hands out the one device manager of each reader model; null for a model without one
 * in this build (RP350x).
 */
public final class RoamReaderUnifiedAPI {

    /**
     * Callers must check for null, since a model without a case here returns null. A null type
     * throws NullPointerException at the switch, because switching on an enum reads its ordinal.
     */
    public static synchronized BaseDeviceManager getDeviceManager(DeviceType type) {
        switch (type) {
            case G4x:
                // Each case repeats the same lazy pattern: build on first call, then return the
                // stored object.
                if (G4xDeviceManager.instance == null) G4xDeviceManager.instance = new G4xDeviceManager();
                return G4xDeviceManager.instance;
            case MOBY3000:
                if (MOBY3000DeviceManager.instance == null) MOBY3000DeviceManager.instance = new MOBY3000DeviceManager();
                return MOBY3000DeviceManager.instance;
            case MOBY8500:
                if (MOBY8500DeviceManager.instance == null) MOBY8500DeviceManager.instance = new MOBY8500DeviceManager();
                return MOBY8500DeviceManager.instance;
            case RP450c:
                if (RP450cDeviceManager.instance == null) RP450cDeviceManager.instance = new RP450cDeviceManager();
                return RP450cDeviceManager.instance;
            case RP45BT:
                if (RP45BTDeviceManager.instance == null) RP45BTDeviceManager.instance = new RP45BTDeviceManager();
                return RP45BTDeviceManager.instance;
            case RP45USB:
                if (RP45USBDeviceManager.instance == null) RP45USBDeviceManager.instance = new RP45USBDeviceManager();
                return RP45USBDeviceManager.instance;
            case RP750x:
                if (RP750XDeviceManager.instance == null) RP750XDeviceManager.instance = new RP750XDeviceManager();
                return RP750XDeviceManager.instance;
            // Reached by RP350x, the only DeviceType constant with no case above.
            default:
                return null;
        }
    }
}
