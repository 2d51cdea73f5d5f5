/*
 * Holds the terminal configuration built by the settings branch of the gateway deserializer:
 * feature flags, card applications, certificate lists, currency, merchant details, EMV tags, and
 * tax and tip presets. Fields are plain properties with getters and setters and no validation.
 * Flags start with the defaults declared here and change only when the JSON carries the matching
 * key. Because the class implements Serializable, every object stored in these fields must itself
 * be serializable for the settings to be written out.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.util.TLV;

import java.io.Serializable;
import java.util.ArrayList;

public class WorldnetTerminalSettings implements Serializable {

    /**
     * The first six flags default to true, so a payload that omits them leaves these permissions
     * enabled.
     */
    private Boolean allowCardholderSignatureBypass = true;
    private Boolean allowKeyed = true;
    private Boolean allowMsrFallback = true;
    private Boolean allowTax = true;
    private Boolean allowTip = true;
    private Boolean allowUnreferenced = true;
    private ArrayList<Application> applications;
    /**
     * The AVS and secure card flags default to false, so they stay off unless the JSON sets them.
     */
    private Boolean avsCompulsory = false;
    private Boolean avsEnabled = false;
    /**
     * Raw list whose elements are whatever Gson produced from ArrayList.class, not a typed
     * certificate model.
     */
    private ArrayList caCertificates;
    /**
     * Holds only the first entry of the JSON currency array; it stays null when that array is
     * absent or empty.
     */
    private String currency;
    /**
     * Automatic settlement and cardholder receipts default to enabled.
     */
    private Boolean enableAutomaticSettle = true;
    private Boolean enableCardHolderReceipt = true;
    private Boolean forceSecureCardValidation = false;
    /**
     * Its address already has address2 and address3 appended by the deserializer.
     */
    private Merchant merchantDetails;
    private ArrayList revokedCaCertificates;
    private Boolean validateSecureCardSecurity = false;
    private String type;

    /**
     * Built entry by entry from terminalTaxes and terminalTips; each stays null, not empty, when
     * the JSON lacks the section.
     */
    private ArrayList<TaxLineItem> taxList;
    private ArrayList<TipLineItem> tipList;

    /**
     * Each TLV tag holds the value of the JSON hex key.
     */
    private ArrayList<TLV> emvTags;

    /**
     * Fields without defaults above (lists, currency, merchant, type) start null.
     */
    public WorldnetTerminalSettings() { }

    public Boolean getAllowCardholderSignatureBypass() {
        return allowCardholderSignatureBypass;
    }

    public Boolean getAllowKeyed() {
        return allowKeyed;
    }

    public Boolean getAllowMsrFallback() {
        return allowMsrFallback;
    }

    public Boolean getAllowTax() {
        return allowTax;
    }

    public Boolean getAllowTip() {
        return allowTip;
    }

    public Boolean getAllowUnreferenced() {
        return allowUnreferenced;
    }

    /**
     * Getters return the stored lists themselves rather than copies, so a caller who modifies one
     * changes these settings.
     */
    public ArrayList<Application> getApplications() {
        return applications;
    }

    public Boolean getAvsCompulsory() {
        return avsCompulsory;
    }

    public Boolean getAvsEnabled() {
        return avsEnabled;
    }

    public ArrayList getCaCertificates() {
        return caCertificates;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<TLV> getEmvTags() {
        return emvTags;
    }

    public Boolean getEnableAutomaticSettle() {
        return enableAutomaticSettle;
    }

    public Boolean getEnableCardHolderReceipt() {
        return enableCardHolderReceipt;
    }

    public Boolean getForceSecureCardValidation() {
        return forceSecureCardValidation;
    }

    public Merchant getMerchantDetails() {
        return merchantDetails;
    }

    public ArrayList getRevokedCaCertificates() {
        return revokedCaCertificates;
    }
    
    public ArrayList<TaxLineItem> getTaxList() {
        return taxList;
    }

    public ArrayList<TipLineItem> getTipList() {
        return tipList;
    }

    public String getType() {
        return type;
    }

    public Boolean getValidateSecureCardSecurity() {
        return validateSecureCardSecurity;
    }

    /**
     * Setters take boxed Boolean and accept null; a getter's null result then throws
     * NullPointerException if it is unboxed in a condition.
     */
    public void setAllowCardholderSignatureBypass(Boolean allowCardholderSignatureBypass) {
        this.allowCardholderSignatureBypass = allowCardholderSignatureBypass;
    }

    public void setAllowKeyed(Boolean allowKeyed) {
        this.allowKeyed = allowKeyed;
    }

    public void setAllowMsrFallback(Boolean allowMsrFallback) {
        this.allowMsrFallback = allowMsrFallback;
    }

    public void setAllowTax(Boolean allowTax) {
        this.allowTax = allowTax;
    }

    public void setAllowTip(Boolean allowTip) {
        this.allowTip = allowTip;
    }

    public void setAllowUnreferenced(Boolean allowUnreferenced) {
        this.allowUnreferenced = allowUnreferenced;
    }

    public void setApplications(ArrayList<Application> applications) {
        this.applications = applications;
    }

    public void setAvsCompulsory(Boolean avsCompulsory) {
        this.avsCompulsory = avsCompulsory;
    }

    public void setAvsEnabled(Boolean avsEnabled) {
        this.avsEnabled = avsEnabled;
    }

    /**
     * Accepts a raw ArrayList without checking its element types.
     */
    public void setCaCertificates(ArrayList caCertificates) {
        this.caCertificates = caCertificates;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmvTags(ArrayList<TLV> emvTags) {
        this.emvTags = emvTags;
    }

    public void setEnableAutomaticSettle(Boolean enableAutomaticSettle) {
        this.enableAutomaticSettle = enableAutomaticSettle;
    }

    public void setEnableCardHolderReceipt(Boolean enableCardHolderReceipt) {
        this.enableCardHolderReceipt = enableCardHolderReceipt;
    }

    public void setForceSecureCardValidation(Boolean forceSecureCardValidation) {
        this.forceSecureCardValidation = forceSecureCardValidation;
    }

    public void setMerchantDetails(Merchant merchantDetails) {
        this.merchantDetails = merchantDetails;
    }

    public void setRevokedCaCertificates(ArrayList revokedCaCertificates) {
        this.revokedCaCertificates = revokedCaCertificates;
    }

    public void setTaxList(ArrayList<TaxLineItem> taxList) {
        this.taxList = taxList;
    }

    public void setTipList(ArrayList<TipLineItem> tipList) {
        this.tipList = tipList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidateSecureCardSecurity(Boolean validateSecureCardSecurity) {
        this.validateSecureCardSecurity = validateSecureCardSecurity;
    }
}
