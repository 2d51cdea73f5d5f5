/*
 * Carries the identity of the terminal and operator in use (device id, operator, terminal id,
 * terminal category and type) together with a secret. calcHash feeds the five identity fields into
 * the hash state inherited from WorldnetObject and then returns what the superclass builds from
 * it. The secret takes no part in that hash, so two accounts that differ only in their secret hash
 * the same.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
  Use Account objects to communicate the account in use between objects.
 */
public class Account extends WorldnetObject {

    private String deviceId;

    /**
     Technician, manager, or user identification.
     */
    private String operator;

    /**
     Predefined set terminal category for the device.
     */
    private TerminalCategory terminalCategory;

    /**
     Text identifier for the terminal.
     */
    private String terminalId;

    private TerminalType terminalType;

    /**
     * Marked transient, so Java serialization skips it; it is also left out of calcHash and has a
     * getter but no setter, so it can only be supplied through the three-argument constructor.
     */
    transient private String secret;

    public Account()
    {
        super();
    }

    /**
     * Appends the string fields as strings and the two enum fields as objects, then defers to
     * super.calcHash, which therefore has to run after the appends.
     */
    @Override
    public String calcHash()
    {
        appendStringToHash(deviceId);
        appendStringToHash(operator);
        appendObjectToHash(terminalCategory);
        appendStringToHash(terminalId);
        appendObjectToHash(terminalType);
        return super.calcHash();
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getOperator()
    {
        return operator;
    }

    public String getSecret()
    {
        return secret;
    }

    public TerminalCategory getTerminalCategory()
    {
        return terminalCategory;
    }

    public String getTerminalId()
    {
        return terminalId;
    }

    public TerminalType getTerminalType()
    {
        return terminalType;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public void setTerminalCategory(TerminalCategory terminalCategory)
    {
        this.terminalCategory = terminalCategory;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public void setTerminalType(TerminalType terminalType)
    {
        this.terminalType = terminalType;
    }

    /**
     Returns the account object with the provided information.
     */
    public Account(String terminalId, TerminalType terminalType, String secret)
    {
        // Leaves deviceId, operator and terminalCategory null until their setters are called; the
        // superclass constructor still runs implicitly.
        this.terminalId = terminalId;
        this.terminalType = terminalType;
        this.secret = secret;
    }
}
