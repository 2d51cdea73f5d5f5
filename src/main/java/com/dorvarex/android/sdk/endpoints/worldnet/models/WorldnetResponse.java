/*
 * Holds the fields of a gateway reply and exposes them through the GatewayResponse interface. The
 * interface methods map onto the fields: the ID is the unique reference, the status is the
 * approval code, the response text is the description, and approval means a code of "A" in any
 * case. getEmvPayload turns the stored EMV tags into a TLV string with convertToTLV, which uses
 * listContainsTag and the response code. toSecureObject copies a few non-empty fields into JSON.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import android.text.TextUtils;

import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.util.TLV;
import com.elvevo.core.common.enums.InputMethod;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the Worldnet JSON gateway response object.
 */
public class WorldnetResponse implements GatewayResponse {
    private String approvalCode;
    private BigDecimal authorizedAmount;
    private String avsResponseCode;
    private String cardHolderName;
    private String cardNumber;
    private String cardReferenceNumber;
    private String cardType;
    private String code;
    private String currency;
    private String cvvResponseCode;
    private String dateTime;
    private String description;
    /**
     * Starts as an empty list, so getEmvPayload returns an empty string until tags are set.
     */
    private ArrayList<TLV> emvTags = new ArrayList<>();
    private String expiryDate;
    private InputMethod inputMethod;
    private String orderId;
    private String secureCardMerchantRef;
    private String uniqueRef;

    /**
     * Gets the TLV string representation of the EMV Tags
     */
    public String convertToTLV(ArrayList<TLV> tlvList, boolean emvTransData) {
        StringBuilder tlvString = new StringBuilder();
        ArrayList<String> tags = new ArrayList<>();

        // Entries whose description starts with RECEIPT are dropped. Only tags 71, 72, 91 and 8A
        // are written, and every other tag is ignored.
        for (TLV tlvObject : tlvList) {
            if (tlvObject.description.startsWith("RECEIPT")) {
                continue;
            }

            switch (tlvObject.tag) {
                case "71":
                case "72":
                case "91":
                    TLV.createTLV(tlvObject, tlvString, null);
                    break;

                case "8A":
                    // Only 8A is given the tags list, which the later steps inspect instead of the
                    // built string.
                    TLV.createTLV(tlvObject, tlvString, tags);
                    break;
            }
        }

        // When emvTransData is set, the built string is discarded: it becomes the single tags
        // entry when there is exactly one, and is empty otherwise.
        if (emvTransData) {
            if (tags.size() == 1) {
                tlvString = new StringBuilder(tags.get(0));

            } else {
                tlvString = new StringBuilder("");
            }
        }

        // A default 8A is appended only when no tags entry contains 8A. The code match is
        // case-sensitive, and codes other than A and D append nothing.
        if (!listContainsTag("8A", tags)) {

            // A null code adds nothing.
            if ("A".equals(getCode())) {
                tlvString.append("8A023030"); //add ARC where 8A=tag, 02=length, 3030=value
            } else if ("D".equals(getCode())) {
                tlvString.append("8A023035"); //add ARC where 8A=tag, 02=length, 3035=value
            }
        }
        return tlvString.toString();
    }

    @Override
    public String getApprovalCode() {
        return approvalCode;
    }

    /**
     * Wraps authorizedAmount in the SDK's util Amount type.
     */
    @Override
    public com.dorvarex.android.sdk.util.Amount getApprovedAmount() {
        return new com.dorvarex.android.sdk.util.Amount(getAuthorizedAmount());
    }

    public BigDecimal getAuthorizedAmount() {
        return authorizedAmount;
    }

    public String getAvsResponseCode() {
        return avsResponseCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardReferenceNumber() {
        return cardReferenceNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCvvResponseCode() {
        return cvvResponseCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Calls convertToTLV with emvTransData false, so the full built string is kept instead of
     * being replaced by the tags list.
     */
    @Override
    public String getEmvPayload() {
        return (getEmvTags().size() > 0) ? convertToTLV(getEmvTags(), false) : "";
    }

    public ArrayList<TLV> getEmvTags() {
        return emvTags;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String getID() {
        return this.getUniqueRef();
    }

    public InputMethod getInputMethod() {
        return inputMethod;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getResponseText() {
        return getDescription();
    }

    public String getSecureCardMerchantRef() {
        return secureCardMerchantRef;
    }

    /**
     * The status reported is the approval code, not the response code that isApproved checks.
     */
    @Override
    public String getStatus() {
        return getApprovalCode();
    }

    /**
     * Returns the same dateTime value as getDateTime.
     */
    public String getTransactionDate() {
        return this.dateTime;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    /**
     * Matches "A" ignoring case, and a null code counts as not approved.
     */
    @Override
    public boolean isApproved() {
        return (getCode() != null) ? getCode().equalsIgnoreCase("A") : false;
    }

    /**
     * Always false, so partial approval is never reported.
     */
    @Override
    public boolean isPartiallyApproved() {
        return false;
    }

    /**
     * Matches substrings, so an entry containing the tag anywhere counts. An empty list returns
     * false.
     */
    public boolean listContainsTag(String tag, List<String> list) {
        for (String str : list) {
            if (str.contains(tag)) {
                return true;
            }
        }

        return false;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setAuthorizedAmount(BigDecimal authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public void setAvsResponseCode(String avsResponseCode) {
        this.avsResponseCode = avsResponseCode;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardReferenceNumber(String cardReferenceNumber) {
        this.cardReferenceNumber = cardReferenceNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCvvResponseCode(String cvvResponseCode) {
        this.cvvResponseCode = cvvResponseCode;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmvTags(ArrayList<TLV> emvTags) {
        this.emvTags = emvTags;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setInputMethod(InputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSecureCardMerchantRef(String secureCardMerchantRef) {
        this.secureCardMerchantRef = secureCardMerchantRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    /**
     * Only approvalCode, code and orderId are copied, each only when non-empty, so a response with
     * none of them yields an empty JSON object.
     */
    @Override
    public JsonElement toSecureObject() {
        JsonObject secure = new JsonObject();
        try {
            if (!TextUtils.isEmpty(approvalCode)) {
                secure.addProperty("approvalCode", approvalCode);
            }
            if (!TextUtils.isEmpty(getCode())) {
                secure.addProperty("code", code);
            }
            if (!TextUtils.isEmpty(getOrderId())) {
                secure.addProperty("orderId", getOrderId());
            }

        } catch (Exception ex) {

        }
        return secure;
    }
}
