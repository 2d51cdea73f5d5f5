/*
 * Mutable holder for one device's connection settings. The constructor gives empty name and serial
 * number, UNKNOWN connection type, zero codes and flags, false switches, and 100 for both
 * timeoutMs and retries. Every field is public, so accessors and direct field access reach the
 * same state.
 */
package com.bbpos.bbdevice;

final class DeviceSettings
{
    public String getSerialNumber()
    {
        return serialNumber;
    }

    public int getTimeoutMs()
    {
        return timeoutMs;
    }

    public int getRetries()
    {
        return retries;
    }

    public CharacterSet.ConnectionType getConnectionType()
    {
        return connectionType;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * status has no setter and is only changed by writing the public field.
     */
    public int getStatus()
    {
        return status;
    }



    /**
     * Defaults shown here are what callers get until a setter or direct field write changes them;
     * name, enabled, flags and active have setters but no getters.
     */
    public DeviceSettings()
    {
        name = "";
        serialNumber = "";
        timeoutMs = 100;
        retries = 100;
        connectionType = CharacterSet.ConnectionType.UNKNOWN;
        errorCode = 0;
        status = 0;
        enabled = false;
        flags = 0;
        active = false;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setSerialNumber(String s)
    {
        serialNumber = s;
    }

    public void setTimeoutMs(int i)
    {
        timeoutMs = i;
    }

    public void setRetries(int i)
    {
        retries = i;
    }

    public void setConnectionType(CharacterSet.ConnectionType connectionType1)
    {
        connectionType = connectionType1;
    }

    public void setErrorCode(int i)
    {
        errorCode = i;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setFlags(int i)
    {
        flags = i;
    }

    public void setActive(boolean active1)
    {
        active = active1;
    }

    public String name;
    public String serialNumber;
    public int timeoutMs;
    public int retries;
    public CharacterSet.ConnectionType connectionType;
    public int status;
    public int errorCode;
    public boolean enabled;
    public int flags;
    public boolean active;
}
