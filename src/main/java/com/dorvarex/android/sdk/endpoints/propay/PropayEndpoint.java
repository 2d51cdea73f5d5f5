/*
 * Sends card transactions to a payment gateway: sales, authorizations, captures, voids and refunds
 * go as JSON to one base URL, while session and transaction-history requests go as XML to another.
 * submitTransaction checks connectivity and makes sure the transaction carries a session token,
 * fetching one through getSessionId when neither the transaction nor the endpoint has one; submit
 * then routes by transaction type. A sale runs an authorization and then a JSON capture.
 * Authorization picks the swipe, keyed or EMV builder, each starting from buildGenericSaleObject,
 * and authorization and void/refund replies go through dispatchRequest, which applies and persists
 * the gateway response. Every Retrofit client is built from one static OkHttp builder carrying a
 * logging interceptor, and the static sequenceState tells that interceptor which step of the flow
 * each logged HTTP exchange belongs to.
 */
package com.dorvarex.android.sdk.endpoints.propay;

import android.text.TextUtils;

import com.dorvarex.android.sdk.AuthenticationListener;
import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice;
import com.dorvarex.android.sdk.devices.bbpos.BBPosDeviceHelper;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.hacks.RetrofitNullOnEmptyConverterFactory;
import com.dorvarex.android.sdk.logging.HTTPSession;
import com.dorvarex.android.sdk.logging.LoggingInterceptor;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.CardholderVerificationMethod;
import com.dorvarex.android.sdk.models.EmvTransactionMode;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransmissionStatus;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.InternetConnectivity;
import com.bbpos.bbdevice.BBDeviceController;
import com.elvevo.core.CoreUtil;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;
import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each instance holds its own credentials, base URLs and lazily built Retrofit builders, while the
 * logger, sequence state, interceptor and HTTP client builder are static and shared by all
 * instances. The credential fields must be set through the setters before getSessionId or
 * fetchTransactions run, because those methods copy them straight into the request body.
 */
public class PropayEndpoint implements Endpoint {

    static transient LogStream log = LogStream.withContext("ProPayEndpoint").withType("endpoint");
    /**
     * Passed by the interceptor's log callback with every recorded HTTP session. getSessionId sets
     * it to the authentication response step, submit sets it to the submit response step, and
     * submitTransaction and the wrapper listener in submit clear it again. One value serves all
     * instances at a time.
     */
    static transient TransactionSequenceState sequenceState;

    /**
     * Returned by getProvider and copied into toSecureObject when non-empty.
     */
    protected String provider = "propay";

    /**
     * Returned unchanged by getFlavor.
     */
    protected String flavor = "Prod";

    protected static String apiBaseUrl = "https://il01mobileapi.propay.com/merchant.svc/json/";

    /**
     * Base URL for every JsonApiEndpoint call, also exposed through getUrl and setUrl. It is read
     * only when getJsonApiBuilder first creates the builder, so a later change does not reach a
     * builder that already exists.
     */
    protected String jsonApiBaseUrl;
    /**
     * Base URL for every XmlApiEndpoint call. Like the JSON URL, it is read only once, when
     * getXmlApiBuilder first creates its builder.
     */
    protected String xmlApiBaseUrl;
    /**
     * Sent as certStr in the session request body and passed to the fetch-transactions builder.
     */
    protected String certStr;
    /**
     * Sent as termid in the session request and passed to the fetch builder. toSecureObject
     * includes it when non-empty.
     */
    protected String terminalId;
    /**
     * Sent only by getSessionId, as the X509Certificate request header.
     */
    protected String x509Cert;
    /**
     * Sent as accountNum inside the XMLTrans node of the session request and passed to the fetch
     * builder.
     */
    protected String accountNum;
    protected String splitfundingAccountNum;
    /**
     * Fallback session token, used only when the transaction's sessionToken custom field is empty.
     * In this class it is written only by setSessionToken; getSessionId results go onto the
     * transaction instead.
     */
    private String sessionToken;

    protected Boolean debug = false;

    protected static SimpleDateFormat defaultDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.US);
    protected String serverDateFormat = "dd-MM-yyyy HH:mm:ss:SSS";


    /**
     * Created on first use by getJsonApiBuilder and reused afterwards. The client attached to it
     * is replaced on every createJsonWebService call.
     */
    private transient Retrofit.Builder jsonApiBuilder;
    private transient Retrofit.Builder xmlApiBuilder;

    /**
     * Records full request and response bodies and tags each recorded session with the current
     * sequenceState.
     */
    private static LoggingInterceptor logging = new LoggingInterceptor(new LoggingInterceptor.Logger() {
        @Override
        public void log(HTTPSession session) {
            log.recordHttpSession(session, sequenceState);
        }

        @Override
        public boolean shouldDiscardRequestBody(HttpUrl url, String contentType) {
            // Requests whose path ends in AuthorizeManualEntry carry the keyed card number and
            // CVV, so their bodies are discarded before logging.
            return url.encodedPath().endsWith("AuthorizeManualEntry");
        }
    }).setLevel(LoggingInterceptor.Level.BODY);

    /**
     * Every OkHttpClient in this class is built from this one builder, so a setting made on it
     * reaches every client built afterwards.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    static {
        // Runs once at class load, so each client built later carries the logging interceptor.
        httpClient.addInterceptor(logging);
    }

    /**
     * A single POST path that takes a raw XML string and returns the raw body as a string through
     * the scalars converter.
     */
    public interface XmlApiEndpoint {
        @POST("propayapi.aspx")
        Call<String> postXmlRequest(@HeaderMap Map<String, String> headerMap, @Body String body);
    }

    protected boolean enableJsonPassthru = false;

    /**
     * Each operation posts a raw JSON string built with org.json and returns the raw response
     * body, which the caller parses into a gateway response.
     */
    public interface JsonApiEndpoint {
        @POST("AuthorizeManualEntry")
        Call<String> authorizeManualEntry(@HeaderMap Map<String, String> headerMap, @Body String body);

        @POST("VoidOrRefund")
        Call<String> voidOrRefund(@HeaderMap Map<String, String> headerMap, @Body String body);

        @POST("AuthorizeEmv")
        Call<String> authorizeEmv(@HeaderMap Map<String, String> headerMap, @Body String body);

        @POST("AuthorizeCardSwipe")
        Call<String> authorizeCardSwipe(@HeaderMap Map<String, String> headerMap, @Body String body);

        @POST("CaptureAuthorizedTransaction")
        Call<String> captureAuthorizedTransaction(@HeaderMap Map<String, String> headerMap, @Body String body);
    }


    /**
     * This public no-argument form leaves out the X509Certificate header. The XML capture and
     * fetch-transactions requests use it, and only getSessionId sends the certificate.
     */
    public static Map<String, String> createXmlApiHeaders() {
        return createXmlApiHeaders(null);
    }

    /**
     * The certificate header is added only for a non-null key. A null key gives just the
     * content-type and charset headers.
     */
    private static Map<String, String> createXmlApiHeaders(String certificateKey) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Accept-Charset", "utf-8");
        if (certificateKey != null) {
            headers.put("X509Certificate", certificateKey);
        }
        return headers;
    }


    /**
     * JSON requests never carry the certificate header; the session is named by SessionGuid in the
     * body instead.
     */
    private static Map<String, String> createJsonApiHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Charset", "utf-8");
        return headers;
    }


    /**
     * Each call builds a new Retrofit instance and a new OkHttpClient from the cached builder. The
     * 60-second timeouts are written to the shared static builder, so they also apply to XML
     * clients built later.
     */
    private <S> S createJsonWebService(Class<S> serviceClass) {
        Retrofit.Builder jsonApiBuilder = getJsonApiBuilder();

        // Some transactions can take longer than the default timeouts
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        // Attaching the client here replaces whatever client an earlier call had set on the cached
        // builder.
        jsonApiBuilder.client(new OkHttpClient(httpClient));

        Retrofit retrofit = jsonApiBuilder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * Works the same way as createJsonWebService, but uses the XML builder and its base URL.
     */
    private <S> S createXmlWebService(Class<S> serviceClass) {
        Retrofit.Builder xmlApiBuilder = getXmlApiBuilder();

        // Some transactions can take longer than the default timeouts
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        xmlApiBuilder.client(new OkHttpClient(httpClient));

        Retrofit retrofit = xmlApiBuilder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * Turns a hex string into the text of a JSON array of unsigned byte values, which callers
     * parse with JSONArray. For example, "0aFF" becomes "[10,255]". An empty or null input returns
     * null.
     */
    private String jsonDecimalArray(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        // The loop bound uses the byte length of the hex string, which matches its character count
        // for ASCII hex digits. Each pass consumes two characters.
        byte[] bytes = hex.getBytes();
        StringBuilder builder = new StringBuilder("[");
        // Each pair of hex digits becomes one unsigned decimal value
        for (int index = 0; index < bytes.length; index += 2) {
            int high = Character.digit(hex.charAt(index), 16) << 4;
            // Adding the high nibble to the low one and casting to byte can give a negative
            // number; masking with 0xff brings it back to 0..255. For "FF": 15<<4 = 240, plus 15
            // is 255, the cast gives -1, and -1 & 0xff gives 255.
            builder.append(((byte) (Character.digit(hex.charAt(index + 1), 16) + high) & 0xff) + ",");
        }
        // Drops the trailing comma left by the loop, so "[10,255," becomes "[10,255]".
        return builder.substring(0, builder.length() - 1) + "]";
    }

    /**
     * Builds the TLV string for an EMV authorization and, along the way, records the card type,
     * the contactless flag and the cardholder verification method on the transaction. Returns null
     * when there is no connected reader or the reader has no PIN KSN.
     */
    private String normalizeForTsysProcessor(AnyPayTransaction transaction) {
        String emvPayload;
        // Online mode uses the online EMV payload; every other mode uses the offline payload.
        if (transaction.getEmvTransactionMode() == EmvTransactionMode.ONLINE) {
            emvPayload = transaction.getOnlineTransactionEmvPayload();
        } else {
            emvPayload = transaction.getOfflineTransactionEmvPayload();
        }
        // Tags appended below go into the payload string only, not into this map, so the
        // containsKey checks further down see just the tags the reader produced.
        Hashtable<String, String> tags = BBDeviceController.decodeTlv(emvPayload);
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            String tag = entry.getKey();
            String value = entry.getValue();
            switch (tag) {
                case "4f":
                    // The AID is also sent as tag 9F06
                    transaction.setCardType(CoreUtil.cardTypeBasedOnAid(value));
                    // appendTLV returns a new string, so the result is assigned back to emvPayload
                    // each time.
                    emvPayload = BBPosDeviceHelper.appendTLV(emvPayload, "9f06", value);
                    break;
                case "9F39":
                case "9f39":
                    // Only the value 07 sets the contactless custom field, which
                    // submitEmvAuthRequest later reads to switch its data-source and input-mode
                    // values.
                    if (value.equalsIgnoreCase("07")) {
                        transaction.addCustomField("contactless", true);
                    }
                    break;
                case "9f34":
                    // The method set here decides whether submitEmvAuthRequest reports PIN as the
                    // cardholder authentication method.
                    transaction.setCardholderVerificationMethod(CardholderVerificationMethod.fromTag9f34(value));
                    break;
                default:
                    break;
            }
        }
        // DF78 carries the reader's serial number and is added only when the transaction holds a
        // card reader.
        if (transaction.getCardReader() != null) {
            emvPayload = BBPosDeviceHelper.appendTLV(emvPayload, "DF78",
                    transaction.getCardReader().getSerialNumber());
        }
        // The 9F42 and 5F20 defaults are appended only when the decoded map has no entry under
        // exactly these keys.
        if (!tags.containsKey("9F42")) {
            emvPayload = BBPosDeviceHelper.appendTLV(emvPayload, "9F42", "0840");
        }
        if (!tags.containsKey("5F20")) {
            emvPayload = BBPosDeviceHelper.appendTLV(emvPayload, "5F20", "");
        }
        // DF79 holds an ASCII version string written as uppercase hex. Tapped cards use the
        // version chosen for their card type; every other entry mode sends "3.0", which becomes
        // 332E30.
        String tlv = transaction.getEntryMode() == CardInterface.TAP
                ? BBPosDeviceHelper.appendTLV(emvPayload, "DF79",
                CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(transaction.getCardType())).toUpperCase())
                : BBPosDeviceHelper.appendTLV(emvPayload, "DF79",
                CoreUtil.convertAsciiToHex("3.0").toUpperCase());
        // Without a connected reader holding a PIN KSN, the whole TLV is discarded. org.json drops
        // null values, so the EMV request then goes out without a TlvData entry.
        if (CardReaderController.getConnectedReader() == null
                || CardReaderController.getConnectedReader().pinKsn == null) {
            log.error("Device missing PIN KSN");
            tlv = null;
        }
        return tlv;
    }

    /**
     * Swipes without track 2 data are not accepted by this endpoint.
     */
    @Override
    public Boolean allowMSRWithoutTrack2() {
        return false;
    }

    /**
     * Success means getSessionId produced a non-empty token. The token is not kept on the
     * endpoint, so this only checks that the credentials work.
     */
    @Override
    public void authenticate(AuthenticationListener listener) {
        getSessionId(new RequestListener<String>() {
            @Override
            public void onRequestComplete(String result) {
                boolean success = !TextUtils.isEmpty(result);
                if (!success) {
                    listener.onAuthenticationFailed(new MeaningfulError("ProPay Session ID", "Authorization Error Occurred"));
                } else {
                    listener.onAuthenticationComplete();
                }
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                listener.onAuthenticationFailed(error);
            }
        });
    }

    /**
     * Builds the fields shared by swipe, keyed and EMV authorizations: session, card data with
     * amount and invoice, and billing data. Each caller then overwrites CardDataSource and adds
     * its own card section. Any exception is logged and rethrown as a RuntimeException with a
     * fixed message.
     */
    public JSONObject buildGenericSaleObject(AnyPayTransaction transaction) {
        JSONObject saleObject = new JSONObject();
        try {
            // The token stored on the transaction wins; the endpoint's own token is used only when
            // the transaction has none.
            String sessId = (String) transaction.getCustomField("sessionToken");
            if (TextUtils.isEmpty(sessId) && !TextUtils.isEmpty(sessionToken)) {
                sessId = sessionToken;
            }
            saleObject.put("SessionGuid", sessId);
            // Card data is stored only when the transaction's custom field asks for it; the
            // default is false.
            saleObject.put("ShouldStoreCardData", transaction.getCustomField("shouldStoreCardData", false));
            saleObject.put("CardDataSource", 3); // Card reader
            saleObject.put("ApplicationId", "B400");


            /* ********* CARD DATA ********* */
            JSONObject cardData = new JSONObject(); // Card Data
            cardData.put("InvoiceNumber", transaction.getInvoiceNumber());
            cardData.put("MerchantProfileId", "0");
            // Amounts are sent in cents, as produced by toCents.
            cardData.put("Amount", transaction.getTotalAmount().toCents());
            cardData.put("CurrencyCode", "840");
            // Comment1 carries the transaction id, falling back to the internal id. It is left out
            // when both are empty.
            if (!TextUtils.isEmpty(transaction.getId())) {
                cardData.put("Comment1", transaction.getId());
            } else if (!TextUtils.isEmpty(transaction.getInternalId())) {
                cardData.put("Comment1", transaction.getInternalId());
            }

            if (transaction.getTaxes().size() > 0) {
                // TaxAmount strips the decimal point from the tax total's string form, so a string
                // form of 1.50 would be sent as 150. It is sent only when the transaction lists at
                // least one tax.
                cardData.put("TaxAmount", transaction.getTaxTotal().toString().replace(".", ""));
            }

            saleObject.put("CardData", cardData); // end CardData

            /* ********* BILLING DATA ********* */
            JSONObject billingData = new JSONObject();

            // PostalCode is added only when it is non-null; CountryCode is always present.
            if (transaction.getPostalCode() != null) {
                billingData.put("PostalCode", transaction.getPostalCode());
            }
            billingData.put("CountryCode", "840");
            saleObject.put("BillingData", billingData); // end BillingData

            return saleObject;
        } catch (Exception e) {
            log.exception(e);
            throw new RuntimeException("Cannot build sale object");
        }
    }

    /**
     * Queues a JSON authorization or void/refund call and settles the transaction from the reply.
     * Network failures go to onRequestFailed. Every HTTP reply, including non-2xx ones, goes to
     * onRequestComplete as a PropayJsonGatewayResponse.
     */
    public void dispatchRequest(final Call<String> call, final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call call, Throwable error) {
                // Both status fields are set to FAILED and persisted before the listener hears of
                // the failure.
                transaction.setCurrentStatus(TransactionStatus.FAILED);
                transaction.setStatus(TransactionStatus.FAILED);
                transaction.persist();
                MeaningfulError meaningfulError;
                if (error != null) {
                    // Timeouts, unknown hosts, stream resets and refused connections are flagged
                    // as timeout or network errors, so callers can tell them apart from other
                    // exceptions.
                    if (error instanceof SocketTimeoutException || error instanceof UnknownHostException ||
                            error instanceof StreamResetException || error instanceof ConnectException) {
                        meaningfulError = new MeaningfulError(error);
                        meaningfulError.setTimeoutOrNetworkError(true);
                    } else {
                        meaningfulError = new MeaningfulError(error.getLocalizedMessage());
                    }
                } else {
                    meaningfulError = new MeaningfulError("General Network Error");
                }
                log.errorWithParams(call.request().method() + " " + call.request().url() + "\n--> FAILED: " + meaningfulError.getMessage(),
                        "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue(),
                        "error", meaningfulError.toString());
                listener.onRequestFailed(meaningfulError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                PropayJsonGatewayResponse gwResponse;
                if (response.isSuccessful()) {
                    // A 2xx body is parsed together with the transaction into the gateway
                    // response.
                    gwResponse = new PropayJsonGatewayResponse((String) response.body(), transaction);
                } else {
                    // For a non-2xx reply, a response is built from the HTTP code and error body
                    // text. If reading the error body throws, the exception is logged and the
                    // object keeps whatever was already put into it.
                    JSONObject responseObj = new JSONObject();
                    try {
                        responseObj.put("httpCode", Integer.toString(response.raw().code()));
                        responseObj.put("responseText", response.errorBody().string());
                    } catch (Exception e) {
                        log.exception(e);
                    }
                    gwResponse = new PropayJsonGatewayResponse(responseObj);

                    log.errorWithParams(call.request().method() + " " + call.request().url() + "\n--> Response: " + response.raw().code() + " " + gwResponse.getResponseText(),
                            "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue(),
                            "error", responseObj);
                }
                // Both the 2xx and the non-2xx path mark transmission COMPLETED, apply the
                // response to the transaction, persist it and call onRequestComplete. Whether the
                // payment counts as approved is then up to the parsed response.
                transaction.setTransmissionStatus(TransmissionStatus.COMPLETED);
                transaction.applyGatewayResponse(gwResponse);
                transaction.persist();
                listener.onRequestComplete(gwResponse);
            }
        });
    }


    /**
     * Looks up a single transaction by id, with page number and size set to 0 and no date range.
     */
    public void fetchTransactions(String transactionId, final RequestListener listener) {
        fetchTransactions(0, 0, transactionId, null, null, listener);
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getCertStr() {
        return certStr;
    }

    @Override
    public String getFlavor() {
        return this.flavor;
    }

    public String getJsonApiBaseUrl() {
        return jsonApiBaseUrl;
    }

    /**
     * Created once per instance. The base URL is read only at this point, and later calls return
     * the same builder.
     */
    public Retrofit.Builder getJsonApiBuilder() {
        if (jsonApiBuilder == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getJsonApiBaseUrl());
            // Retrofit consults converter factories in the order they were added, so the
            // null-on-empty factory gets the first chance at each body before the scalars
            // converter.
            builder.addConverterFactory(new RetrofitNullOnEmptyConverterFactory());
            builder.addConverterFactory(ScalarsConverterFactory.create());
            jsonApiBuilder = builder;
        }
        return jsonApiBuilder;
    }


    @Override
    public String getProvider() {
        return provider;
    }

    /**
     * Asks the XML API for a session token and passes it to the listener. Failures are reported
     * through onRequestFailed: a transport error, a non-2xx reply, an empty token, or an exception
     * while building the request.
     */
    public void getSessionId(final RequestListener<String> listener) {

        try {
            // The request is assembled as JSON and converted to XML: an XMLRequest root holding
            // certStr, termid, class and an XMLTrans node with transType and accountNum.
            JSONObject xmlReq = new JSONObject();
            xmlReq.put("certStr", getCertStr());
            xmlReq.put("termid", getTerminalId());
            xmlReq.put("class", "partner");
            JSONObject xmlTransNode = new JSONObject();
            xmlTransNode.put("transType", "301");
            xmlTransNode.put("accountNum", getAccountNum());
            xmlReq.put("XMLTrans", xmlTransNode);

            JSONObject root = new JSONObject();
            root.put("XMLRequest", xmlReq);
            JsonToXml xml = new JsonToXml.Builder(root)
                    .build();
            final String reqBody = xml.toString();

            HashMap<String, Object> values = new HashMap<>();
            values.put("descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_REQUEST.getValue());
            values.put("request", reqBody);
            log.debugWithParams("Authenticating Endpoint", values);

            // Set before the call is queued, so the interceptor tags this exchange as the
            // authentication response.
            sequenceState = TransactionSequenceState.ENDPOINT_AUTHENTICATION_RESPONSE;

            // The X509 certificate is sent as a request header
            Map<String, String> headers = createXmlApiHeaders(getX509Cert());

            // This is the only request that sends the X509 certificate header.
            final Call<String> call = createXmlWebService(XmlApiEndpoint.class).postXmlRequest(headers, reqBody);

            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call call, Throwable error) {
                    MeaningfulError meaningfulError;
                    if (error != null) {
                        meaningfulError = new MeaningfulError(error.getLocalizedMessage());
                    } else {
                        meaningfulError = new MeaningfulError("General Network Error");
                    }
                    log.errorWithParams(call.request().method() + " " + call.request().url() + "\n<-- FAILED: " + meaningfulError.getMessage(),
                            "descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_RESPONSE.getValue(),
                            "error", meaningfulError.toString());

                    listener.onRequestFailed(meaningfulError);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Success needs both a 2xx status and a non-empty session token in the parsed
                    // XML. A 2xx reply without a token is reported with the same failure as a
                    // non-2xx reply.
                    if (response.isSuccessful()) {  // Only do this if we are received a good status code

                        PropayXmlGatewayResponse gwResponse = new PropayXmlGatewayResponse(
                                (String) response.body());
                        String authentication = gwResponse.getSessionToken();
                        if (TextUtils.isEmpty(authentication)) {
                            log.errorWithParams(call.request().method() + " " + call.request().url() + "\n<-- Response: " + response.raw().code() + " " +
                                            (TextUtils.isEmpty((String) response.body()) ? "" : (String) response.body()),
                                    "descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_RESPONSE.getValue(),
                                    "error", "Authentication Failed");

                            listener.onRequestFailed(new MeaningfulError("Authentication",
                                    "Authentication Failed", "Unable to get session id"));
                        } else {
                            // The token goes only to the listener. submitTransaction stores it on
                            // the transaction's custom fields.
                            listener.onRequestComplete(gwResponse.getSessionToken());
                        }
                    } else {
                        log.errorWithParams(call.request().method() + " " + call.request().url() + "\n<-- Response: " + response.raw().code() + " " +
                                        (TextUtils.isEmpty((String) response.body()) ? "" : (String) response.body()),
                                "descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_RESPONSE.getValue(),
                                "error", "Authentication Failed");

                        listener.onRequestFailed(new MeaningfulError("Authentication",
                                "Authentication Failed", "Unable to get session id"));
                    }
                }
            });
        } catch (Exception e) {
            log.exception(e);
            // Errors thrown while building or queueing the request reach the listener instead of
            // propagating.
            listener.onRequestFailed(new MeaningfulError(e));
        }
    }

    public String getSplitfundingAccountNum() {
        return splitfundingAccountNum;
    }

    public String getTerminalId() {
        return terminalId;
    }

    @Override
    public String getUrl() {

        // The endpoint's URL is the JSON base URL; the XML base URL is separate.
        return (getJsonApiBaseUrl());
    }

    public String getX509Cert() {
        return x509Cert;
    }

    public String getXmlApiBaseUrl() {
        return xmlApiBaseUrl;
    }

    /**
     * Built once per instance from the XML base URL, with the same converter order as the JSON
     * builder.
     */
    public Retrofit.Builder getXmlApiBuilder() {
        if (xmlApiBuilder == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getXmlApiBaseUrl());
            builder.addConverterFactory(new RetrofitNullOnEmptyConverterFactory());
            builder.addConverterFactory(ScalarsConverterFactory.create());
            xmlApiBuilder = builder;
        }
        return xmlApiBuilder;
    }


    /**
     * An empty or null address throws IllegalArgumentException. Any other address throws
     * NotImplementedException.
     */
    public void sendReceipt(String sendEmailString, Transaction transaction, RequestListener listener) {
        if (TextUtils.isEmpty(sendEmailString)) {
            throw new IllegalArgumentException("Send address must be provided");
        }
        throw new NotImplementedException();
    }


    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setCertStr(String certStr) {
        this.certStr = certStr;

    }

    public void setJsonApiBaseUrl(String jsonApiBaseUrl) {
        this.jsonApiBaseUrl = jsonApiBaseUrl;
    }

    public void setSessionToken(String token) {
        this.sessionToken = token;
    }

    public void setSplitfundingAccountNum(String splitfundingAccountNum) {
        this.splitfundingAccountNum = splitfundingAccountNum;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    @Override
    public void setUrl(String url) {
        // Only the JSON base URL changes, and only builders created after this call use it.
        setJsonApiBaseUrl(url);
    }

    public void setX509Cert(String x509Cert) {
        this.x509Cert = x509Cert;
    }

    public void setXmlApiBaseUrl(String xmlApiBaseUrl) {
        this.xmlApiBaseUrl = xmlApiBaseUrl;
    }

    /**
     * Chooses the authorization type from what the transaction carries: encrypted swipe data
     * first, then a CVV2 for keyed entry, and otherwise EMV. A swiped transaction that also has a
     * CVV2 is therefore sent as a swipe.
     */
    public void submitAuthRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {

        if (transaction.getEncryptedSwipe() != null) {
            submitSwipeAuthRequest(transaction, listener);
        } else if (transaction.getCVV2() != null) {
            submitKeyedAuthRequest(transaction, listener);
        } else {
            submitEmvAuthRequest(transaction, listener);
        }
    }

    /**
     * Captures an earlier authorization through the JSON API. Approval, gateway decline and 4xx
     * replies each set the statuses and call the listener. A failed capture records the error
     * message custom field "Transaction Authorized but failed Capture".
     */
    public void submitCaptureJsonRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        try {
            JSONObject postObject = new JSONObject();

            JSONObject cardData = new JSONObject();
            cardData.put("Amount", transaction.getTotalAmount().toCents());
            cardData.put("MerchantProfileId", "0");
            // TipAmount is sent only when both the tip and its amount are non-null.
            if (transaction.getTip() != null && transaction.getTip().getAmount() != null) {
                cardData.put("TipAmount", transaction.getTip().getAmount().toCents());
            }
            postObject.put("CardData", cardData);

            // BillingData with an email is added only when customer details exist and hold a
            // non-empty address.
            if (transaction.getCustomerDetails() != null) {
                String sendEmailString = transaction.getCustomerDetails().getEmailAddress();
                if (!TextUtils.isEmpty(sendEmailString)) {
                    JSONObject billingData = new JSONObject();
                    billingData.put("Email", sendEmailString);
                    postObject.put("BillingData", billingData);
                }
            }

            String reqId;
            // The captured authorization is named by AttemptNumber, taken from the reference
            // transaction id or, failing that, the reference internal id. It is omitted when both
            // are empty.
            if (!TextUtils.isEmpty(transaction.getRefTransactionId())) {
                reqId = transaction.getRefTransactionId();
            } else {
                reqId = transaction.getRefTransactionInternalId();
            }

            if (!TextUtils.isEmpty(reqId)) {
                postObject.put("AttemptNumber", reqId);
            }

            // Session lookup follows the same order as buildGenericSaleObject: the transaction's
            // token first, then the endpoint's own.
            String sessId = (String) transaction.getCustomField("sessionToken");
            if (TextUtils.isEmpty(sessId) && !TextUtils.isEmpty(sessionToken)) {
                sessId = sessionToken;
            }
            postObject.put("SessionGuid", sessId);


            final String reqBody = postObject.toString();


            // Create call instance for posting to the API
            log.debugWithParams("Capture Sale Request",
                    "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(),
                    "request", reqBody);

            final Call<String> call = createJsonWebService(JsonApiEndpoint.class).captureAuthorizedTransaction(createJsonApiHeaders(), reqBody);
            // Transmission is marked SENDING before the call is queued and SENT right after
            // queueing, not when the reply arrives. The approval branch sets COMPLETED.
            transaction.setTransmissionStatus(TransmissionStatus.SENDING);

            // Create a callback to handle the asynchronous response or error
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call call, Throwable error) {
                    transaction.setCurrentStatus(TransactionStatus.FAILED);
                    transaction.setStatus(TransactionStatus.FAILED);
                    // The error message custom field tells later readers that the authorization
                    // stands but the capture did not go through.
                    transaction.addCustomField("ErrorMessage", "Transaction Authorized but failed Capture");
                    transaction.persist();
                    MeaningfulError meaningfulError;
                    if (error != null) {
                        if (error instanceof SocketTimeoutException || error instanceof UnknownHostException ||
                                error instanceof StreamResetException || error instanceof ConnectException) {
                            meaningfulError = new MeaningfulError(error);
                            meaningfulError.setTimeoutOrNetworkError(true);
                        } else {
                            meaningfulError = new MeaningfulError(error.getLocalizedMessage());
                        }
                    } else {
                        meaningfulError = new MeaningfulError("General Network Error");
                    }
                    log.error("--> " + call.request().method() + " " + call.request().url() + "\n--> FAILED: " + meaningfulError.getMessage());
                    listener.onRequestFailed(meaningfulError);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {  // Only do this if we are received a good status code
                        PropayJsonGatewayResponse gwResponse = new PropayJsonGatewayResponse(
                                (String) response.body(), transaction);
                        // The raw capture reply is kept on the transaction as
                        // CaptureGatewayResponse, whatever its outcome.
                        transaction.addCustomField("CaptureGatewayResponse", gwResponse.getResponseJson());
                        if (!gwResponse.isApproved()) {
                            transaction.addCustomField("ErrorMessage", "Transaction Authorized but failed Capture");
                            transaction.setCurrentStatus(TransactionStatus.FAILED);
                            transaction.setStatus(TransactionStatus.FAILED);
                            transaction.persist();
                            log.warning("--> " + call.request().method() + " " + call.request().url() + "\n<-- Response: " + response.raw().code() + " " +
                                    (TextUtils.isEmpty((String) response.body()) ? "" : (String) response.body()));
                            // The shared gatewayError object is passed on, with its detail set to
                            // the gateway's response text when there is any.
                            MeaningfulError meaningfulError = CommonErrors.gatewayError;
                            if (!TextUtils.isEmpty(gwResponse.getResponseText())) {
                                meaningfulError.detail = gwResponse.getResponseText();
                            }
                            listener.onRequestFailed(meaningfulError);
                        } else {
                            // Only an approved capture sets APPROVED and COMPLETED.
                            transaction.setCurrentStatus(TransactionStatus.APPROVED);
                            transaction.setStatus(TransactionStatus.APPROVED);
                            transaction.setTransmissionStatus(TransmissionStatus.COMPLETED);
                            transaction.persist();
                            listener.onRequestComplete(gwResponse);
                        }
                    } else if (Integer.toString(response.raw().code()).startsWith("4")) {
                        transaction.setCurrentStatus(TransactionStatus.FAILED);
                        transaction.setStatus(TransactionStatus.FAILED);
                        transaction.addCustomField("ErrorMessage", "Transaction Authorized but failed Capture");
                        transaction.persist();
                        log.error("--> " + call.request().method() + " " + call.request().url() + "\n<-- Response: " + response.raw().code() + " " +
                                (TextUtils.isEmpty((String) response.body()) ? "" : (String) response.body()));
                        listener.onRequestFailed(new MeaningfulError(CommonErrors.serverError));
                    }
                }
            });
            transaction.setTransmissionStatus(TransmissionStatus.SENT);
        } catch (Exception e) {
            log.exception(e);
        }
    }

    /**
     * Captures through the XML API using PropayXmlTransactionBuilder. Every HTTP reply is parsed
     * and passed to onRequestComplete, and only transport failures reach onRequestFailed.
     */
    public void submitCaptureRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        try {
            // The transaction's endpoint is set to this one, if missing, before the builder reads
            // the transaction.
            if (transaction.getEndpoint() == null) {
                transaction.setEndpoint(this);
            }
            PropayXmlTransactionBuilder builder = new PropayXmlTransactionBuilder();
            JSONObject request = builder.BuildCapture(transaction);

            JsonToXml xml = new JsonToXml.Builder(request)
                    .build();

            final String reqBody = xml.toString();

            // The XML capture is sent without the certificate header.
            Call<String> call = createXmlWebService(XmlApiEndpoint.class).postXmlRequest(createXmlApiHeaders(), reqBody);

            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call call, Throwable error) {
                    if (error != null) {
                        listener.onRequestFailed(new MeaningfulError(error.getLocalizedMessage()));
                    } else {
                        listener.onRequestFailed(new MeaningfulError("General Network Error"));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    PropayXmlGatewayResponse gwResponse;
                    // Both branches parse the body the same way, so a non-2xx reply is treated
                    // like any other response.
                    if (response.isSuccessful()) {  // Only do this if we are received a good status code
                        gwResponse = new PropayXmlGatewayResponse((String) response.body(), transaction);
                    } else {
                        gwResponse = new PropayXmlGatewayResponse((String) response.body(), transaction);
                    }

                    transaction.applyGatewayResponse(gwResponse);
                    transaction.persist();
                    listener.onRequestComplete(gwResponse);

                }
            });
        } catch (Exception e) {
            log.exception(e);
        }
    }

    /**
     * Builds and sends an EMV authorization: the generic sale object, then point-of-sale data and
     * the EMV payload with the TLV from normalizeForTsysProcessor. Exceptions are logged and
     * reported to the listener.
     */
    public void submitEmvAuthRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        try {
            // Add the credentials that are common to all sale requests


            JSONObject saleObject = buildGenericSaleObject(transaction);

            // EMV Data
            JSONObject emvPayload = new JSONObject(); // EMV Payload

            emvPayload.put("EncryptingDeviceType", "10");
            emvPayload.put("VoidReason", 0);
            emvPayload.put("LastChipRead", 1);
            emvPayload.put("PosSubfieldOne", 68);
            emvPayload.put("PosSubfieldSeven", 67);

            // This must run before the reads below, because it sets the contactless custom field
            // and the cardholder verification method that they depend on.
            String tlv = normalizeForTsysProcessor(transaction);

            //Build CardDataSource based on availability
            int cardDataSourceValue = 3; // Card Reader
            Boolean isContactless = (Boolean) transaction.getCustomField("contactless", false);
            // A contactless read changes CardDataSource from 3 to 4.
            if (isContactless) { cardDataSourceValue = 4; }

            saleObject.put("CardDataSource", cardDataSourceValue);
            //End CardDataSource

            // Point of Sale Data
            JSONObject posData = new JSONObject();
            int cardholderAuthValue = 48; // No Verification
            // Only a PIN verification method changes the authentication method value from 48 to
            // 49.
            if (transaction.getCardholderVerificationMethod() == CardholderVerificationMethod.PIN) {
                cardholderAuthValue = 49; // Pin
            }

            int terminalAuthCapability = 48; // No Verification
            // The connected reader is cast to BBPOSDevice, so the reader in use must be one.
            BBPOSDevice connectedReader = (BBPOSDevice) CardReaderController.getConnectedReader();
            AbstractCollection interfaces = connectedReader.getCardInterfaces();
            try {
                // The card interfaces of a new instance of the reader's class replace those of the
                // connected reader. If creating that instance fails, the connected reader's own
                // interfaces are kept.
                interfaces = ((BBPOSDevice) connectedReader.getClass().newInstance()).getCardInterfaces();
            } catch(Exception ex) {
                log.error(ex.toString());
            }
            // A PIN pad interface or SCRP support raises the terminal authentication capability
            // from 48 to 49.
            if (interfaces.contains(CardInterface.PINPAD) || connectedReader.isSCRPSupported()) {
                terminalAuthCapability = 49; // Manual Verification
            }

            int cardDataInputModeValue = 67; // MSR and Chip
            int cardPresentDataValue = 49; // Clerk is available to validate card Present
            // Contactless reads send input mode 77 and card-present value 88 instead of 67 and 49.
            if (isContactless) { cardDataInputModeValue = 77; cardPresentDataValue = 88; }

            posData.put("CardDataInputMode", cardDataInputModeValue);
            posData.put("CardDataOutputCapability", 49);
            posData.put("CardPresentData", cardPresentDataValue);
            posData.put("CardholderAuthenticationEntity", 48); // Not Authenticated
            posData.put("CardholderAuthenticationMethod", cardholderAuthValue); // Set above
            posData.put("CardholderPresentData", 48);
            posData.put("PinCaptureCapability", 48); // 0, No Pin Capability
            posData.put("TerminalCardCaptureCapability", 48); // Default to None
            posData.put("TerminalCardDataInputCapability", 72); // MSR and Chip
            posData.put("TerminalCardholderAuthenticationCapability", terminalAuthCapability); // Set above (no verification, manual verification)
            posData.put("TerminalDataOutputCapability", 49); // Manual (Receipt Printing)
            posData.put("TerminalOperatingEnvironment", 77); // Standalone
            saleObject.put("PointOfSaleData", posData);
            // End Point of Sale Data


            emvPayload.put("TlvData", tlv);
            saleObject.put("EmvPayload", emvPayload);
            //End EMV Payload

            final String reqBody = saleObject.toString();
            log.debugWithParams("EMV Auth Request",
                    "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(),
                    "request", reqBody);

            final Call<String> call = createJsonWebService(JsonApiEndpoint.class).authorizeEmv(createJsonApiHeaders(), reqBody);
            dispatchRequest(call, transaction, listener);
        } catch (Exception e) {
            log.exception(e);
            listener.onRequestFailed(new MeaningfulError(e));
        }
    }

    /**
     * Builds a manual-entry authorization from the cardholder name, card number, CVV and expiry
     * date, and sends it through dispatchRequest.
     */
    public void submitKeyedAuthRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {

        try {

            // Add the credentials that are common to all sale requests
            JSONObject saleObject = buildGenericSaleObject(transaction);


            // Card data source
            saleObject.put("CardDataSource", 1); // Manual Entered
            JSONObject cardHolderData = new JSONObject();
            cardHolderData.put("Name", transaction.getCardholderName());
            cardHolderData.put("CardNumber", transaction.getCardNumber());
            cardHolderData.put("CVV", transaction.getCVV2());
            // Expiry month and year are joined as strings, so "04" and "27" give "0427". Any
            // padding must already be in the values.
            String expDateStr = transaction.getCardExpiryMonth() + transaction.getCardExpiryYear();
            cardHolderData.put("ExpirationDate", expDateStr);
            saleObject.put("ManualCardData", cardHolderData);

            final String reqBody = saleObject.toString();
            // Card number and CVV stay out of the log
            JSONObject loggedObject = new JSONObject(reqBody);
            loggedObject.remove("ManualCardData");
            log.debugWithParams("Keyed Auth Request",
                    "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(),
                    "request", loggedObject.toString());


            final Call<String> call = createJsonWebService(JsonApiEndpoint.class).authorizeManualEntry(createJsonApiHeaders(), reqBody);
            dispatchRequest(call, transaction, listener);
        } catch (Exception e) {
            log.exception(e);
        }
    }

    /**
     * Runs an authorization and, only when it is approved, a JSON capture. The caller receives the
     * authorization response on success, and an error if the capture fails. A declined
     * authorization is returned as-is, without any capture.
     */
    public void submitSaleRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        submitAuthRequest(transaction, new RequestListener<GatewayResponse>() {

            @Override
            public void onRequestComplete(final GatewayResponse response) {
                if (response.isApproved()) {
                    // capture the transaction now that it's approved
                    transaction.setRefTransactionId(transaction.getExternalId());
                    transaction.setRefTransactionInternalId(transaction.getInternalId());
                    submitCaptureJsonRequest(transaction, new RequestListener<GatewayResponse>() {
                        @Override
                        public void onRequestComplete(GatewayResponse captureResponse) {
                            boolean captureSuccess = captureResponse.isApproved();
                            if (captureSuccess) {
                                // The caller gets the authorization response, not the capture
                                // response.
                                listener.onRequestComplete(response);
                            } else {
                                // A completed but unapproved capture is reported as a failure with
                                // this fixed message.
                                listener.onRequestFailed(new MeaningfulError("ProPay Capture Request",
                                        "Transaction Authorized but failed Capture"));
                            }
                        }

                        @Override
                        public void onRequestFailed(MeaningfulError error) {
                            // On a capture error, the approved authorization response's JSON is
                            // rewritten to a ResultCode of -1 with the capture-failure message, so
                            // the response object no longer reads as a clean approval. The cast
                            // assumes a PropayJsonGatewayResponse; other types land in the catch
                            // and are only logged.
                            if (response.isApproved()) {
                                try {
                                    if (((PropayJsonGatewayResponse) response).getResponseJson().has("Result")) {
                                        if (((PropayJsonGatewayResponse) response).getResponseJson().getAsJsonObject("Result").has("ResultCode")) {
                                            // need to set as failed
                                            ((PropayJsonGatewayResponse) response).getResponseJson().getAsJsonObject("Result").remove("ResultCode");
                                            ((PropayJsonGatewayResponse) response).getResponseJson().getAsJsonObject("Result").addProperty("ResultCode", -1);
                                            ((PropayJsonGatewayResponse) response).getResponseJson().getAsJsonObject("Result").addProperty("ResultMessage", "Transaction Authorized but failed Capture");
                                        }
                                    }
                                } catch (Exception e) {
                                    log.exception(e);
                                }
                            }
                            listener.onRequestFailed(error);
                        }
                    });
                } else {
                    // A declined authorization is passed through unchanged, without a capture
                    // attempt.
                    listener.onRequestComplete(response);
                }
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                listener.onRequestFailed(error);
            }
        });
    }

    /**
     * Builds a swipe authorization from the track KSN and the encrypted track 1 and track 2 data,
     * each sent as an array of decimal bytes made by jsonDecimalArray.
     */
    public void submitSwipeAuthRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {

        try {
            JSONObject saleObject = buildGenericSaleObject(transaction);

            // Card Data Source data
            // Swipe Card Data
            saleObject.put("CardDataSource", 0); // Swiped
            JSONObject encryptedTrackData = new JSONObject();
            encryptedTrackData.put("DeviceType", 10);
            // The KSN is always included. Track 1 and track 2 arrays are added only when their
            // data is non-null.
            encryptedTrackData.put("KeySerialNumber", new JSONArray(jsonDecimalArray(transaction.getTrackKsn())));
            if (transaction.getEncryptedTrack1Data() != null) {
                encryptedTrackData.put("EncryptedTrackData", new JSONArray(jsonDecimalArray(transaction.getEncryptedTrack1Data())));
            }
            if (transaction.getEncryptedTrack2Data() != null) {
                encryptedTrackData.put("EncryptedTrack2Data", new JSONArray(jsonDecimalArray(transaction.getEncryptedTrack2Data())));
            }
            JSONObject swipeCardData = new JSONObject();

            swipeCardData.put("Name", transaction.getCardholderName());
            swipeCardData.put("EncryptedTrackData", encryptedTrackData);

            saleObject.put("SwipeCardData", swipeCardData);

            final String reqBody = saleObject.toString();
            log.debugWithParams("Swipe Auth Request",
                    "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(),
                    "request", reqBody);


            final Call<String> call = createJsonWebService(JsonApiEndpoint.class).authorizeCardSwipe(createJsonApiHeaders(), reqBody);
            dispatchRequest(call, transaction, listener);
        } catch (Exception e) {
            log.exception(e);
        }
    }

    /**
     * Entry point for every transaction. It checks connectivity, makes sure a session token is on
     * the transaction, then hands off to submit. A failed connectivity check fails the transaction
     * at once, without any request.
     */
    @Override
    public void submitTransaction(final Transaction transaction, final RequestListener<GatewayResponse> listener) {

        // Clears any step left over from an earlier flow, so HTTP logging is untagged until
        // getSessionId or submit sets it.
        sequenceState = null;

        final AnyPayTransaction payTransaction = (AnyPayTransaction) transaction;

        // check connectivity before making any request
        if (!InternetConnectivity.hasConnectivity() &&
                Terminal.gacBool("networkCheckEnabled", true)) {

            payTransaction.setTransmissionStatus(TransmissionStatus.UNSENT);

            payTransaction.setStatus(TransactionStatus.FAILED);
            payTransaction.setCurrentStatus(TransactionStatus.FAILED);
            payTransaction.setResponseText(SDKManager.getAppResources()
                    .getString(R.string.coreError_ERROR_NETWORK));

            MeaningfulError meaningfulError = new MeaningfulError();
            meaningfulError.message = SDKManager.getAppResources()
                    .getString(R.string.coreError_ERROR_NETWORK);
            meaningfulError.detail = SDKManager.getAppResources()
                    .getString(R.string.coreError_ERROR_NETWORK_detail);
            meaningfulError.setTimeoutOrNetworkError(true);
            listener.onRequestFailed(meaningfulError);
            return;
        }

        String transactionSessionToken = (String) transaction.getCustomField("sessionToken");
        if (TextUtils.isEmpty(transactionSessionToken) && TextUtils.isEmpty(sessionToken)) {
            // With no token on the transaction or the endpoint, a new session is fetched first.
            // Its token is stored on the transaction before submitting, and a failure to get it
            // fails the whole transaction.
            getSessionId(new RequestListener<String>() {
                @Override
                public void onRequestComplete(String result) {
                    transaction.addCustomField("sessionToken", result);
                    submit(payTransaction, listener);
                }

                @Override
                public void onRequestFailed(MeaningfulError error) {
                    listener.onRequestFailed(error);
                }
            });
        } else {
            if (TextUtils.isEmpty(transactionSessionToken)) {
                // The endpoint's token is copied onto the transaction when the transaction has
                // none, so later builders find it in the custom field.
                transaction.addCustomField("sessionToken", sessionToken);
            }
            submit(payTransaction, listener);
        }
    }

    /**
     * Routes a transaction to the right request by type. It wraps the listener so that unapproved
     * results and failures are logged and sequenceState is cleared once the caller has been told.
     */
    private void submit(final AnyPayTransaction payTransaction, final RequestListener<GatewayResponse> listener) {
        // Set before any request goes out, so every exchange in this flow, including capture and
        // fetch calls, is logged as the submit response step.
        sequenceState = TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE;
        RequestListener l = new RequestListener<GatewayResponse>() {
            @Override
            public void onRequestComplete(GatewayResponse result) {
                if (!result.isApproved()) {
                    log.errorWithParams("Tx not approved",
                            "error", result.toSecureObject(),
                            "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
                }
                listener.onRequestComplete(result);
                // Cleared only after the caller's listener returns, so any HTTP logging the caller
                // triggers from its callback is still tagged with this step.
                sequenceState = null;
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                if (error != null) {
                    log.errorWithParams("Tx not approved",
                            "error", error.toString(),
                            "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
                }
                listener.onRequestFailed(error);
                sequenceState = null;
            }
        };

        // The transaction is flagged as sent to the gateway, and marked SENDING, before routing.
        payTransaction.addCustomField("sendingToGateway", true);
        payTransaction.setTransmissionStatus(TransmissionStatus.SENDING);

        switch (payTransaction.getTransactionType()) {
            case AUTHONLY:

                // An auth-only transaction stops after the authorization, with no capture.
                submitAuthRequest(payTransaction, l);
                break;

            case SALE:

                // A sale is authorized and then captured by submitSaleRequest.
                submitSaleRequest(payTransaction, l);
                break;

            case CAPTURE:

                submitCaptureJsonRequest(payTransaction, l);
                break;

            case REFUND:
            case VOID:
            case REVERSEAUTH:

                // Refunds, voids and auth reversals all use the same VoidOrRefund request.
                submitVoidOrRefundRequest(payTransaction, l);
                break;

            default:

                // Any other transaction type throws before SENT is set.
                throw new UnsupportedOperationException("Unsupported transaction type "
                        + payTransaction.getTransactionType().toString());
        }
        // SENT is set as soon as the request has been started; the reply arrives later through the
        // listener.
        payTransaction.setTransmissionStatus(TransmissionStatus.SENT);
    }

    /**
     * Sends a void or refund against an earlier transaction named by AttemptNumber. If no
     * reference id is known, it first looks up the reference internal id through
     * fetchTransactions. Exceptions while building the request are logged and rethrown as a
     * RuntimeException.
     */
    public void submitVoidOrRefundRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {

        try {
            String refId;

            String sessId = (String) transaction.getCustomField("sessionToken");
            if (TextUtils.isEmpty(sessId) && !TextUtils.isEmpty(sessionToken)) {
                sessId = sessionToken;
            }

            // Declared final so the lookup callback below can add AttemptNumber to it and send it
            // later.
            final JSONObject voidObject = new JSONObject();
            voidObject.put("SessionGuid", sessId);
            voidObject.put("MerchantProfileId", "0");
            voidObject.put("Amount", transaction.getTotalAmount().toCents());
            voidObject.put("CurrencyCode", "840");
            voidObject.put("InvoiceNumber", transaction.getInvoiceNumber());

            // The reference transaction id is preferred; the unique reference is used only when
            // that id is empty.
            if (TextUtils.isEmpty(transaction.getRefTransactionId())) {
                refId = transaction.getUniqueRef();
            } else {
                refId = transaction.getRefTransactionId();
            }

            if (TextUtils.isEmpty(refId)) {
                if (TextUtils.isEmpty(refId) && !TextUtils.isEmpty(transaction.getRefTransactionInternalId())) {
                    // The first transaction returned by the history lookup supplies the transNum
                    // that becomes AttemptNumber.
                    this.fetchTransactions(transaction.getRefTransactionInternalId(), new RequestListener() {
                        @Override
                        public void onRequestComplete(Object result) {
                            ArrayList<JSONObject> transResults = (ArrayList<JSONObject>) result;
                            if (transResults.size() > 0) {
                                JSONObject tran = transResults.get(0);
                                try {
                                    String internalId = tran.getString("transNum");
                                    String amount = tran.getString("amount");
                                    String txnType = tran.getString("txnType");
                                    String txnStatus = tran.getString("txnStatus");

                                    // The lookup result is accepted only when transNum, amount and
                                    // type are non-empty, the type is CCDebit and the status is
                                    // not CCDebitVoided; anything else is refused as not
                                    // refundable. A missing field throws inside getString and
                                    // reaches the listener as an error.
                                    if (!TextUtils.isEmpty(internalId) && !TextUtils.isEmpty(amount) &&
                                            !TextUtils.isEmpty(txnType) && txnType.equalsIgnoreCase("CCDebit") &&
                                            !txnStatus.equalsIgnoreCase("CCDebitVoided")) {
                                        voidObject.put("AttemptNumber", internalId);
                                        final String reqBody = voidObject.toString();
                                        log.debugWithParams("Refund Request",
                                                "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(),
                                                "request", reqBody);
                                        final Call<String> call = createJsonWebService(JsonApiEndpoint.class).voidOrRefund(createJsonApiHeaders(), reqBody);
                                        dispatchRequest(call, transaction, listener);
                                    } else {
                                        listener.onRequestFailed(new MeaningfulError("Transaction cannot be refunded"));
                                    }
                                } catch (Exception e) {
                                    listener.onRequestFailed(new MeaningfulError(e));
                                }
                            } else {
                                // An empty lookup result records a response text on the
                                // transaction and fails the request.
                                transaction.setResponseText("Transaction not available on gateway");
                                listener.onRequestFailed(new MeaningfulError("Transaction not available on gateway"));
                            }
                        }

                        @Override
                        public void onRequestFailed(MeaningfulError error) {
                            listener.onRequestFailed(error);
                        }
                    });
                } else {
                    // With neither a reference id nor a reference internal id, the transaction is
                    // marked FAILED and persisted before the listener is told.
                    transaction.setCurrentStatus(TransactionStatus.FAILED);
                    transaction.setStatus(TransactionStatus.FAILED);
                    transaction.persist();
                    listener.onRequestFailed(new MeaningfulError("Reference Transaction ID not provided"));
                }
            } else {
                voidObject.put("AttemptNumber", refId);
                final String reqBody = voidObject.toString();
                log.debugWithParams("Refund Request",
                        "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue(),
                        "request", reqBody);
                final Call<String> call = createJsonWebService(JsonApiEndpoint.class).voidOrRefund(createJsonApiHeaders(), reqBody);
                dispatchRequest(call, transaction, listener);
            }
        } catch (Exception e) {
            log.exception(e);
            throw new RuntimeException("Cannot build reversal/refund object");
        }
    }

    /**
     * Returns only the gateway URL, terminal id and provider, each only when non-empty.
     * Certificates, account numbers and session tokens are not included.
     */
    @Override
    public HashMap<String, Object> toSecureObject() {
        HashMap<String, Object> data = new HashMap<>();
        if (!TextUtils.isEmpty(jsonApiBaseUrl)) {
            data.put("gatewayUrl", jsonApiBaseUrl);
        }
        if (!TextUtils.isEmpty(getTerminalId())) {
            data.put("terminalId", getTerminalId());
        }
        if (!TextUtils.isEmpty(provider)) {
            data.put("provider", getProvider());
        }
        return data;
    }

    /**
     * Does nothing but complete at once with a null response.
     */
    @Override
    public void updateTransaction(Transaction transaction, RequestListener<GatewayResponse> listener) {
        listener.onRequestComplete(null);
    }

    /**
     * Validation is a session request: the configuration is valid when getSessionId returns a
     * non-empty token.
     */
    public void validateConfiguration(AuthenticationListener listener) {
        authenticate(listener);
    }


    /**
     * Requests transaction history through the XML API and gives the listener a list of JSONObject
     * rows.
     */
    @Override
    public void fetchTransactions(int pageNumber, int pageSize, String txnId, Date beginDate, Date endDate, final RequestListener listener) {

        try {
            PropayXmlTransactionBuilder xmlRequestBuilder = new PropayXmlTransactionBuilder();
            // Only the stored credentials and the transaction id go into the request; the page and
            // date arguments are not passed to the builder.
            JSONObject request = xmlRequestBuilder.BuildFetchTransactions(this.certStr, this.terminalId, this.accountNum, txnId);


            JsonToXml xml = new JsonToXml.Builder(request)
                    .build();

            final String reqBody = xml.toString();

            // The history request is sent without the certificate header.
            Call<String> call = createXmlWebService(XmlApiEndpoint.class).postXmlRequest(createXmlApiHeaders(), reqBody);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call call, Throwable error) {
                    MeaningfulError meaningfulError;
                    if (error != null) {
                        if (error instanceof SocketTimeoutException || error instanceof UnknownHostException ||
                                error instanceof StreamResetException || error instanceof ConnectException) {
                            meaningfulError = new MeaningfulError(error);
                            meaningfulError.setTimeoutOrNetworkError(true);
                        } else {
                            meaningfulError = new MeaningfulError(error.getLocalizedMessage());
                        }
                    } else {
                        meaningfulError = new MeaningfulError("General Network Error");
                    }
                    // As in dispatchRequest, timeouts, unknown hosts, stream resets and refused
                    // connections are flagged as network errors.
                    listener.onRequestFailed(meaningfulError);
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) response.body()).build();
                        JSONObject jo = xmlToJson.toJson();
                        ArrayList<JSONObject> transactions = new ArrayList<>();
                        // Rows are read from XMLResponse, then XMLTransactions, then XMLTrans. A
                        // missing node or unparsable body throws and is reported through
                        // onRequestFailed.
                        Object txnNode = jo.getJSONObject("XMLResponse").getJSONObject("XMLTransactions").get("XMLTrans");

                        // The XMLTrans node may come back as an array or as a single object,
                        // depending on how many rows the XML held; both cases become the same
                        // list.
                        if (txnNode instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) txnNode).length(); i++) {
                                transactions.add(((JSONArray) txnNode).getJSONObject(i));
                            }
                        } else {
                            transactions.add((JSONObject) txnNode);
                        }
                        // HTTP status is not checked here; any body that parses to the expected
                        // nodes counts as a result.
                        listener.onRequestComplete(transactions);
                    } catch (Exception e) {
                        listener.onRequestFailed(new MeaningfulError(e));
                    }
                }
            });
        } catch (Exception e) {
            log.exception(e);
        }
    }


    @Override
    public HashMap<String, Object> getMerchantDetails() {
        // Merchant details are not provided by this endpoint; callers always receive null.
        return null;
    }
}
