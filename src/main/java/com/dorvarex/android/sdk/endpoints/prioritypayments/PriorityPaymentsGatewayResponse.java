/*
 * Wraps a JSON reply from the Priority Payments gateway and exposes its fields through
 * GatewayResponse. Both constructors run parse, which keeps the root as a JsonObject; a null,
 * empty, malformed or non-object string is logged and leaves rawResponse as it was. Each getter
 * reads a field inside a catch-all and returns null or false when the field is missing, has the
 * wrong type or nothing was parsed. getEmvPayload falls back to a fixed tag chosen from the
 * status, and toSecureObject returns a masked deep copy.
 */
package com.dorvarex.android.sdk.endpoints.prioritypayments;

import android.text.TextUtils;
import android.util.Base64;

import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.ByteArrayTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;

public class PriorityPaymentsGatewayResponse implements GatewayResponse {
    /**
     * Transient, so Java and Gson serialization of this object skip the logger.
     */
    private transient LogStream log = LogStream.withContext("PriorityPaymentsEndpoint").withType("endpoint");

    /**
     * Null when parsing failed; the accessors below then catch the resulting NullPointerException
     * and return their default.
     */
    private JsonObject rawResponse;

    public PriorityPaymentsGatewayResponse(String response) {
        parse(response);
    }

    @Override
    public boolean isApproved() {
        try {
            // Compared ignoring case, so "APPROVED" or "approved" also count as approved.
            return rawResponse.get("status").getAsString().equalsIgnoreCase("Approved");
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public Amount getApprovedAmount() {
        try {
            // The amount is read as text and handed to Amount; a missing field or any exception
            // from Amount yields null.
            return new Amount(rawResponse.get("amount").getAsString());
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public String getApprovalCode() {
        try {
            return rawResponse.get("authCode").getAsString();
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Joins authMessage and details with " - ". With authMessage "Declined" and details ["Card
     * expired", "Retry"] the result is "Declined - Card expired, Retry"; with details "Bad CVV" it
     * is "Declined - Bad CVV". A missing authMessage returns null even when details exist.
     */
    @Override
    public String getResponseText() {
        try {
            String responseText = rawResponse.get("authMessage").getAsString();
            if (rawResponse.has("details")) {
                String detailString = "";
                JsonElement detailsNode = rawResponse.get("details");

                // Only primitive elements contribute text; nested objects and arrays are skipped.
                if (detailsNode instanceof JsonArray) {
                    JsonArray detailsArrayNode = (JsonArray) rawResponse.get("details");
                    for (int i = 0; i < detailsArrayNode.size(); i++) {
                        JsonElement currentNode = detailsArrayNode.get(i);
                        if (currentNode instanceof JsonPrimitive) {
                            detailString += currentNode.getAsString();
                            if (i < detailsArrayNode.size() - 1)
                                detailString += ", ";
                        }
                    }
                } else {
                    JsonElement detailsValueNode = rawResponse.get("details");
                    if (detailsValueNode instanceof JsonPrimitive)
                        detailString = rawResponse.get("details").getAsString();
                }

                // No suffix is added when the details yield no text, e.g. an empty array or an
                // object value.
                if (!TextUtils.isEmpty(detailString)) {
                    responseText += " - " + detailString;
                }
            }

            return responseText;
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public String getID() {
        try {
            return rawResponse.get("id").getAsString();
        } catch (Exception ex) {
        }
        return null;
    }
    
    /**
     * Not part of GatewayResponse; callers need this concrete type to read the payment token.
     */
    public String getPaymentToken() {
        try {
            return rawResponse.get("paymentToken").getAsString();
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * A non-empty cardAccount.emvData is Base64-decoded and returned as hex text from
     * ByteArrayTools. An empty or absent emvData falls back to emvTagFromStatus. No cardAccount,
     * or a cardAccount that is not an object, gives null.
     */
    @Override
    public String getEmvPayload() {
        try {
            if (rawResponse.has("cardAccount")) {
                JsonObject cardAccount = rawResponse.getAsJsonObject("cardAccount");
                if (cardAccount.has("emvData")) {
                    String strEmvData = cardAccount.get("emvData").getAsString();
                    if (!TextUtils.isEmpty(strEmvData)) {
                        byte[] emvData = Base64.decode(strEmvData, Base64.DEFAULT);
                        return ByteArrayTools.byteArrayToHexString(emvData);
                    } else {
                        return emvTagFromStatus();
                    }
                } else {
                    return emvTagFromStatus();
                }
            }
            return null;
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public boolean isPartiallyApproved() {
        return false;
    }

    public JsonObject getResponseJson() {
        return rawResponse;
    }

    /**
     * Maps Approved, Declined and Referral (ignoring case) to fixed hex strings; any other or
     * missing status gives null.
     */
    private String emvTagFromStatus() {
        String emvTag = null;
        if (!TextUtils.isEmpty(getStatus())) {
            if (getStatus().equalsIgnoreCase("Approved"))
                emvTag = "8A023030";
            else if (getStatus().equalsIgnoreCase("Declined"))
                emvTag = "8A023035";
            else if (getStatus().equalsIgnoreCase("Referral"))
                emvTag = "8A023031";
        }
        return emvTag;
    }

    @Override
    public String getStatus() {
        try {
            return rawResponse.get("status").getAsString();
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * True for a null status or any status outside the three that emvTagFromStatus maps, i.e.
     * exactly when that fallback would return null.
     */
    public boolean isUnexpectedStatus() {
        return getStatus() == null || (!getStatus().equalsIgnoreCase("Approved") &&
                !getStatus().equalsIgnoreCase("Declined") &&
                !getStatus().equalsIgnoreCase("Referral"));
    }

    /**
     * Empty input is rejected with an exception so it reaches the same logging as malformed JSON.
     * JsonParser accepts any JSON value, so the cast to JsonObject is what rejects arrays and
     * primitives.
     */
    public void parse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                throw new RuntimeException("Response cannot be empty.");
            }

            JsonElement rootNode = JsonParser.parseString(response);
            rawResponse = (JsonObject) rootNode;
        } catch (Exception ex) {
            log.exception("Cannot build PropayGatewayResponse from " + response, ex);
        }
    }

    /**
     * Masks card fields in a deep copy so rawResponse keeps its values. Only top-level keys are
     * checked, each under both spellings the gateway may use. When nothing was parsed an empty
     * object is returned.
     */
    @Override
    public JsonElement toSecureObject() {
        JsonObject secPayload = new JsonObject();
        try {
            if (rawResponse != null) {
                secPayload = rawResponse.deepCopy();
                if (secPayload.has("cardNumber"))
                    secPayload.addProperty("cardNumber", "****");

                if (secPayload.has("CardNumber"))
                    secPayload.addProperty("CardNumber", "****");

                if (secPayload.has("cvv"))
                    secPayload.addProperty("cvv", "**");

                if (secPayload.has("CVV2"))
                    secPayload.addProperty("CVV2", "**");

                if (secPayload.has("maskedPan"))
                    secPayload.addProperty("maskedPan", "****");

                if (secPayload.has("maskedPAN"))
                    secPayload.addProperty("maskedPAN", "****");

                if (secPayload.has("cardExpiryMonth"))
                    secPayload.addProperty("cardExpiryMonth", "**");

                if (secPayload.has("cardExpiryYear"))
                    secPayload.addProperty("cardExpiryYear", "**");

                if (secPayload.has("cardholderName"))
                    secPayload.addProperty("cardholderName", "**");

                if (secPayload.has("cardHolderName"))
                    secPayload.addProperty("cardHolderName", "**");
            }
        } catch (Exception ex) {}
        return secPayload;
    }

    /**
     * Converts the org.json object to Gson through its string form.
     */
    public PriorityPaymentsGatewayResponse(JSONObject rawRequest) {
        rawResponse = (JsonObject) JsonParser.parseString(rawRequest.toString());
        parse(rawRequest.toString());
    }
}
