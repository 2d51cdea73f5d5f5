package com.elvevo.core;

import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.TerminalType;

/**
 * Terminal credentials and settings every REST call is made with: terminalId names the terminal
 * on the gateway, gatewayUrl is its base URL and integrationId goes out as X-Integration-ID.
 */
public class CoreTerminal
{
    public String terminalId;
    public String apiKey;
    public String gatewayUrl;
    public String integrationId;
    public Currency currency;
    /**
     * These two start non-null, unlike the other fields, but as public fields they can still be
     * set to null.
     */
    public TerminalType type = TerminalType.INTERNET;
    public DeviceEnum deviceInUse = DeviceEnum.NODEVICE;

    public String getTerminalId()
    {
        return terminalId;
    }

    public String getApiKey()
    {
        return apiKey;
    }

    public Currency getCurrency()
    {
        return currency;
    }

    /**
     * Returns null when no currency is set, instead of throwing.
     */
    public String getCurrencyCode()
    {
        return currency != null ? currency.code : null;
    }

    public TerminalType getType()
    {
        return type;
    }
}
