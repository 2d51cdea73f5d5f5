/*
 * Builds card-payment requests for a JSON gateway, sends them with Retrofit over a shared OkHttp
 * builder, and reports results to listeners asynchronously. submitTransaction picks the path by
 * transaction type. Sales, authorizations, captures and refunds go through createTransactionObject
 * and are POSTed to the payment resource. Voids and auth reversals DELETE the referenced payment.
 * Every request carries Basic credentials from createHeaders. The static sequenceState is set
 * before a submission so the HTTP logger can tag its sessions, and the wrapping
 * PriorityPaymentsRequestListener clears it once a result is delivered.
 */
package com.dorvarex.android.sdk.endpoints.prioritypayments;

import android.text.TextUtils;

import com.dorvarex.android.sdk.AuthenticationListener;
import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.hacks.RetrofitNullOnEmptyConverterFactory;
import com.dorvarex.android.sdk.logging.LoggingInterceptor;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.CardholderVerificationMethod;
import com.dorvarex.android.sdk.models.EmvPayload;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.Base64;
import com.dorvarex.android.sdk.util.ByteArrayTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class PriorityPaymentsEndpoint implements Endpoint
{
	/**
	 * Static so that PriorityPaymentsLogger and PriorityPaymentsRequestListener, in the same
	 * package, log through the same stream as this class.
	 */
	transient static LogStream log = LogStream.withContext("PriorityPaymentsEndpoint").withType("endpoint");
	/**
	 * Step of the transaction flow that the HTTP logger attaches to each recorded session.
	 * submitTransaction sets it and PriorityPaymentsRequestListener resets it to null after the
	 * result is delivered. Being static, it is a single value shared by every instance and every
	 * submission in progress.
	 */
	transient static TransactionSequenceState sequenceState = null;

	protected static  SimpleDateFormat defaultDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.US);

	/**
	 * Logs at BODY level; PriorityPaymentsLogger decides what is actually recorded.
	 */
	private static LoggingInterceptor logging = new LoggingInterceptor(new PriorityPaymentsLogger()).setLevel(LoggingInterceptor.Level.BODY);
	/**
	 * Single builder behind every client that createWebService makes. The interceptor is added
	 * once in the static block below, so each client built from it logs.
	 */
	private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

	static {
		httpClient.addInterceptor(logging);
	}

	private static Gson gson;

	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// HTML escaping stays on (Gson's default)
		gson = gsonBuilder.create();
	}

	//Transaction attributes
	protected String merchantId;
	/**
	 * Defaults for the posData capability fields. pinCaptureCapability and partialApprovalSupport
	 * can be overridden per transaction by custom fields of the same name.
	 */
	protected String pinCaptureCapability = "Incapable";
	protected String deviceInputCapability = "ContactlessChip";
	protected String partialApprovalSupport = "NotSupported";

	//Developer
	protected String consumerKey;
	protected String secret;
	protected String flavor = "prod";

	//Endpoint attributes
	protected String gatewayUrl = "https://sandbox.api.mxmerchant.com/checkout/v3/";
	protected String serverDateFormat = "dd-MM-yyyy HH:mm:ss:SSS";

	/**
	 * Username and password are used for Basic auth only when consumerKey is empty.
	 */
	protected String username;
	protected String password;

	/**
	 * When true, string-valued custom fields of a transaction are copied onto the top level of the
	 * payment request last, overwriting keys built from the transaction.
	 */
	protected boolean enableJsonPassthru = false;
	/**
	 * Returned by getProvider and written by toSecureObject.
	 */
	protected String provider = "pps";
	protected Boolean debug = false;



	/**
	 * Turns a hex string of EMV data into Base64 and wraps it into lines of at most 64 characters
	 * joined by CRLF, with no trailing break. For example, input that gives 100 Base64 characters
	 * comes out as 64 characters, CRLF, then 36. The loop appends CRLF after each chunk, and
	 * setLength then drops the final two characters.
	 */
	private static String normalizeEmvStringForPriorityPayments(String emvDataStr) {
		byte[] emvBytes = ByteArrayTools.hexToByteArray(emvDataStr);
		String hexAsBase64Str = Base64.encodeBytes(emvBytes);
		//Line break every 64 characters
		StringBuilder sb = new StringBuilder();
		int start = 0;
		while (start < hexAsBase64Str.length()) {
			int end = start + 64;
			end = (end > hexAsBase64Str.length()) ? hexAsBase64Str.length() : end;
			sb.append(hexAsBase64Str.substring(start, end));
			sb.append("\r\n");
			start = end;
		}
		sb.setLength(sb.length()-2);
		return sb.toString();
	}


	/**
	 * Builds the JSON body for a sale, authorization, capture or refund from the transaction, the
	 * endpoint's defaults and the transaction's custom fields. Optional keys are written only when
	 * their source value is present, while tenderType, amount and posData are always set.
	 */
	private JSONObject createTransactionObject(AnyPayTransaction transaction) throws Exception {
		JSONObject request = new JSONObject();

		//Allow the transaction to override the merchant ID
		String merchantId = this.merchantId;
		// A non-empty merchant ID on the transaction wins over the endpoint's configured one.
		if (!TextUtils.isEmpty((transaction.getMerchantId()))) {
			merchantId = transaction.getMerchantId();
		}


		request.put("merchantId", merchantId);


		request.put("tenderType", "Card");

		JSONObject meta = new JSONObject(); //SDK metadata
		// meta is nested inside posData further down, not put on the request itself.
		meta.put("application", SDKManager.getAppName());
		meta.put("version", SDKManager.getAppVersion());

		if (transaction.getCardReader() != null) {
			request.put("device", transaction.getCardReader().getModelDisplayName());
			if (!TextUtils.isEmpty(transaction.getCardReader().firmwareVersion)) {
				meta.put("firmware", transaction.getCardReader().firmwareVersion);
			}
		}

		// Only AUTHONLY sends an authOnly flag; for every other type the key is absent.
		if (transaction.getTransactionType() == TransactionType.AUTHONLY) {
			request.put("authOnly",true);
		}

		// Refunds are sent as a negative amount by putting a minus sign before the total's string,
		// so a total that prints as 12.50 is sent as -12.50. Every other type sends the total
		// unchanged.
		String amountString  = transaction.getTransactionType() == TransactionType.REFUND ? "-" + transaction.getTotalAmount().toString() : transaction.getTotalAmount().toString();

		//Taxes
		Amount taxTotal = null;
		// taxTotal stays null when the transaction has no tax items, so no tax key is sent. With
		// items, it starts at zero and adds each non-null amount, so items whose amounts are all
		// null still send a tax of zero.
		for (TaxLineItem taxLineItem : transaction.getTaxes()) {
			if (taxTotal == null) {
				taxTotal = new Amount(0.0);
			}
			if (taxLineItem.getAmount() != null) {
				taxTotal = taxTotal.addTo(taxLineItem.getAmount());
			}
		}
		if (taxTotal != null) {
			request.put("tax", taxTotal.toString());
		}

		//Tip
		if (transaction.getTip() != null && transaction.getTip().amount != null) {
			request.put("tip", transaction.getTip().getAmount().toString());
		}

		//Amount
		request.put("amount", amountString);

		//Ref Transaction ID
		String refTransactionId = TextUtils.isEmpty(transaction.getRefTransactionId()) ? transaction.getUniqueRef() : transaction.getRefTransactionId();
		// The payment token is the reference transaction ID, or the transaction's unique ref when
		// that is empty. When both are empty, no token is sent.
		if (!TextUtils.isEmpty(refTransactionId)) {
			request.put("paymentToken", refTransactionId);
		}

		//External POS reference
		if (!TextUtils.isEmpty(transaction.getReference())) {
				request.put("reference", transaction.getReference());
		}

		//POS Data
		JSONObject posData = new JSONObject();

		posData.put("deviceInputCapability", getDeviceInputCapability());

		//Pin Entry Capability
		if (transaction.getCustomField("pinCaptureCapability", null) != null) { //transaction override
			// A pinCaptureCapability custom field on the transaction replaces the endpoint
			// default. getCustomField with a null default is what detects whether the field is
			// present.
			posData.put("pinCaptureCapability", transaction.getCustomField("pinCaptureCapability"));
		} else { //SDK default
			posData.put("pinCaptureCapability", getPinCaptureCapability());
		}
		// Cardholder and card presence are always sent as present; deviceLocation and
		// deviceAttendance below are fixed values as well.
		posData.put("cardholderPresence", "Present");
		posData.put("cardPresent", true);

		// Same override rule as pin capture: a partialApprovalSupport custom field replaces the
		// default and is cast to String.
		String partialApprovalSupport = getPartialApprovalSupport();
		if (transaction.getCustomField("partialApprovalSupport", null) != null)
		{ //transaction override
			partialApprovalSupport = (String) transaction.getCustomField("partialApprovalSupport");
		}
		posData.put("partialApprovalSupport", partialApprovalSupport);

		posData.put("deviceLocation", "OnPremise");
		posData.put("deviceAttendance", "Attended");

		//Detect if we are dealing with a msr fallback scenario
		if (transaction.isFallbackEngaged()) {
			posData.put("panCaptureMethod", "Fallback");
		}

		posData.put("meta", meta);

		//Card account
		JSONObject cardAccount = new JSONObject();
		// The card account comes from what the transaction carries, checked in this order:
		// encrypted swipe data, then a CVV2 for keyed entry, otherwise EMV. Each track present is
		// sent with the same track KSN, and an empty track is left out.
		if (transaction.getEncryptedSwipe() != null) { //Swipe
			log.warnIf(TextUtils.isEmpty(transaction.getEncryptedTrack1Data()) && TextUtils.isEmpty(transaction.getEncryptedTrack2Data()), "Attempting to submit a swipe transaction without track data. Probably shouldn't happen.");
			if (!TextUtils.isEmpty(transaction.getEncryptedTrack1Data())) {
				cardAccount.put("track1", transaction.getEncryptedTrack1Data());
				cardAccount.put("track1Ksn", transaction.getTrackKsn());
			}
			if (!TextUtils.isEmpty(transaction.getEncryptedTrack2Data())) {
				cardAccount.put("track2", transaction.getEncryptedTrack2Data());
				cardAccount.put("track2Ksn", transaction.getTrackKsn());
			}
			cardAccount.put("cardPresentType", "CardPresentSwiped");
		} else if (transaction.getCVV2() != null) { //Keyed
			log.warnIf(TextUtils.isEmpty(transaction.getCardNumber()), "Attempting to submit a keyed transaction without a card number. Probably shouldn't happen.");

			cardAccount.put("number", transaction.getCardNumber());
			cardAccount.put("expiryMonth", transaction.getCardExpiryMonth());
			cardAccount.put("expiryYear", transaction.getCardExpiryYear());
			cardAccount.put("cvv", transaction.getCVV2());
			cardAccount.put("avsZip", transaction.getPostalCode());
			cardAccount.put("avsStreet", transaction.getAddress());
		} else { //EMV
			// The offline EMV payload is preferred over the online one when both exist.
			final String emvPayload = (transaction.getOfflineTransactionEmvPayload() != null) ? transaction.getOfflineTransactionEmvPayload() : transaction.getOnlineTransactionEmvPayload();
			log.warnIf(TextUtils.isEmpty(emvPayload), "Attempting to submit an EMV transaction without an offline or online payload. Probably shouldn't happen.");

			// With no payload the card account stays empty and is left off the request below.
			if (!TextUtils.isEmpty(emvPayload)) {
				EmvPayload ep = new EmvPayload(emvPayload);
				// Reads the cardholder verification method from tag 9F34 and stores it on the
				// transaction. Any failure while parsing it is logged, and the request is still
				// built.
				try {
					final String cvmTag = "9f34";
					final String emvCVM = ep.getTagValue(cvmTag);
					CardholderVerificationMethod cvm = CardholderVerificationMethod.fromTag9f34(emvCVM);
					transaction.setCardholderVerificationMethod(cvm);
				} catch (Exception e) {
					log.exception(e);
				}

				// The value of tag C0 is sent as the EMV KSN. The value of tag C2 is re-encoded
				// from hex into wrapped Base64 before being sent as the EMV data.
				cardAccount.put("emvDataKsn", ep.getTagValue("C0"));
				cardAccount.put("emvData", normalizeEmvStringForPriorityPayments(ep.getTagValue("C2")));
				cardAccount.put("cardPresentType", "CardPresentSwiped");
			}
		}

		//Prepare request DTO
		request.put("posData", posData);
		// An empty cardAccount object is not sent, which happens for an EMV transaction without a
		// payload.
		if (cardAccount.length() > 0) {
			request.put("cardAccount", cardAccount);
		}

		//Invoice Number
		if (!TextUtils.isEmpty(transaction.getInvoiceNumber())) {
				request.put("invoiceNumber", transaction.getInvoiceNumber());
		}

		//Optionally override request DTO with custom json fields; only string values are accepted.
		boolean jsonPassthruEnabled = enableJsonPassthru;
		// Runs last, so passthrough fields overwrite any key built above, and non-string values
		// are skipped. With passthrough on, the pinCaptureCapability and partialApprovalSupport
		// override fields are also copied to the top level.
		if (jsonPassthruEnabled && transaction.getCustomFields().size() > 0) {
			for (Map.Entry<String, Object> entry : transaction.getCustomFields().entrySet()) {
				String k = entry.getKey();
				Object v = entry.getValue();
				if (v instanceof String) {
					String vs = (String)v;
					request.put(k, vs);
				}
			}
		}

		return request;
	}

	@Override
	public Boolean allowMSRWithoutTrack2() {
		return false;
	}

	@Override
	public void authenticate(final AuthenticationListener listener) {
		// Authentication is the credential check in authenticateTerminal, called with the
		// configured merchant ID, consumer key and secret.
		authenticateTerminal(getMerchantId(), getConsumerKey(), getSecret(), listener);
	}


	/**
	 * Checks credentials by requesting the merchant resource with the headers from createHeaders,
	 * and any 2xx response counts as success. A network failure reports the throwable's message,
	 * or a generic network error when there is no throwable.
	 */
	public void authenticateTerminal(String merchantId, String key, String secret, final AuthenticationListener listener) {
		Map<String, String> headers = createHeaders();
		final Call<String> call = createWebService(ApiEndpoint.class).getMerchantInfo(headers);

		call.enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> callbackCall, Throwable t) {

				MeaningfulError error = null;
				if (t != null) {
					error = new MeaningfulError(t.getLocalizedMessage());
				}
				if (error == null) {
					error = new MeaningfulError("General Network Error");
				}
				listener.onAuthenticationFailed(error);
			}

			@Override
			public void onResponse(Call<String> callbackCall, Response<String> response) {
				if (response.isSuccessful()) { //(response.code() >= 200 && response.code() < 300)
					listener.onAuthenticationComplete();
				} else {
					// Non-2xx replies carry the HTTP status message into the error, and the
					// request method and URL are logged alongside it.
					MeaningfulError error = new MeaningfulError(response, response.raw().message(), response.errorBody().toString());
					log.error("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- FAILED: " + error.getMessage());
					listener.onAuthenticationFailed(error);
				}
			}
		});
	}

	/**
	 * Builds the headers sent with every request. Basic auth Base64-encodes consumerKey:secret
	 * when a consumer key is set and username:password otherwise. getBytes encodes the pair with
	 * the platform default charset.
	 */
	public Map<String, String> createHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept-Charset", "utf-8");
		String basicAuthHeaderValue;
		if (!TextUtils.isEmpty(this.consumerKey)) {
			basicAuthHeaderValue = "Basic " + Base64.encodeBytes((consumerKey + ":" + secret).getBytes());
		} else {
			basicAuthHeaderValue = "Basic " + Base64.encodeBytes((username + ":" + password).getBytes());
		}
		headers.put("Authorization", basicAuthHeaderValue);
		return headers;
	}

	/**
	 * Creates a new Retrofit service on each call, resolving the relative paths of ApiEndpoint
	 * against getUrl(), which Retrofit requires to end in a slash. Converter factories are tried
	 * in the order they are added, so the null-on-empty converter sees each body before the
	 * scalars converter turns it into a String.
	 */
	public <S> S createWebService(Class<S> serviceClass) {
		Retrofit.Builder builder = new Retrofit.Builder().baseUrl(getUrl());
		builder.addConverterFactory(new RetrofitNullOnEmptyConverterFactory());
		builder.addConverterFactory(ScalarsConverterFactory.create());

		//Timeout
		httpClient.connectTimeout(60, TimeUnit.SECONDS);
		httpClient.readTimeout(60, TimeUnit.SECONDS);
		OkHttpClient client = new OkHttpClient(httpClient);
		builder.client(client);

		Retrofit retrofit = builder.build();
		return retrofit.create(serviceClass);
	}


	/**
	 * Convenience form: first page, no search text and no date range.
	 */
	public void fetchTransactions(int limit, RequestListener listener) {
		final int offset = 0;
		final String search = null;
		final Date minDate = null;
		final Date maxDate = null;
		fetchTransactions(offset, limit, search, minDate, maxDate, listener);
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getDeviceInputCapability() {
		return deviceInputCapability;
	}

	@Override
	public String getFlavor() {
		return flavor;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getPartialApprovalSupport() {
		return partialApprovalSupport;
	}

	public String getPassword() {
		return password;
	}

	public String getPinCaptureCapability() {
		return pinCaptureCapability;
	}

	@Override
	public String getProvider() {
		return this.provider;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public String getUrl() {
		return gatewayUrl;
	}

	public String getUsername() {
		return username;
	}


	public boolean isEnableJsonPassthru() {
		return enableJsonPassthru;
	}

	public void sendReceipt(String address, Transaction transaction, RequestListener requestListener) {
		if (TextUtils.isEmpty(address)) {
			throw new IllegalArgumentException("Send address must be provided");
		}
		throw new NotImplementedException();
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public void setDeviceInputCapability(String deviceInputCapability) {
		this.deviceInputCapability = deviceInputCapability;
	}

	public void setEnableJsonPassthru(boolean enableJsonPassthru) {
		this.enableJsonPassthru = enableJsonPassthru;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setPartialApprovalSupport(String partialApprovalSupport) {
		this.partialApprovalSupport = partialApprovalSupport;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPinCaptureCapability(String pinCaptureCapability) {
		this.pinCaptureCapability = pinCaptureCapability;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	@Override
	public void setUrl(String url) {
		gatewayUrl = url;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * POSTs the body from createTransactionObject and turns each HTTP reply into a gateway
	 * response. That response is applied to the transaction, which is persisted before the
	 * listener completes. Only transport failures and errors while building or reading a body
	 * reach onRequestFailed; 4xx and other error statuses still complete with a response.
	 */
	public void submitSaleOrRefundRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> requestListener) {
			try {
				JSONObject bodyParams = createTransactionObject(transaction);
				try {
					// Logs a copy parsed from the serialized body, so removing cardAccount keeps
					// card data out of the log without changing the request. Errors while logging
					// are ignored.
					JSONObject loggedParams = new JSONObject(bodyParams.toString());
					loggedParams.remove("cardAccount");
					log.debugWithParams("Tx Endpoint Request", "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(), "request", loggedParams);
				} catch (Exception ignore) {}

				final Call<String> call = createWebService(ApiEndpoint.class).createPayment(createHeaders(), bodyParams.toString());

				call.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> callbackCall, Throwable t) {

						MeaningfulError e = null;
						if (t != null) {
							e = new MeaningfulError(t.getLocalizedMessage());
						}
						if (e == null) {
							e = new MeaningfulError("General Network Error");
						}
						log.errorWithParams("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- FAILED: " + e.getMessage(), "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue(), "error", "");
						requestListener.onRequestFailed(e);
					}

					@Override
					public void onResponse(Call<String> callbackCall, Response<String> response) {
						PriorityPaymentsGatewayResponse ppsResponse;
						if (response.isSuccessful()) { //(response.code() >= 200 && response.code() < 300)
							ppsResponse = new PriorityPaymentsGatewayResponse(response.body());
							// A successful reply is logged, as a warning, only when its parsed
							// status is unexpected.
							log.warnIf(ppsResponse.isUnexpectedStatus(), "--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- Response: " + response.raw().code() + " " + ppsResponse.getStatus() + " " + ppsResponse.getResponseText());

						} else {
							//A 4xx response is reported back as a Declined transaction
							if (Integer.toString(response.raw().code()).startsWith("4")) {
								// A 4xx body is turned into a declined response. It gets status
								// Declined, the transaction's total as amount, errorCode as
								// authCode and message as authMessage, with Error and Error
								// Occurred as fallbacks. For example, a body with errorCode X and
								// no message gives authCode X and authMessage Error Occurred.
								try {
									JSONObject declinedResponseJson = new JSONObject(response.errorBody().string());
									declinedResponseJson.put("status", "Declined");
									declinedResponseJson.put("amount", transaction.getTotalAmount().toString());
									if (declinedResponseJson.has("errorCode")) {
										declinedResponseJson.put("authCode", declinedResponseJson.getString("errorCode"));
									} else {
										declinedResponseJson.put("authCode", "Error");
									}

									if (declinedResponseJson.has("message")) {
										declinedResponseJson.put("authMessage", declinedResponseJson.getString("message"));
									} else {
										declinedResponseJson.put("authMessage", "Error Occurred");
									}

									ppsResponse = new PriorityPaymentsGatewayResponse(declinedResponseJson);

									log.errorWithParams("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- Response: " + response.raw().code() + " " + declinedResponseJson.getString("authMessage"), "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue(), "error", "");
								} catch (Exception e) {
									// If the 4xx body is not JSON, the listener fails and the
									// transaction is left unchanged, because the method returns
									// before the response is applied.
									log.exception(e);
									requestListener.onRequestFailed(new MeaningfulError(e.getLocalizedMessage()));
									return;
								}
							} else { //Just surface the bodyString
								// Error statuses other than 4xx pass the raw error body to the
								// response parser as is.
								String bodyString;
								try {
									bodyString = response.errorBody().string();
								} catch (Exception e) {
									log.exception(e);
									requestListener.onRequestFailed(new MeaningfulError(e.getLocalizedMessage()));
									return;
								}
								log.errorWithParams("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- Response: " + response.raw().code() + " " + bodyString, "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue(), "error", "");
								ppsResponse = new PriorityPaymentsGatewayResponse(bodyString);
							}
						}
						// Runs for every parsed response, approved or not, so the stored
						// transaction also records declines.
						transaction.applyGatewayResponse(ppsResponse);
						transaction.persist();

						requestListener.onRequestComplete(ppsResponse);
					}
				});


			} catch (Exception e) { //createTransactionObject() threw
				// Errors from building the request body are reported through the listener, and no
				// HTTP call is made.
				log.exception(e);
				requestListener.onRequestFailed(new MeaningfulError(e.getLocalizedMessage()));
		}
	}

	@Override
	public void submitTransaction(final Transaction transaction, final RequestListener<GatewayResponse> requestListener) {
		// Set before any request so the logger tags the HTTP sessions of this submission; the
		// wrapping listener resets it when the result arrives.
		sequenceState = TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE;
		// Every result passes through this wrapper, which logs non-approvals before forwarding to
		// the caller's listener.
		PriorityPaymentsRequestListener customListener = new PriorityPaymentsRequestListener(requestListener);

		// The cast requires an AnyPayTransaction; any other Transaction type throws
		// ClassCastException here.
		AnyPayTransaction ppsTransaction = (AnyPayTransaction) transaction;
		// VOID and REVERSEAUTH delete the referenced payment, while REFUND, SALE, AUTHONLY and
		// CAPTURE post a new one. Any other type throws at once, and neither listener is called.
		switch(transaction.getTransactionType()) {
			case VOID:
			case REVERSEAUTH:
				submitVoidOrRefundRequest(ppsTransaction, customListener);
				break;
			case REFUND:
				submitSaleOrRefundRequest(ppsTransaction, customListener);
				break;
			case SALE:
			case AUTHONLY:
			case CAPTURE:
				submitSaleOrRefundRequest(ppsTransaction, customListener);
				break;
			default:
				throw new UnsupportedOperationException("Unsupported transaction type " + transaction.getTransactionType().toString());
		}


	}

	/**
	 * Voids the payment named by the reference transaction ID, or by the unique ref when that is
	 * empty, using a DELETE. If both are empty, the transaction is marked FAILED and persisted,
	 * and the listener fails without a request being sent.
	 */
	public void submitVoidOrRefundRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> requestListener) {
			try {
				String refTransactionId = TextUtils.isEmpty(transaction.getRefTransactionId()) ? transaction.getUniqueRef() : transaction.getRefTransactionId();
				if (TextUtils.isEmpty(refTransactionId)) {
					transaction.setCurrentStatus(TransactionStatus.FAILED);
					transaction.setStatus(TransactionStatus.FAILED);
					transaction.persist();
					requestListener.onRequestFailed(new MeaningfulError("Reference Transaction ID not provided"));
					return;
				}


				final Call<String> call = createWebService(ApiEndpoint.class).voidPayment(createHeaders(), refTransactionId);

				call.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> callbackCall, Throwable t) {

						MeaningfulError e = null;
						if (t != null) {
							e = new MeaningfulError(t.getLocalizedMessage());
						}
						if (e == null) {
							e = new MeaningfulError("General Network Error");
						}
						log.error("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- FAILED: " + e.getMessage());
						requestListener.onRequestFailed(e);
					}

					@Override
					public void onResponse(Call<String> callbackCall, Response<String> response) {
						// The DELETE reply body is not read. A successful status yields a
						// synthetic Approved response whose id is the transaction's external ID,
						// which is then applied and persisted like a sale.
						if (response.isSuccessful()) { //(response.code() >= 200 && response.code() < 300)
							try {
								JSONObject voidResponseJson = new JSONObject();
								voidResponseJson.put("id", transaction.getExternalId());
								voidResponseJson.put("status", "Approved");
								PriorityPaymentsGatewayResponse ppsResponse = new PriorityPaymentsGatewayResponse(voidResponseJson);
								transaction.applyGatewayResponse(ppsResponse);
								transaction.persist();
								log.warnIf(ppsResponse.isUnexpectedStatus(), "--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- Response: " + response.raw().code() + " " + ppsResponse.getStatus() + " " + ppsResponse.getResponseText());
								requestListener.onRequestComplete(ppsResponse);
							} catch (Exception e) {
								log.exception(e);
							}
						} else {
							// Error bodies come in two shapes: message with a details array, whose
							// first entry becomes the detail, or Message with MessageDetail. The
							// second shape is checked last, so it wins when both are present. If
							// neither shape matches, the common server error is reported.
							try {
								JSONObject errorJson = new JSONObject(response.errorBody().string());
								MeaningfulError error;
								if (errorJson.has("message") && errorJson.has("details")) {
									error = new MeaningfulError(errorJson, errorJson.getString("message"), errorJson.getJSONArray("details").get(0).toString());
								} else {
									error = null;
								}
								if (errorJson.has("Message") && errorJson.has("MessageDetail")) {
									error = new MeaningfulError(errorJson, errorJson.getString("Message"), errorJson.getString("MessageDetail"));
								}
								if (error == null) {
									error = CommonErrors.serverError;
								}
								log.error("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- Response: " + response.raw().code() + " " + error.message + " " + error.detail);
								requestListener.onRequestFailed(error);
							} catch (Exception e) {
								log.exception(e);
								requestListener.onRequestFailed(new MeaningfulError(e));
							}
						}
					}
				});


			} catch (Exception e) {
				// Failures before the call is enqueued are rethrown to the caller as unchecked
				// exceptions instead of being passed to the listener.
				log.exception(e);
				throw new RuntimeException("Canot build reversal/refund object");
		}
	}

	@Override
	public HashMap<String, Object> toSecureObject() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(gatewayUrl)) {
			data.put("gatewayUrl", gatewayUrl);
		}
		if (!TextUtils.isEmpty(getUsername())) {
			data.put("username", getUsername());
		}
		if (!TextUtils.isEmpty(provider)) {
			data.put("provider", getProvider());
		}
		return data;
	}

	@Override
	public void updateTransaction(Transaction tx, RequestListener<GatewayResponse> requestListener) {
		requestListener.onRequestComplete(null);
	}

	/**
	 * Validation is the same credential check as authenticate.
	 */
	public void validateConfiguration(final AuthenticationListener listener) {
		authenticate(listener);
	}

//region Reporting

	public interface ApiEndpoint {
		/**
		 * Paths are relative to the gateway base URL given to createWebService, and each call
		 * takes the full header map from createHeaders.
		 */
		@GET("merchant")
		Call<String> getMerchantInfo(
				@HeaderMap Map<String, String> headers
		);

		/**
		 * createPayment sends echo=true, and its response body is what the gateway response is
		 * parsed from.
		 */
		@POST("payment?echo=true")
		Call<String> createPayment(
				@HeaderMap Map<String, String> headers,
				@Body String payload
		);

		@GET("payment")
		Call<String> listPayments(
				@HeaderMap Map<String, String> headers,
				@Query("limit") int limit
		);

		@GET("payment/{id}")
		Call<String> getPayment(
				@HeaderMap Map<String, String> headers,
				@Path("id") String id
		);

		@DELETE("payment/{id}")
		Call<String> voidPayment(
				@HeaderMap Map<String, String> headers,
				@Path("id") String id
		);
	}

	/**
	 * Fetches one payment by ID and hands the listener the parsed JSON object. A body that is not
	 * a JSON object fails the request.
	 */
	public void fetchTransactions(String id, final RequestListener listener) {
		Map<String, String> headers = createHeaders();
		final Call<String> call = createWebService(ApiEndpoint.class).getPayment(headers, id);
		call.enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> callbackCall, Throwable t) {

				MeaningfulError e = null;
				if (t != null) {
					e = new MeaningfulError(t.getLocalizedMessage());
				}
				if (e == null) {
					e = new MeaningfulError("General Network Error");
				}
				log.error("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- FAILED: " + e.getMessage());
				listener.onRequestFailed(e);
			}

			@Override
			public void onResponse(Call<String> callbackCall, Response<String> response) {
				if (response.isSuccessful()) { //(response.code() >= 200 && response.code() < 300)
					try {
						JSONObject transaction = new JSONObject(response.body());
						listener.onRequestComplete(transaction);
					} catch (Exception e) {
						log.error(new MeaningfulError(e));
						listener.onRequestFailed(new MeaningfulError(e));
					}
				} else {
					listener.onRequestFailed(new MeaningfulError(response, response.raw().message(), response.errorBody().toString()));
				}
			}
		});
	}

	/**
	 * Requests the payment list with the given limit and hands the listener the records array of
	 * the reply. A body that is not JSON or has no records array fails the request.
	 */
	@Override
	public void fetchTransactions(int offset, int limit, String search, Date minDate, Date maxDate, final RequestListener listener) {
		Map<String, String> headers = createHeaders();
		final Call<String> call = createWebService(ApiEndpoint.class).listPayments(headers, limit);
		call.enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> callbackCall, Throwable t) {

				MeaningfulError e = null;
				if (t != null) {
					e = new MeaningfulError(t.getLocalizedMessage());
				}
				if (e == null) {
					e = new MeaningfulError("General Network Error");
				}
				log.error("--> " + call.request().method() + " " + call.request().url() + '\n' + "<-- FAILED: " + e.getMessage());
				listener.onRequestFailed(e);
			}

			@Override
			public void onResponse(Call<String> callbackCall, Response<String> response) {
				if (response.isSuccessful()) { //(response.code() >= 200 && response.code() < 300)
					try {
						String transactionsResponseStr = response.body();
						JSONArray transactionsJson = new JSONObject(transactionsResponseStr).getJSONArray("records");
						listener.onRequestComplete(transactionsJson);
					} catch (JSONException e) {
						e.printStackTrace();
						log.error(new MeaningfulError(e));
						listener.onRequestFailed(new MeaningfulError(e));
					}
				} else {
					listener.onRequestFailed(new MeaningfulError(response, response.raw().message(), response.errorBody().toString()));
				}
			}
		});
	}


	@Override
	public HashMap<String, Object> getMerchantDetails() {
		return null;
	}
//endregion
}
