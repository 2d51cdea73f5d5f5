/*
 * Plain data holder for an application entry: a match-type number plus card, identifier and
 * version strings, filled through the four-argument constructor or the setters and read back
 * through the getters. Unlike the neighbouring models it does not extend WorldnetObject and has no
 * calcHash, so none of its fields feed a hash.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public class Application
{
    /**
     * Boxed Integer, so it stays null when never set rather than defaulting to zero.
     */
    private Integer applicationMatchType;

    private String card;

    private String identifier;

    private String version;

    public Application()
    {
    }

    public java.lang.Integer getApplicationMatchType()
    {
        return applicationMatchType;
    }

    public java.lang.String getCard()
    {
        return card;
    }

    public java.lang.String getIdentifier()
    {
        return identifier;
    }

    public java.lang.String getVersion()
    {
        return version;
    }

    public void setApplicationMatchType(java.lang.Integer applicationMatchType)
    {
        this.applicationMatchType = applicationMatchType;
    }

    public void setCard(java.lang.String card)
    {
        this.card = card;
    }

    public void setIdentifier(java.lang.String identifier)
    {
        this.identifier = identifier;
    }

    public void setVersion(java.lang.String version)
    {
        this.version = version;
    }

    public Application(Integer applicationMatchType, String card, String identifier, String version)
    {
        this.applicationMatchType = applicationMatchType;
        this.card = card;
        this.identifier = identifier;
        this.version = version;
    }
}
