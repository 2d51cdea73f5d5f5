/*
 * Turns an AnyPayTransaction into a JSON request object for each gateway operation. Auth-only
 * reuses the sale path. Capture, void, reverse-auth and referenced credits go through
 * BuildGenericUpdate, which writes only the reference transaction number. A credit with no
 * reference id is built like a sale. BuildSale writes card, cardholder and address fields into the
 * XMLTrans object it looks up under XMLRequest, plus optional split-funding fields taken from the
 * transaction or terminal configuration.
 */
package com.dorvarex.android.sdk.endpoints.propay;

import android.text.TextUtils;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.Amount;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PropayJsonTransactionBuilder {

	public JSONObject BuildAuthOnly(AnyPayTransaction t) {
		return BuildSale(t);
	}

	public JSONObject BuildCapture(AnyPayTransaction t) {
		return BuildGenericUpdate(t);
	}

	public JSONObject BuildCredit(AnyPayTransaction t) {
		// The gateway reference id wins and the internal id is the fallback; an empty result means
		// there is no earlier transaction to refer to.
		String refTransId = !TextUtils.isEmpty(t.getRefTransactionId()) ? t.getRefTransactionId() : t.getRefTransactionInternalId();

		if (!TextUtils.isEmpty(refTransId)) {
			return BuildGenericUpdate(t);
		}
		else {
			return BuildSale(t);
		}
	}

	public JSONObject BuildReverseAuth(AnyPayTransaction t) {
		return BuildGenericUpdate(t);
	}

	public JSONObject BuildSale(AnyPayTransaction t) {
		final JSONObject request = CreateBaseRequest(t);

		try {
			final JSONObject xmlTrans = request.getJSONObject("XMLRequest").getJSONObject("XMLTrans");

			// Encrypted track data takes precedence: when it is present, the keyed card number,
			// expiry and CVV2 are not written.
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

			// Split fields are considered when the terminal's SplitFundingMode equals Auto in any
			// letter case, or when the transaction's own configuration has a SplitFundingAmount.
			// Because && binds before ||, the null check guards only the second test.
			if ( //auto split funding
					Terminal.getInstance().getAppliedConfiguration().getPropertyAsString(
							"SplitFundingMode", "").equalsIgnoreCase("Auto") ||
						t.getConfiguration() != null && !TextUtils.isEmpty(t.getConfiguration().getPropertyAsString(
							"SplitFundingAmount"))) {
				Amount splitFundingAmount = getSplitFundingAmount(t);

				// A null amount means no split source was configured, so no split keys are
				// written.
				if (splitFundingAmount != null) {
					// The decimal point is removed from the amount's text, so a form such as 5.00
					// is sent as 500. The receiving account number comes from the terminal
					// configuration.
					xmlTrans.put("secondaryAmount", splitFundingAmount.toString().replace(".", ""));
					xmlTrans.put("recAccntNumSpecified", true);
					xmlTrans.put("recAccntNum", Terminal.getInstance().getAppliedConfiguration().getPropertyAsString("SplitFundingAccountNumber"));
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
			// Wrapped and rethrown so the caller gets no half-filled sale request, whereas
			// BuildGenericUpdate only logs and returns what it has.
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
			String refTrans = !TextUtils.isEmpty(t.getRefTransactionId()) ? t.getRefTransactionId() : t.getRefTransactionInternalId();

			// transNum is written only when a reference exists; otherwise the base request is
			// returned unchanged.
			if (!TextUtils.isEmpty(refTrans)) {
				xmlTrans.put("transNum", refTrans);
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}

		return request;
	}

	private static JSONObject CreateBaseRequest(Transaction t) {
		AnyPayTransaction anypayTrans = (AnyPayTransaction)t;
		final JSONObject request = new JSONObject();

		return request;
	}

	/**
	 * Maps the SDK type to a gateway code. Sale is 04, or 33 when split funded; auth-only is 05;
	 * capture is 06; reverse-auth, refund and void are all 07. Any other type throws
	 * IllegalArgumentException.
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

	/**
	 * Returns null when neither a transaction SplitFundingAmount nor a SplitFundingRate is
	 * configured, and in that case no split fields are added.
	 */
	private static Amount getSplitFundingAmount(AnyPayTransaction transaction) {
		// A per-transaction SplitFundingAmount overrides the terminal-wide SplitFundingRate.
		Amount splitFundingAmount = transaction.getConfiguration() != null && !TextUtils.isEmpty(transaction.getConfiguration().getPropertyAsString("SplitFundingAmount"))
				? transaction.getConfiguration().getPropertyAsAmount("SplitFundingAmount")
				: Terminal.getInstance().getAppliedConfiguration().getPropertyAsAmount("SplitFundingRate");

		if (splitFundingAmount == null) {
			return null;
		}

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
			// A percentage source is multiplied into the transaction amount and the result is
			// rounded to two decimal places.
			fundingAmount = transactionAmount.multiplyBy(splitFundingAmount).setScale(2);//round to 2 decimal places
		}
		else {
			fundingAmount = new Amount(splitFundingAmount);

			// a fixed split never exceeds the transaction amount
			if (fundingAmount.isGreaterThan(transactionAmount)) {
				// For example, a fixed 80.00 split against a 50.00 transaction yields 50.00.
				fundingAmount = new Amount(transactionAmount);
			}
		}

		return fundingAmount;
	}
}
