/*
 * Two fixed lookup tables turn gateway code strings into readable texts: responseCodes for the
 * JSON API's result codes and status for the XML API's status codes.
 */
package com.dorvarex.android.sdk.endpoints.propay;

import java.util.HashMap;
import java.util.Map;

/**Texts of the gateway's result codes (JSON API) and status codes (XML API)*/
public class PropayDictionaries {
    /**
     * Both "00" and "0" map to Success, so a result code reads the same with or without its
     * leading zero; get returns null for a code that is not listed.
     */
    public static final Map<String, String> responseCodes = new HashMap<String, String>() {{
        put("00", "Success");
        put("0", "Success");
        put("58", "Declined");
        put("25", "Invalid amount");
        put("48", "Invalid card number");
        put("49", "Invalid expiration date");
        put("51", "Insufficient funds");
        put("100", "Transaction not found");
        put("101", "Invalid session");
    }};

    /**
     * Some codes share a meaning with responseCodes but have their own text: "58" is "Credit card
     * declined" here, and not found is "79" rather than "100".
     */
    public static final Map<String, String> status = new HashMap<String, String>() {{
        put("00", "Success");
        put("58", "Credit card declined");
        put("59", "User not authenticated");
        put("61", "Amount exceeds single transaction limit");
        put("62", "Amount exceeds monthly volume limit");
        put("79", "Transaction not found");
    }};
}
