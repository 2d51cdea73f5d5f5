package com.elvevo.core;

/**
 * Pairs an identification method with a security level; both nested enums declare no constants.
 */
public class CoreTokenMethod
{
    public CardholderIdentificationMethod identificationMethod;
    public SecurityLevel securityLevel;

    /**
     * An enum with no constants, so a field of this type can only be null.
     */
    public enum CardholderIdentificationMethod
    {
    }

    public enum SecurityLevel
    {
    }
}
