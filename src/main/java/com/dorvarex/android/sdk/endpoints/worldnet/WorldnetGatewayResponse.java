/*
 * Adapts a core gateway response into the SDK's GatewayResponse view, reading each field straight
 * from the wrapped CoreResponse. Sale and refund results are turned into an EMV TLV payload
 * through CoreUtil, and a refund is first copied into a sale response for that conversion.
 * toSecureObject serializes the response to JSON and overwrites card number, CVV, expiry and
 * cardholder fields before the object is handed out. Nothing here modifies the wrapped response,
 * so every getter reflects its current fields.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import com.dorvarex.android.sdk.TLVParseException;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.util.Amount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.ResponseJson;

public class WorldnetGatewayResponse implements GatewayResponse {

    /**
     * Source of every value this class returns; assigned in the constructor.
     */
    CoreResponse response;

    public WorldnetGatewayResponse( CoreResponse response){
        this.response = response;
    }


    @Override
    public String getApprovalCode(){
        return response.approvalCode;
    }


    @Override
    public Amount getApprovedAmount(){
        // Builds a fresh Amount from the raw amount on each call.
        return new Amount(response.amount);
    }


    public String getCardHolderName(){
        return response.cardHolderName;
    }


    public String getCardNumber(){
        return response.cardNumber;
    }


    public String getCardReferenceNumber(){
        // Always null; callers must handle a missing value.
        return null;
    }


    public String getCardType(){
        return response.cardType;
    }


    public String getCurrency(){
        // Always null; callers must handle a missing value.
        return null;
    }


    @Override
    public String getEmvPayload() throws Exception {
        // Stays empty when the response is neither a sale nor a refund.
        String payload = "";

        if(response instanceof CoreSaleResponse) {

            CoreSaleResponse saleResponse = null;
            try {
                saleResponse = ( CoreSaleResponse) response;
                payload = CoreUtil.convertToTLV(saleResponse, false).data;
            } catch (Exception e) {
                // Any conversion failure is rethrown as a TLVParseException that carries only the
                // original message.
                throw new TLVParseException(e.getLocalizedMessage());
            }
        }else if( response instanceof  CoreRefundResponse){
            try{
                // Copy the refund's EMV data into a sale response so it can be converted to TLV
               CoreSaleResponse adapted = new CoreSaleResponse();
               // Only emvData and responseCode are carried over, and every other sale field keeps
               // its default for the conversion.
               adapted.emvData = ((CoreRefundResponse) response).emvData;
               adapted.responseCode = response.responseCode;

               payload = CoreUtil.convertToTLV(adapted, false).data;
            }
            catch (Exception e) {
                throw new TLVParseException(e.getLocalizedMessage());
            }
        }
        return payload;
    }


    public String getExpiryDate(){ return response.expiryDate; }


    @Override
    public String getID(){
        return response.transactionId;
    }


    @Override
    public String getResponseText(){
        return response.responseText;
    }


    @Override
    public String getStatus(){ return response.approvalCode; }


    @Override
    public boolean isApproved(){
        // Approval depends on the response code alone: "A" or "a" gives true, and any other value
        // or null gives false.
        String status = response.responseCode;

        if( status != null ){
            return status.equalsIgnoreCase("A");
        }

        return false;
    }


    @Override
    public boolean isPartiallyApproved(){
        return false;
    }


    @Override
    public JsonElement toSecureObject(){
        // Starts as an empty object, so a null response or a parse failure yields an empty object
        // rather than null.
        JsonObject jsonObject = new JsonObject();
        try {
            if (response != null) {
                ResponseJson responseJson = response;
                jsonObject = JsonParser.parseString(responseJson.toJson()).getAsJsonObject();

                // Each sensitive key is checked in both spellings, and only keys already present
                // are overwritten, so no placeholders are added to objects that lacked them.
                if (jsonObject.has("cardNumber")) {
                    jsonObject.addProperty("cardNumber", "****");
                }
                if (jsonObject.has("CardNumber")) {
                    jsonObject.addProperty("CardNumber", "****");
                }
                if (jsonObject.has("cvv")) {
                    jsonObject.addProperty("cvv", "**");
                }
                if (jsonObject.has("CVV2")) {
                    jsonObject.addProperty("CVV2", "**");
                }
                if (jsonObject.has("maskedPan")) {
                    jsonObject.addProperty("maskedPan", "****");
                }
                if (jsonObject.has("maskedPAN")) {
                    jsonObject.addProperty("maskedPAN", "****");
                }
                if (jsonObject.has("cardExpiryMonth")) {
                    jsonObject.addProperty("cardExpiryMonth", "**");
                }
                if (jsonObject.has("cardExpiryYear")) {
                    jsonObject.addProperty("cardExpiryYear", "**");
                }
                if (jsonObject.has("cardholderName")) {
                    jsonObject.addProperty("cardholderName", "**");
                }
                if (jsonObject.has("cardHolderName")) {
                    jsonObject.addProperty("cardHolderName", "**");
                }
            }
        } catch (Exception e) {
        }
        // Exceptions are caught and dropped, so the caller receives whatever object was built
        // before the failure.
        return jsonObject;
    }
}
