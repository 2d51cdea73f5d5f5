/*
 * Builds nested request objects for the XML gateway: an outer XMLRequest holding credentials and
 * terminal id, and an inner XMLTrans holding the operation fields. CreateBaseRequest fills this
 * shared frame from the transaction's PropayEndpoint, its type, its amount and its invoice.
 * BuildSale then adds card data, and BuildGenericUpdate adds a reference number for capture, void,
 * reverse-auth and referenced credit. BuildFetchTransactions builds a standalone listing request
 * that needs no transaction.
 */
package com.dorvarex.android.sdk.endpoints.propay;

import android.text.TextUtils;

import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.Amount;

import org.json.JSONObject;

public class PropayXmlTransactionBuilder {
	private LogStream log = LogStream.withContext("ProPayEndpoint").withType("endpoint");

	public JSONObject BuildAuthOnly(AnyPayTransaction t) {
		return BuildSale(t);
	}

	public JSONObject BuildCapture(AnyPayTransaction t) {
		return BuildGenericUpdate(t);
	}

	public JSONObject BuildCredit(AnyPayTransaction t) {
		// The gateway reference id wins over the internal id; with neither, the credit is sent
		// with card data like a sale.
		String refTransId = !TextUtils.isEmpty(t.getRefTransactionId()) ? t.getRefTransactionId() : t.getRefTransactionInternalId();

		if (!TextUtils.isEmpty(refTransId)) {
			return BuildGenericUpdate(t);
		}
		else {
			return BuildSale(t);
		}
	}

	/**
	 * Takes the credentials and account as arguments instead of going through CreateBaseRequest,
	 * and fixes the transaction type at 34. The ledger name is sent as Comment1 only when it is
	 * not empty.
	 */
	public JSONObject BuildFetchTransactions(String certStr, String termId, String accountNum, String ledgerName) {
		final JSONObject request = new JSONObject();

		try {
			final JSONObject xmlRequest = new JSONObject();
			xmlRequest.put("certStr", certStr);
			xmlRequest.put("termid", termId);
			xmlRequest.put("class","partner");

			final JSONObject xmlTrans = new JSONObject();
			xmlTrans.put("transType", "34");
			xmlTrans.put("accountNum", accountNum);

			if (!TextUtils.isEmpty(ledgerName)) {
				xmlTrans.put("Comment1", ledgerName);
			}

			xmlRequest.put("XMLTrans", xmlTrans);
			// XMLRequest is attached last, so if any put throws, the caller gets an empty object.
			request.put("XMLRequest",xmlRequest);
		} catch (Exception ex) {
			log.exception(ex);
		}

		return request;
	}

	public JSONObject BuildReverseAuth(AnyPayTransaction t) {
		return BuildGenericUpdate(t);
	}

	public JSONObject BuildSale(AnyPayTransaction t) {
		final JSONObject request = CreateBaseRequest(t);

		try {
			final JSONObject xmlTrans = request.getJSONObject("XMLRequest").getJSONObject("XMLTrans");

			// Encrypted track data takes precedence over the keyed card number, expiry and CVV2.
			if (t.getEncryptedTrack2Data() != null) {
				xmlTrans.put("encryptedTrackData", t.getEncryptedTrack2Data());
				xmlTrans.put("encryptingDeviceType", "BBPOS");
				xmlTrans.put("keySerialNumber", t.getTrackKsn());
			} else {
				xmlTrans.put("ccNum", t.getCardNumber());
				xmlTrans.put("expDate", t.getCardExpiryMonth() + t.getCardExpiryYear());
				xmlTrans.put("CVV2", t.getCVV2());
			}

			xmlTrans.put("cardholderName", t.getCardholderName());
			xmlTrans.put("addr", t.getAddress());
			xmlTrans.put("Zip", t.getPostalCode());
		} catch (Exception e) {
			log.exception(e);
			// Rethrown after logging so a failure to assemble a sale stops the caller. Unlike the
			// JSON builder, no split-funding fields are added here.
			throw new RuntimeException(e);
		}

		return request;
	}

	public JSONObject BuildVoid(AnyPayTransaction t) {
		return BuildGenericUpdate(t);
	}

	private JSONObject BuildGenericUpdate(AnyPayTransaction t) {
		final JSONObject request = CreateBaseRequest(t);
		try {
			final JSONObject xmlTrans = request.getJSONObject("XMLRequest").getJSONObject("XMLTrans");
			// The reference id falls back to the internal id; transNum is omitted when both are
			// empty.
			String refTrans = !TextUtils.isEmpty(t.getRefTransactionId()) ? t.getRefTransactionId() : t.getRefTransactionInternalId();

			if (!TextUtils.isEmpty(refTrans)) {
				xmlTrans.put("transNum", refTrans);
			}
		} catch (Exception ex) {
			log.exception(ex);
		}

		return request;
	}

	private static JSONObject CreateBaseRequest(Transaction t) {
		AnyPayTransaction anypayTrans = (AnyPayTransaction)t;
		final JSONObject request = new JSONObject();

		try {
			final JSONObject xmlRequest = new JSONObject();
			// The transaction's endpoint must be a PropayEndpoint. Otherwise the cast throws, the
			// error is logged and an empty request is returned, which then makes BuildSale throw
			// when it looks up XMLRequest.
			xmlRequest.put("certStr", ((PropayEndpoint)anypayTrans.getEndpoint()).certStr);
			xmlRequest.put("termid", ((PropayEndpoint)anypayTrans.getEndpoint()).terminalId);
			xmlRequest.put("class", "partner");

			final JSONObject xmlTrans = new JSONObject();
			// Split funding is always passed as false here, so a sale is sent with code 04.
			xmlTrans.put("transType", getTransactionType(t.getTransactionType(), false));
			xmlTrans.put("accountNum", ((PropayEndpoint)anypayTrans.getEndpoint()).accountNum);

			if (!TextUtils.isEmpty(anypayTrans.getInvoiceNumber())){
				xmlTrans.put("invNum", anypayTrans.getInvoiceNumber());
			}
			if (anypayTrans.getTotalAmount() != null) {
				// The amount is sent in cents through toCents and left out when the total is null;
				// the invoice number is likewise left out when empty.
				xmlTrans.put("amount", anypayTrans.getTotalAmount().toCents());
			}

			xmlRequest.put("XMLTrans", xmlTrans);
			request.put("XMLRequest",xmlRequest);
		} catch (Exception ex) {
			LogStream.withContext("ProPayEndpoint").withType("endpoint").exception(ex);
		}

		return request;
	}

	/**
	 * Sale is 04, or 33 when split funded; auth-only is 05; capture is 06; reverse-auth, refund
	 * and void share 07. Any other type throws IllegalArgumentException.
	 */
	private static String getTransactionType(TransactionType type, boolean splitFunding) {
		String transType;

		switch (type) {
			case SALE:
				// split funded sales use their own transaction type
				transType = splitFunding ? "33" : "04";
				break;
			case AUTHONLY:
				transType = "05";
				break;
			case CAPTURE:
				transType = "06";
				break;
			case REVERSEAUTH:
			case REFUND:
			case VOID:
				transType = "07";
				break;
			default:
				throw new IllegalArgumentException("There is no mapping for the sent transaction type of " + type.toString());
		}

		return transType;
	}

	private static Amount getSplitFundingAmount(AnyPayTransaction transaction) {
		// Starts from a zero Amount, to which the percentage-or-fixed rule below is applied.
		Amount splitFundingAmount = new Amount("0");

		Amount transactionAmount;
		// The approved amount is preferred over the requested total whenever it is known.
		if (transaction.getApprovedAmount() != null) {
			transactionAmount = transaction.getApprovedAmount();
		}
		else {
			transactionAmount = transaction.getTotalAmount();
		}

		Amount fundingAmount;
		if (splitFundingAmount.isPercentageType()) {
			fundingAmount = transactionAmount.multiplyBy(splitFundingAmount).setScale(2);//round to 2 decimal places
		}
		else {
			fundingAmount = new Amount(splitFundingAmount);

			// a fixed split never exceeds the transaction amount
			if (fundingAmount.isGreaterThan(transactionAmount)) {
				// A fixed split larger than the transaction amount is replaced by that amount; for
				// example, 80.00 against 50.00 gives 50.00.
				fundingAmount = new Amount(transactionAmount);
			}
		}

		return fundingAmount;
	}
}
