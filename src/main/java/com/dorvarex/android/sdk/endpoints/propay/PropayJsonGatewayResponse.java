/*
 * Wraps a JSON gateway reply in the GatewayResponse interface. Each constructor hands the text to
 * parse, which stores it as a Gson JsonObject. Every getter then reads fixed keys from that one
 * shared object inside a try block, so a missing key, a wrong type or an unparsed reply gives null
 * or false instead of an exception. When a request transaction is passed, its total is stored in
 * the same object so the approved amount can be reported later. toSecureObject returns a masked
 * copy of the reply.
 */
package com.dorvarex.android.sdk.endpoints.propay;

import android.text.TextUtils;

import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.Amount;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PropayJsonGatewayResponse implements GatewayResponse {
	/**
	 * Holds the parsed reply and stays null in the string constructors when parse fails, which
	 * sends each getter into its catch block.
	 */
	private JsonObject rawResponse;
	/**
	 * Marked transient so Java serialization and Gson skip the logger when this object is
	 * serialized.
	 */
	private transient LogStream log = LogStream.withContext("PropayJsonGatewayResponse").withType("endpoint");


	public PropayJsonGatewayResponse(String response) {
		parse(response, null);
	}

	public PropayJsonGatewayResponse(String response, Transaction request) {
		parse(response, request);
	}

	public PropayJsonGatewayResponse(JSONObject responseJson) {
		// rawResponse is set here before parse runs, so this constructor already holds the
		// converted object before parse assigns it again.
		rawResponse = (JsonObject) JsonParser.parseString(responseJson.toString());
		parse(responseJson.toString(), null);
	}

	@Override
	public String getApprovalCode() {
		try {
			return rawResponse.get("AuthorizationCode").getAsString();
		} catch (Exception ignored) {
			return null;
		}
	}

	@Override
	public Amount getApprovedAmount() {
		try {
			// _amount is never sent by the server; parse copies it from the request, so without a
			// request transaction this returns null.
			return new Amount(rawResponse.get("_amount").getAsString());
		} catch (Exception ignored) {
			return null;
		}
	}

	@Override
	public String getEmvPayload() {
		try {
			// Joins the response code, issuer authentication data, both script templates and
			// TlvData in that fixed order, and skips values that are JSON null. A missing
			// EmvResponsePayload logs an error and returns null.
			JsonObject emvTags = rawResponse.getAsJsonObject("EmvResponsePayload");

			if (emvTags != null) {
				String toReturn = "";

				if (!(emvTags.get("EmvResponseCode") instanceof JsonNull)) {
					toReturn += emvTags.get("EmvResponseCode").getAsString();
				}

				if (!(emvTags.get("EmvIssuerAuthenticationData") instanceof JsonNull)) {
					toReturn += emvTags.get("EmvIssuerAuthenticationData").getAsString();
				}

				if (!(emvTags.get("EmvIssuerScriptTemplate1") instanceof JsonNull)) {
					toReturn += emvTags.get("EmvIssuerScriptTemplate1").getAsString();
				}

				if (!(emvTags.get("EmvIssuerScriptTemplate2") instanceof JsonNull)) {
					toReturn += emvTags.get("EmvIssuerScriptTemplate2").getAsString();
				}

				if (!(emvTags.get("TlvData") instanceof JsonNull)) {
					toReturn += emvTags.get("TlvData").getAsString();
				}

				// Strips any literal null text left in the joined string before it is returned.
				return toReturn.replace("null","");
			} else {
				log.error("No emv tags in server response.  EmvResponsePayload is null or empty.");
			}
		} catch (Exception ex) {
			log.exception(ex);
		}

		return null;
	}

	@Override
	public String getID() {
		try {
			// An absent AttemptNumber gives an empty string, while a value that cannot be read as
			// an int throws and ends in null; for example, 3 becomes "3".
			if (rawResponse.has("AttemptNumber")) {
				return Integer.toString(rawResponse.get("AttemptNumber").getAsInt());
			}
			return "";
		} catch (Exception ex) {
			log.exception(ex);
		}

		return null;
	}

	public JsonObject getResponseJson() {
		return rawResponse;
	}

	@Override
	public String getResponseText() {
		try {
			return rawResponse.getAsJsonObject("Result").get("ResultMessage").getAsString();
		} catch (Exception ignored) {
			return null;
		}
	}

	public String getSessionToken() {
		return getStringProperty("sessionToken");
	}

	@Override
	public String getStatus() {
		try {
			// Looks up the text of Result.ResultCode in PropayDictionaries.responseCodes, so this
			// method and isApproved read the same field.
			return PropayDictionaries.responseCodes.get(rawResponse.getAsJsonObject("Result").get("ResultCode").getAsString());
		} catch (Exception ex) {
			log.exception(ex);
		}
		return null;
	}

	public String getStringProperty(String path) {
		try {
			// Only top-level keys are checked; a path naming a nested value is treated as one
			// literal key.
			if (rawResponse.has(path)) {
				return rawResponse.get(path).getAsString();
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	@Override
	public boolean isApproved() {
		try {
			// Approval means Result.ResultCode reads as integer 0. A missing Result object throws
			// and yields false, and a missing code short-circuits to false.
			return rawResponse.getAsJsonObject("Result").has("ResultCode") && rawResponse.getAsJsonObject("Result").get("ResultCode").getAsInt() == 0;
		} catch (Exception ex) {
			log.exception(ex);
		}

		return false;
	}

	@Override
	public boolean isPartiallyApproved() {
		// No partial-approval field is read, so this is false for every reply.
		return false;
	}

	public void parse(String response, Transaction request) {
		try {
			// Null or empty input is turned into an exception so it takes the same logging path as
			// malformed JSON, and rawResponse is left as it was.
			if (TextUtils.isEmpty(response)) {
				throw new RuntimeException("Response cannot be empty.");
			}

			rawResponse = JsonParser.parseString(response).getAsJsonObject();

			//add the original amount from the transaction request to the response
			if (request != null) {
				rawResponse.addProperty("_amount", request.getTotalAmount().toString());
			}
		} catch (Exception ex) {
			log.exception("Cannot build PropayGatewayResponse from " + response, ex);
		}
	}

	@Override
	public JsonElement toSecureObject() {
		JsonObject response = new JsonObject();

		try {
			if (rawResponse != null) {
				// Masks a deep copy so rawResponse keeps the real values for the getters. Only
				// top-level keys are masked, each in both of the spellings listed.
				response = rawResponse.deepCopy();

				// Mask fields as necessary for security reasons
				if (response.has("cardNumber")) {
					response.addProperty("cardNumber", "****");
				}
				if (response.has("CardNumber")) {
					response.addProperty("CardNumber", "****");
				}
				if (response.has("cvv")) {
					response.addProperty("cvv", "**");
				}
				if (response.has("CVV2")) {
					response.addProperty("CVV2", "**");
				}
				if (response.has("maskedPan")) {
					response.addProperty("maskedPan", "****");
				}
				if (response.has("maskedPAN")) {
					response.addProperty("maskedPAN", "****");
				}
				if (response.has("cardExpiryMonth")) {
					response.addProperty("cardExpiryMonth", "**");
				}
				if (response.has("cardExpiryYear")) {
					response.addProperty("cardExpiryYear", "**");
				}
				if (response.has("cardholderName")) {
					response.addProperty("cardholderName", "**");
				}
				if (response.has("cardHolderName")) {
					response.addProperty("cardHolderName", "**");
				}
			}
		} catch (Exception ignored) { }

		// An empty object is returned when nothing was parsed.
		return response;
	}
}
