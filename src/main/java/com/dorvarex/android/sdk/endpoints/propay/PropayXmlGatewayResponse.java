/*
 * Wraps an XML gateway reply. parse converts the XML to org.json with XmlToJson and keeps only the
 * XMLTrans object under XMLResponse. Each getter reads one string key from that object and returns
 * null or false when the key is missing or parsing failed. Approval depends on a status of 00, and
 * toSecureObject turns the kept object into a Gson tree.
 */
package com.dorvarex.android.sdk.endpoints.propay;

import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.Amount;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONObject;

public class PropayXmlGatewayResponse implements GatewayResponse {
	/**
	 * Null until parse succeeds; each accessor relies on its catch block to turn that into null or
	 * false.
	 */
	private JSONObject responseJson;
	private transient LogStream log = LogStream.withContext("PriorityPaymentsEndpoint").withType("endpoint");


	public PropayXmlGatewayResponse(String xml) {
		parse(xml, null);
	}

	public PropayXmlGatewayResponse(String xml, Transaction request) {
		parse(xml, request);
	}

	@Override
	public String getApprovalCode() {
		try {
			return responseJson.getString("authCode");
		} catch (Exception ignored) { }

		return null;
	}

	@Override
	public Amount getApprovedAmount() {
		try {
			return new Amount(responseJson.getString("amount"));
		} catch (Exception ignored) { }
		return null;
	}

	@Override
	public String getEmvPayload() {
		log.warning("EMV payload not yet implemented pending docs.");
		return null;
	}

	@Override
	public String getID() {
		try {
			return responseJson.getString("id");
		} catch (Exception ignored) { }
		return null;
	}

	public JSONObject getResponseJson() {
		return responseJson;
	}

	@Override
	public String getResponseText() {
		try {
			return responseJson.getString("authMessage");
		} catch (Exception ignored) { }
		return null;
	}

	public String getSessionToken() {
		return getStringProperty("sessionToken");
	}

	@Override
	public String getStatus() {
		try {
			// The raw status text is looked up in PropayDictionaries.status, while isApproved
			// reads the same key directly.
			return PropayDictionaries.status.get(responseJson.getString("status"));
		} catch (Exception ignored) { }
		return null;
	}

	public String getStringProperty(String path) {
		try {
			if (responseJson.has(path)) {
				return responseJson.getString(path);
			}
		} catch (Exception ignored) { }
		return null;
	}

	@Override
	public boolean isApproved() {
		try {
			// The comparison ignores letter case; any other status, or none at all, counts as not
			// approved.
			return responseJson.getString("status").equalsIgnoreCase("00") ? true : false;
		} catch (Exception ignored) { }

		return false;
	}

	@Override
	public boolean isPartiallyApproved() {
		return false;
	}

	public void parse(String responseString, Transaction requestItem) {
		try {
			XmlToJson.Builder builder = new XmlToJson.Builder(responseString);
			XmlToJson xmlToJson = builder.build();
			JSONObject jsonObject = xmlToJson.toJson();
			// Anything outside XMLResponse/XMLTrans is discarded. If either level is missing,
			// getJSONObject throws and responseJson keeps its previous value.
			jsonObject = jsonObject.getJSONObject("XMLResponse").getJSONObject("XMLTrans");
			responseJson = jsonObject;
		} catch (Exception ex) {
			log.exception("Cannot build PropayGatewayResponse from " + responseString, ex);
		}
	}

	@Override
	public JsonElement toSecureObject() {
		// no secure keys to mask out
		if (responseJson != null) {
			Gson gson = new Gson();
			// Gson cannot take an org.json object directly, so the object is written to text and
			// parsed back; no keys are masked.
			return gson.fromJson(responseJson.toString(), JsonElement.class);
		}
		return new JsonObject();
	}
}
