/*
 * Contract for a terminal link, which is configured from core settings, sent core messages, handed
 * device events with their info map, queried for its currency, and disconnected.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSettings;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.HashMap;

public interface TerminalConnector
{
    void configure(CoreSettings coreSettings);

    void sendMessage(CoreMessage coreMessage);

    void handleDeviceEvent(DeviceEnum deviceType, HashMap deviceInfo);

    Currency getCurrency();

    void disconnect();
}
