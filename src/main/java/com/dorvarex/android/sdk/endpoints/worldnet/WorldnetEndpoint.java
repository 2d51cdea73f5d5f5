/*
 * Connects the SDK's Endpoint contract to a payment core terminal and to the gateway's REST API.
 * authenticateTerminal builds one static AndroidTerminal that all instances share, routes core
 * logging into the SDK log, and starts a settings download whose result completes the login.
 * Sales, captures, unreferenced refunds, updates, receipts, tips and transaction listing then
 * register a one-shot listener on that terminal, issue a core call, and pass the answer to a
 * RequestListener. submitTransaction is the main entry: it checks connectivity, logs in again when
 * no terminal exists, wraps the caller's listener so the transaction's status is updated and
 * persisted, and dispatches by transaction type. Referenced refunds bypass the core: they exchange
 * the auth key for a bearer token, look up the original payment, and then refund or reverse it
 * through Retrofit calls built on a shared OkHttp builder.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import android.text.TextUtils;
import android.util.Patterns;

import com.dorvarex.android.sdk.AuthenticationListener;
import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.NotSupportedException;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.RequestListenerExtended;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice;
import com.dorvarex.android.sdk.devices.bbpos.BBPosDeviceHelper;
import com.dorvarex.android.sdk.endpoints.AnyPayReferenceTransaction;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.endpoints.worldnet.models.FetchTransactionResponse;
import com.dorvarex.android.sdk.endpoints.worldnet.models.WorldnetResponse;
import com.dorvarex.android.sdk.endpoints.worldnet.models.WorldnetResponseTypeAdapterFactory;
import com.dorvarex.android.sdk.endpoints.worldnet.models.WorldnetTerminalSettings;
import com.dorvarex.android.sdk.hacks.RetrofitNullOnEmptyConverterFactory;
import com.dorvarex.android.sdk.logging.HTTPSession;
import com.dorvarex.android.sdk.logging.LoggingInterceptor;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.AccountType;
import com.dorvarex.android.sdk.models.CardholderVerificationMethod;
import com.dorvarex.android.sdk.models.DrawPoint;
import com.dorvarex.android.sdk.models.EmvTransactionMode;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.PaymentMethod;
import com.dorvarex.android.sdk.models.Signature;
import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.models.TransmissionStatus;
import com.dorvarex.android.sdk.transactions.KeyedTransaction;
import com.dorvarex.android.sdk.transactions.SwipeTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.CreditCardFactory;
import com.dorvarex.android.sdk.util.DateUtils;
import com.dorvarex.android.sdk.util.GraphicTools;
import com.dorvarex.android.sdk.util.InternetConnectivity;
import com.bbpos.bbdevice.BBDeviceController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elvevo.core.CoreCustomField;
import com.elvevo.core.CoreMerchantDetails;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTip;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.AndroidTerminal;
import com.elvevo.core.admin.TerminalBase;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.CoreTransactionState;
import com.elvevo.core.common.enums.DebitAccountType;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TipType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoint for Worldnet
 */
public class WorldnetEndpoint implements Endpoint {

    /**
     * Preferred credential. getAuthKey and the configuration map use it before integrationId, and
     * authenticateTerminal overwrites it with whatever auth value it receives.
     */
    protected String apiKey;
    /**
     * Fallback credential, used only when apiKey is empty; setIntegrationId is its only setter in
     * this class.
     */
    protected String integrationId;
    protected String worldnetSecret;
    /**
     * Terminal id passed to initWithConfiguration. It is also the terminal query filter when a
     * referenced transaction is looked up over REST.
     */
    protected String worldnetTerminalID;
    /**
     * Static, so every WorldnetEndpoint instance shares one core terminal. Each
     * authenticateTerminal call replaces it with a new AndroidTerminal, and several methods throw
     * or log in again while it is null.
     */
    protected static transient AndroidTerminal terminal;
    protected String flavor = "Prod";
    protected Boolean debug = false;
    /**
     * Pattern used by getServerDateFormat: day first, then month and year, with milliseconds after
     * a colon that follows the seconds.
     */
    protected String serverDateFormat = "dd-MM-yyyy HH:mm:ss:SSS";
    /**
     * Default gateway base. It feeds the terminal's gatewayUrl, the gatewayLiveUrl configuration
     * entry and the Retrofit base URL built in createWebService.
     */
    protected String gatewayUrl = "https://payments.gateway.example/merchant";
    /**
     * Returned by getProvider and written into toSecureObject under the provider key.
     */
    protected String provider = "worldnet";

    protected boolean enableJsonPassthru = false;
    /**
     * Shared log stream; getLog recreates it if it is ever null.
     */
    static transient LogStream log = LogStream.withContext("WorldnetEndpoint").withType("endpoint");

    /**
     * Interceptor that captures whole HTTP sessions, bodies included, and hands each session to
     * the log stream. It is attached to every OkHttp client built from the shared builder.
     */
    private static LoggingInterceptor logging = new LoggingInterceptor(new LoggingInterceptor.Logger() {
        @Override
        public boolean shouldDiscardRequestBody(HttpUrl url, String urlPath) {
            // Request bodies are kept for every URL, so refund and reversal payloads are recorded
            // as well.
            return false;
        }

        @Override
        public void log(HTTPSession session) {
            log.recordHttpSession(session);
        }
    }).setLevel(LoggingInterceptor.Level.BODY);

    /**
     * One builder shared by all instances; createWebService builds a fresh client from it on each
     * call.
     */
    private static OkHttpClient.Builder httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Installed once, in the static block, so every client built later carries exactly one
        // logging interceptor.
        builder.addInterceptor(logging);
        httpClient = builder;
    }

    /**
     * Base Gson that is passed into the response adapter factories registered in createWebService.
     */
    private static Gson gson;
    static {
        GsonBuilder b = new GsonBuilder();
        // HTML escaping stays on (Gson's default)
        gson = b.create();
    }

    /**
     * Static value exposed through getLastServerMessage.
     */
    protected static String lastServerMessage;

    /**
     * Called once per summary by the reporting listener in the paged fetchTransactions.
     */
    public static AnyPayTransaction convertFromWorldnetTransaction(CoreTransactionSummary transactionSummary) {
        AnyPayTransaction t = new AnyPayTransaction();

        // The summary's values are not carried over; the conversion always ends in an exception.
        t.setId(null);
        // Portfolio and endpoint are taken from the Terminal singleton, not from the summary.
        t.setPortfolio(Terminal.getInstance().getPortfolio());
        t.setOrderId(null);
        t.setEndpoint(Terminal.getInstance().getEndpoint(WorldnetEndpoint.class));
        t.setTransactionTime(null);
        CoreResponse response = new CoreResponse();
        response.responseCode = null;
        response.approvalCode = null;
        response.cardType = null;
        response.cardNumber = null;
        response.transactionId = null;
        response.timestamp = null;
        response.amount = null;
        throw null;
    }

    /**
     * Returns apiKey when it is non-empty, otherwise integrationId when that is non-empty,
     * otherwise null. The REST refund flow and the paged fetchTransactions both rely on this
     * order.
     */
    private String getAuthKey() {
        if (!TextUtils.isEmpty(apiKey)) {
            return apiKey;
        } else if (!TextUtils.isEmpty(integrationId)) {
            return integrationId;
        }
        return null;
    }

    /**
     * Reports a fixed core version string once an AndroidTerminal singleton exists, and "n/a"
     * before that. The log line is written on each call that finds the singleton.
     */
    public static String getCorePayVersion() {
        String coreVersion = "n/a";
        if (AndroidTerminal.getInstance() != null) {
            TerminalBase.log("TerminalBase:  getSdkVersion", LogLevel.LEVEL_INFO);
            coreVersion = "1_6_15";
        }
        return coreVersion;
    }

    public static String getLastServerMessage() {
        return lastServerMessage;
    }

    /**
     * Returns the same fixed version as getCorePayVersion, but it checks this class's static
     * terminal. When no terminal has been created it returns an empty string, not "n/a".
     */
    public static String getSdkVersion() {
        String sdkVerion = "";
        if (terminal != null) {
            TerminalBase.log("TerminalBase:  getSdkVersion", LogLevel.LEVEL_INFO);
            sdkVerion = "1_6_15";
        }
        return sdkVerion;
    }

    /**
     * Authenticates a terminal with worldnet.
     *
     * @param worldnetTerminalID
     * @param auth apiKey or integrationId.
     * @param listener
     */
    public void authenticateTerminal(String worldnetTerminalID, String auth, final AuthenticationListener listener) {
        getLog().trace();
        // Stores the given credentials on this instance, so later logins from submitTransaction
        // and fetchTransactions reuse them.
        this.worldnetTerminalID = worldnetTerminalID;
        this.apiKey = auth;
        // A new core terminal replaces any previous one. Listeners registered on the old terminal
        // are not carried over.
        terminal = new AndroidTerminal(new EmptyWorldnetCoreApiListener());
        // The gateway URL reaches the core twice: through this field now, and as gatewayLiveUrl in
        // the configuration map below.
        terminal.gatewayUrl = gatewayUrl;

        // Resets core logging to INFO on every login, which undoes a FULL level set earlier
        // through enableCorePayDebugLevel.
        TerminalBase.setLogLevel(LogLevel.LEVEL_INFO);
        // Replaces the process-wide AdminLogger listener. Core log lines are classified by
        // substring, so sale and settings traffic is tagged with transaction-sequence descriptors
        // and every other line goes out as plain debug.
        AdminLogger.getInstance().logsListener = new WorldnetCoreApiListenerBase(WorldnetEndpoint.class.getSimpleName()) {
            @Override
            public void onLogMessage(String logMessage, final LogLevel level) {
                // A sale request line must contain Request, amount and /sale. A Request line with
                // /sale but no amount matches none of the later branches and falls through to
                // plain debug.
                if (logMessage.contains("Request") && logMessage.contains("amount") && logMessage.contains("/sale") ) {
                    log.debugWithParams(logMessage, "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_REQUEST.getValue());
                }
                else if (logMessage.contains("Response") && logMessage.contains("/sale")) {
                    log.debugWithParams(logMessage, "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
                }
                else if (logMessage.contains("Request") && logMessage.contains("/settings/get")) {
                    log.debugWithParams(logMessage, "descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_REQUEST.getValue());
                }
                else if (logMessage.contains("Response") && logMessage.contains("/settings/get")) {
                    // Settings responses that contain Error are logged at error level; all other
                    // settings responses are logged at debug.
                    if (logMessage.contains("Error")) {
                        log.errorWithParams(logMessage, "descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_RESPONSE.getValue());
                    }
                    else {
                        log.debugWithParams(logMessage, "descriptor", TransactionSequenceState.ENDPOINT_AUTHENTICATION_RESPONSE.getValue());
                    }
                } else {
                    log.debug(logMessage);
                }
            }
        };

        // Answers the initWithConfiguration call below. The listener unregisters itself on its
        // first callback, whether that is an error or the retrieved settings.
        terminal.registerSettingsListener(new WorldnetCoreApiListenerBase("Login") {
            @Override
            public void onError(final CoreError error, final String message) {
                getLog().trace(new LogStream.MethodParam("coreError", error), new LogStream.MethodParam("s", message));
                terminal.unregisterSettingsListener(this);
                // The raw core message is stored as the error code of the WorldnetError.
                WorldnetError worldnetError = new WorldnetError(error);
                worldnetError.errorCode = message;
                getLog().error("WorldnetEndpoint.onError: " + worldnetError.toString());
                // Every ordinal branch reports authentication failure in the same way. Only the
                // default branch also logs a warning, so the grouped cases differ by that log line
                // alone.
                switch (error.ordinal()) {
                    case 9:
                    case 10:
                    case 11:
                        listener.onAuthenticationFailed(worldnetError);
                        break;
                    case 6:
                    case 15:
                        listener.onAuthenticationFailed(worldnetError);
                        break;
                    default:
                        getLog().warning("Unexpected error during authentication " + error.toString());
                        listener.onAuthenticationFailed(worldnetError);
                        break;
                }
            }

            @Override
            public void onSettingsRetrieved(final CoreSettings coreSettings) {
                getLog().trace(coreSettings.toJson());
                terminal.unregisterSettingsListener(this);
                // Settings are applied before onAuthenticationComplete. A caller that continues
                // from that callback, such as the retry in submitTransaction, therefore sees the
                // downloaded configuration.
                WorldnetEndpointConfigurationManager.applyDownloadedTerminalSettings(coreSettings);
                listener.onAuthenticationComplete();
            }
        });

        // The core receives the gateway URL plus at most one credential entry. apiKey wins over
        // integrationId, and neither entry is added when both are empty.
        HashMap<String, String> configuration = new HashMap<>();
        configuration.put("gatewayLiveUrl", gatewayUrl);
        if(!TextUtils.isEmpty(this.apiKey)) {
            configuration.put("apiKey", this.apiKey);
            // The chosen credential is also set on the terminal's apiKey field, whichever name it
            // came from.
            terminal.apiKey = this.apiKey;
        }
        else if(!TextUtils.isEmpty(this.integrationId)) {
            configuration.put("integrationId", this.integrationId);
            terminal.apiKey = this.integrationId;
        }

        // Starts the asynchronous settings download. The result arrives through the settings
        // listener registered above, so that registration has to happen first.
        terminal.initWithConfiguration(SDKManager.getAppContext(), worldnetTerminalID, configuration);
    }

    /**
     * Authenticates the terminal with the configured terminal id and api key.
     *
     * @param listener
     */
    @Override
    public void authenticate(AuthenticationListener listener) {
        // Reuses the stored terminal id and apiKey. An instance configured only through
        // setIntegrationId passes a null auth here; authenticateTerminal stores that null as
        // apiKey and falls back to integrationId.
        authenticateTerminal(worldnetTerminalID, apiKey, listener);
    }

    /**
     * Instantiate a worldnet endpoint.
     */
    public WorldnetEndpoint () {
    }



    /**
     * Creates a Retrofit instance for calling apis
     *
     * @param clazz  The class representing the api methods to be called.
     * @param <S>
     * @return
     */
    public <S> S createWebService(Class<S> clazz) {

        // A per-call Gson that routes the three gateway response types through the adapter
        // factory; each factory is built on the shared base Gson.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(WorldnetGatewayResponse.class, new WorldnetResponseTypeAdapterFactory(gson));
        gsonBuilder.registerTypeAdapter(WorldnetTerminalSettings.class, new WorldnetResponseTypeAdapterFactory(gson));
        gsonBuilder.registerTypeAdapter(FetchTransactionResponse.class, new WorldnetResponseTypeAdapterFactory(gson));
        // This local shadows the static gson for the rest of the method.
        Gson gson = gsonBuilder.create();

        // Retrofit needs a base URL that ends in a slash. A URL ending in /merchant becomes
        // /merchant/, and one that already ends in a slash is used unchanged. The null-on-empty
        // converter is added before Gson, so it gets the first chance at each body.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getUrl().charAt(getUrl().length() - 1) == '/' ? getUrl() : getUrl() + "/")
                .addConverterFactory(new RetrofitNullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson));

        // The shared static builder is changed here, so the 60-second connect and read timeouts
        // apply to every client built from it afterwards.
        OkHttpClient.Builder b = httpClient;
        b.connectTimeout(60, TimeUnit.SECONDS);
        b.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient client = b.build();

        builder.client(client);
        Retrofit retrofit = builder.build();

        // Returns a proxy whose annotated methods produce Call objects; nothing is sent until a
        // call is enqueued.
        return retrofit.create(clazz);
    }


    /**
     * A null or false argument selects INFO; only TRUE selects FULL.
     */
    public void enableCorePayDebugLevel(Boolean debug) {
        if (Boolean.TRUE.equals(debug)) {
            TerminalBase.setLogLevel(LogLevel.LEVEL_FULL);
        } else {
            TerminalBase.setLogLevel(LogLevel.LEVEL_INFO);
        }
    }

    /**
     * Builds fresh JSON content-type and accept headers on each call. The REST refund paths build
     * their own map with a bearer token instead.
     */
    public Map<String, String> createHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Get a temporary key from gateway
     * @param listener
     */
    private void getTerminalAPIKey(final RequestListener<String> listener) {
        // Requests a temporary key from the gateway for the stored terminal id.
        ApiEndpoint api = createWebService(ApiEndpoint.class);
        Call<String> call = api.getTemporaryKey(createHeaders(), worldnetTerminalID);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status, an empty body, or a body that is not JSON or lacks a key field
                // completes the listener with null instead of failing it. Only transport errors
                // reach onRequestFailed.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String apiKey = jsonObject.getString("key");
                        listener.onRequestComplete(apiKey);
                    } catch (Exception e) {
                        listener.onRequestComplete(null);
                    }
                } else {
                    listener.onRequestComplete(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure without a throwable falls back to a generic message.
                if (t != null) {
                    listener.onRequestFailed(new MeaningfulError(t.getLocalizedMessage()));
                } else {
                    listener.onRequestFailed(new MeaningfulError("General Network Error"));
                }
            }
        });
    }

    /**
     * Posts a refund of the transaction's total for the payment named by uniqueRef. The call is
     * authorized with the bearer token from submitReferencedRefundRequest, and the reply is mapped
     * into a WorldnetResponse.
     */
    final void refundViaRestAPI(final String token, final String uniqueRef, final AnyPayReferenceTransaction transaction,
                                final RequestListener<GatewayResponse> listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        JsonObject refundBody = new JsonObject();
        refundBody.addProperty("refundAmount", transaction.getTotalAmount().getValue());
        // Empty notes are sent as "Not provided", so the reason field is never empty.
        String refundReason = TextUtils.isEmpty(transaction.getNotes()) ? "Not provided" : transaction.getNotes();
        refundBody.addProperty("refundReason", refundReason);

        ApiEndpoint api = createWebService(ApiEndpoint.class);
        Call<JsonObject> call = api.createRefund(headers, uniqueRef, refundBody);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 2xx body that contains transactionResult counts as success. Each of
                // resultCode, approvalCode and authorizedAmount is copied only when present, so
                // missing ones stay unset.
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (object.has("transactionResult")) {
                        JsonObject transactionResult = object.getAsJsonObject("transactionResult");
                        WorldnetResponse returnObject = new WorldnetResponse();
                        if (transactionResult.has("resultCode")) {
                            returnObject.setCode(transactionResult.get("resultCode").getAsString());
                        }
                        if (transactionResult.has("approvalCode")) {
                            returnObject.setApprovalCode(transactionResult.get("approvalCode").getAsString());
                        }
                        if (transactionResult.has("authorizedAmount")) {
                            returnObject.setAuthorizedAmount(transactionResult.get("authorizedAmount").getAsBigDecimal());
                        }
                        listener.onRequestComplete(returnObject);
                        // Returning here keeps the error handling below from also firing.
                        return;
                    }
                }
                // Reached for a non-2xx reply or for a 2xx body without transactionResult. In the
                // second case Retrofit supplies no error body, so the parse throws and the generic
                // message is reported. Otherwise the message comes from the first entry of the
                // gateway's details array.
                try {
                    JSONObject error = new JSONObject(response.errorBody().string());
                    String errorMessage = error.getJSONArray("details").getJSONObject(0).get("errorMessage").toString();
                    listener.onRequestFailed(new MeaningfulError("Refund Transaction", "Refund Failed", errorMessage));
                } catch (Exception ex) {
                    listener.onRequestFailed(new MeaningfulError("Refund Transaction", "Refund Failed", "Some error occurred"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures pass on the throwable's localized message.
                MeaningfulError error = new MeaningfulError(t.getLocalizedMessage());
                listener.onRequestFailed(error);
            }
        });
    }

    /**
     * Works like refundViaRestAPI but sends reversalAmount and reversalReason to the reverse
     * endpoint as a PATCH. The reply is read, and errors are reported, in the same way, under
     * Reversal titles.
     */
    final void reverseViaRestAPI(final String token, final String uniqueRef, final AnyPayReferenceTransaction transaction,
                                 final RequestListener<GatewayResponse> listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        JsonObject refundBody = new JsonObject();
        refundBody.addProperty("reversalAmount", transaction.getTotalAmount().getValue());
        String reversalReason = TextUtils.isEmpty(transaction.getNotes()) ? "Not provided" : transaction.getNotes();
        refundBody.addProperty("reversalReason", reversalReason);

        ApiEndpoint api = createWebService(ApiEndpoint.class);
        Call<JsonObject> call = api.reversePayment(headers, uniqueRef, refundBody);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (object.has("transactionResult")) {
                        JsonObject transactionResult = object.getAsJsonObject("transactionResult");
                        WorldnetResponse returnObject = new WorldnetResponse();
                        if (transactionResult.has("resultCode")) {
                            returnObject.setCode(transactionResult.get("resultCode").getAsString());
                        }
                        if (transactionResult.has("approvalCode")) {
                            returnObject.setApprovalCode(transactionResult.get("approvalCode").getAsString());
                        }
                        if (transactionResult.has("authorizedAmount")) {
                            returnObject.setAuthorizedAmount(transactionResult.get("authorizedAmount").getAsBigDecimal());
                        }
                        listener.onRequestComplete(returnObject);
                        return;
                    }
                }
                try {
                    JSONObject error = new JSONObject(response.errorBody().string());
                    String errorMessage = error.getJSONArray("details").getJSONObject(0).get("errorMessage").toString();
                    listener.onRequestFailed(new MeaningfulError("Reversal Transaction", "Reversal Failed", errorMessage));
                } catch (Exception ex) {
                    listener.onRequestFailed(new MeaningfulError("Reversal Transaction", "Reversal Failed", "Some error occurred"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MeaningfulError error = new MeaningfulError(t.getLocalizedMessage());
                listener.onRequestFailed(error);
            }
        });
    }

    /**
     *
     * @param transaction
     * @param listener
     */
    private void submitCaptureRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        // The gateway reference id is preferred; the internal id is the fallback.
        String refTransactionId = null;
        if (!TextUtils.isEmpty(transaction.getRefTransactionId())) {
            refTransactionId = transaction.getRefTransactionId();
        } else {
            refTransactionId = transaction.getRefTransactionInternalId();
        }

        // Fails synchronously, before any listener is registered, when neither id is set.
        if (TextUtils.isEmpty(refTransactionId)) {
            listener.onRequestFailed(new MeaningfulError("Capture Transaction", "Reference Id not provided or invalid"));
            return;
        }

        // The capture carries the transaction total and its operator.
        CorePreAuthCapture capture = new CorePreAuthCapture(refTransactionId, transaction.getTotalAmount().toDecimal(), transaction.getOperator());
        // One-shot listener: it removes itself from the terminal on the first sale response or
        // error, so a later sale does not reach this callback.
        WorldnetCoreApiListenerBase saleListener = new WorldnetCoreApiListenerBase("Sale") {
            @Override
            public void onSaleResponse(final CoreSaleResponse response) {
                getLog().trace(response);
                terminal.unregisterSaleListener(this);

                WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                if (listener != null) {
                    listener.onRequestComplete(msg);
                }
            }

            @Override
            public void onError(final CoreError error, final String message) {
                getLog().trace();
                terminal.unregisterSaleListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                listener.onRequestFailed(worldnetError);
            }
        };

        // Registered before capturePreAuth, so the listener is in place when the core answers.
        terminal.registerSaleListener(saleListener);
        terminal.capturePreAuth(capture);
    }

    /**
     * Completes the listener with null; no transactions are retrieved.
     *
     * @param page
     * @param pagesize
     * @param transactionKey
     * @param from
     * @param to
     * @param listener The result callback
     */
    @Override
    public void fetchTransactions(final int page, final int pagesize, final String transactionKey, final Date from, final Date to, final RequestListener listener) {
        // All parameters are ignored.
        listener.onRequestComplete(null);
    }

    @Override
    public Boolean allowMSRWithoutTrack2() {
        // This endpoint does not accept magnetic-stripe data that lacks track 2.
        return false;
    }


    /**
     * Validation is a full login with the stored terminal id and apiKey, so it replaces the shared
     * terminal like any other login.
     */
    public void validateConfiguration(final AuthenticationListener listener) {
        authenticateTerminal(worldnetTerminalID, apiKey, listener);
    }

    public AndroidTerminal getCorePayAndroidTerminalObject() {
        // Returns the shared static terminal, which is null until a login has run.
        return terminal;
    }

    @Override
    public HashMap<String, Object> getMerchantDetails() {
        // Keys are added only when the terminal, its settings and its merchant details all exist;
        // otherwise the map is empty.
        HashMap<String, Object> details = new HashMap<>();
        if (terminal != null) {
            CoreSettings settings = terminal.settings;
            if (settings != null) {
                CoreMerchantDetails merchantDetails = settings.merchantDetails;
                if (merchantDetails != null) {
                    details.put("name", merchantDetails.name);
                    details.put("city", merchantDetails.city);
                    String street = merchantDetails.line1;
                    String line2 = merchantDetails.line2;
                    String line3 = merchantDetails.line3;
                    // Non-empty address lines are joined with commas. For example, line1 "1 Main
                    // St", an empty line2 and line3 "Suite 5" give "1 Main St, Suite 5". When
                    // line1 is empty the result starts with ", ".
                    details.put("address", new StringBuilder("")
                            .append(TextUtils.isEmpty(street) ? "" : street)
                            .append(!TextUtils.isEmpty(line2) ? ", " + line2 : "")
                            .append(!TextUtils.isEmpty(line3) ? ", " + line3 : "")
                            .toString());
                    details.put("country", merchantDetails.country);
                    details.put("phone", merchantDetails.phone);
                }
            }
        }
        return details;
    }

    /**
     * Lazily recreates the static log stream if it was cleared, so callers do not get null.
     */
    public LogStream getLog() {
        if (log == null) {
            log = LogStream.withContext("WorldnetEndpoint").withType("endpoint");
        }
        return log;
    }

    public SimpleDateFormat getServerDateFormat() {
        // Creates a new formatter on each call, because SimpleDateFormat is not thread-safe. The
        // US locale keeps digits and separators fixed, and a null pattern falls back to the
        // field's default pattern.
        return serverDateFormat != null ? new SimpleDateFormat(serverDateFormat, Locale.US)
                : new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.US);
    }

    /**
     * Flattens signature strokes into parallel X and Y lists for the core. Small jitter is
     * dropped, and each pen lift is marked with a 0,0 pair.
     */
    private CoreSignature coreSignatureObject(Signature signature) {
        CoreSignature sign = new CoreSignature();
        // Movement threshold in the same units as the drawn points. A move is kept when either
        // axis changes by at least this much.
        float minDistance = 5;
        ArrayList<DrawPoint> dp = new ArrayList<DrawPoint>();
        // Recorded points take priority; a path is converted to points only when there are none.
        if (signature.getSignaturePoints() != null) {
            dp = signature.getSignaturePoints();
        } else if (signature.getSignaturePath() != null) {
            dp = GraphicTools.pointsFromPath(signature.getSignaturePath());
        }

        //Move that for each separate array swept we are aded a 0,0 to signifly a pen up
        //together with an aray that does not have repeated points (filtered by mindistance)
        //for each array drawn.
        float x = 0;
        float y = 0;
        for (DrawPoint p : dp) {
            // A stroke start is always recorded and becomes the reference for the next distance
            // check.
            if (p.getStart() != null) {
                x = p.getStart()[0];
                y = p.getStart()[1];
                sign.lastX = x;
                sign.lastY = y;
                sign.pointsX.add(Float.valueOf(sign.lastX));
                sign.pointsY.add(Float.valueOf(sign.lastY));
            }
            if (p.getMove() != null) {
                x = p.getMove()[0];
                y = p.getMove()[1];
                float diffx = (float)Math.abs(x - sign.lastX);
                float diffy = (float)Math.abs(y - sign.lastY);
                // For example, after a start at 10,10, a move to 12,13 is dropped because neither
                // difference reaches 5. A move to 16,11 is kept because the X difference is 6, and
                // later checks measure from 16,11.
                if (diffx >= minDistance || diffy >= minDistance) {
                    sign.lastX = x;
                    sign.lastY = y;
                    sign.pointsX.add(Float.valueOf(sign.lastX));
                    sign.pointsY.add(Float.valueOf(sign.lastY));
                }
            }
            // The 0,0 pair separates strokes. lastX and lastY are left as they are, and the next
            // start resets them.
            if (p.getEnd() != null) {
                sign.pointsX.add(Float.valueOf(0));
                sign.pointsY.add(Float.valueOf(0));
            }
        }

        return sign;
    }

    /**
     * Will initiate a refund transaction using the cores interface.
     * @param transaction
     * @param listener
     */
    public void submitRefundRequest(Transaction transaction, final RequestListener<GatewayResponse> listener) {
        // Throws instead of logging in. submitTransaction creates the terminal before it
        // dispatches here.
        if (terminal == null) {
            throw new IllegalStateException("Terminal must be authenticated first.");
        }
        if (transaction instanceof AnyPayReferenceTransaction) {
            AnyPayReferenceTransaction refTransaction = (AnyPayReferenceTransaction) transaction;
            // Because && binds tighter than ||, a reference id or a unique ref alone selects the
            // referenced path. An internal id qualifies only together with a transaction time.
            if (!TextUtils.isEmpty(refTransaction.getRefTransactionId()) || !TextUtils.isEmpty(refTransaction.getUniqueRef())
                    || !TextUtils.isEmpty(refTransaction.getRefTransactionInternalId())
                    && refTransaction.getRefTransactionTime() != null) {
                submitReferencedRefundRequest(refTransaction, listener);
            } else {
                //No reference.
                submitUnreferencedRefundRequest((AnyPayTransaction) refTransaction, listener);
            }
        } else if (transaction instanceof KeyedTransaction) {
            submitUnreferencedRefundRequest((AnyPayTransaction) transaction, listener);
        } else {
            // Other transaction types get an exception, and the listener is not called.
            throw new NotSupportedException("Card-present unreferenced refunds are not supported by Worldnet endpoint.");
        }
    }

    /**
     * Will authenticate the transaction refund and process it accordingly
     * @param transaction Partially mocked transaction with only an orderId, or a refTransactionId and an amount, in order to issue the necessary api call
     * @param listener Callback instance
     */
    private void submitReferencedRefundRequest(final AnyPayReferenceTransaction transaction, final RequestListener<GatewayResponse> listener) {
        // The REST flow needs a key for the Basic authentication call. Without one it fails before
        // any network traffic.
        if (TextUtils.isEmpty(getAuthKey())) {
            listener.onRequestFailed(new MeaningfulError("Authentication Failed", "No Auth Key available"));
            return;
        }
        // The reference id wins over the unique ref when both are set. The chosen value is later
        // matched against the gateway's uniqueReference.
        final String uniqueRef = TextUtils.isEmpty(transaction.getRefTransactionId()) ? transaction.getUniqueRef()
                : transaction.getRefTransactionId();
        // The internal id, which is sent as orderId, or the unique reference must be present to
        // find the original payment.
        if (TextUtils.isEmpty(transaction.getRefTransactionInternalId()) &&
            TextUtils.isEmpty(uniqueRef)) {
            listener.onRequestFailed(new MeaningfulError("Refund Failed", "Order Id or UniqueRef not available"));
            return;
        }

        final ApiEndpoint api = createWebService(ApiEndpoint.class);
        // The first call exchanges the auth key for a bearer token. That token then authorizes the
        // lookup and the refund or reversal.
        Call<JsonObject> authRequest = api.authenticateAccount("Basic " + getAuthKey());
        authRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (object.has("token")) {
                        String token = object.get("token").getAsString();
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + token);

                        ApiEndpoint api = createWebService(ApiEndpoint.class);
                        // The lookup filters by the stored terminal id, the internal id and the
                        // unique reference. Retrofit leaves out a query parameter whose value is
                        // null.
                        Call<JsonObject> request = api.listTransactions(headers, worldnetTerminalID, transaction.getRefTransactionInternalId(), uniqueRef);

                        request.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    JsonObject object = response.body();
                                    if (object.has("data")) {
                                        JsonElement array = object.get("data");
                                        // An empty array, or a data field that is not an array,
                                        // falls through to "No Transaction Found with given id".
                                        if (array instanceof JsonArray && ((JsonArray) array).size() > 0) {
                                            JsonArray arr = (JsonArray) array;
                                            JsonObject data = null;
                                            // With several matches, the first item whose type is
                                            // SALE, in any letter case, is used. A single match is
                                            // used whatever its type.
                                            if (arr.size() != 1) {
                                                for (int i = 0; i < arr.size(); i++) {
                                                    JsonObject item = arr.get(i).getAsJsonObject();
                                                    if (item.has("type") && item.get("type").getAsString().equalsIgnoreCase("SALE")) {
                                                        data = item;
                                                        break;
                                                    }
                                                }
                                                if (data == null) {
                                                    listener.onRequestFailed(new MeaningfulError("Refund Transaction", "No SALE transaction found"));
                                                    return;
                                                }
                                            } else {
                                                data = arr.get(0).getAsJsonObject();
                                            }

                                            // When a unique ref was supplied, it must match the
                                            // found transaction's uniqueReference, ignoring case.
                                            // A lookup by orderId alone skips this check.
                                            if (data.has("uniqueReference")) {
                                                if (!TextUtils.isEmpty(uniqueRef)) {
                                                    String uniqueRefInResponse = data.get("uniqueReference").getAsString();
                                                    if (!uniqueRef.equalsIgnoreCase(uniqueRefInResponse)) {
                                                        listener.onRequestFailed(new MeaningfulError("Refund Transaction", "uniqueRef mismatch"));
                                                        return;
                                                    }
                                                }
                                                //COMPLETE is refunded, VOID fails, anything else is reversed
                                                if (data.has("status") && data.get("status").getAsString().equalsIgnoreCase("COMPLETE")) {
                                                    // The found transaction's own uniqueReference, not
                                                    // the caller's value, names the payment to refund or
                                                    // reverse.
                                                    refundViaRestAPI(token, data.get("uniqueReference").getAsString(), transaction, listener);
                                                } else if (data.has("status") && data.get("status").getAsString().equalsIgnoreCase("VOID")) {
                                                    listener.onRequestFailed(new MeaningfulError("Refund Transaction", "Transaction is already VOID"));
                                                } else {
                                                    reverseViaRestAPI(token, data.get("uniqueReference").getAsString(), transaction, listener);
                                                }
                                            } else {
                                                listener.onRequestFailed(new MeaningfulError("Refund Transaction", "No uniqueRef available on the transaction"));
                                            }
                                            // Every path through a non-empty data array has
                                            // already reported to the listener, so this return
                                            // skips the generic not-found failure below.
                                            return;
                                        }
                                    }
                                }
                                listener.onRequestFailed(new MeaningfulError("Refund Transaction", "No Transaction Found with given id"));
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable e) {
                                MeaningfulError error = new MeaningfulError(e.getLocalizedMessage());
                                listener.onRequestFailed(error);
                            }
                        });
                        // Stops the outer handler from also reporting an authentication failure.
                        return;
                    }
                }
                // Reached when authentication returns a non-2xx status or a body without a token.
                // The same details-based message extraction applies as in the refund calls, under
                // an authentication title.
                try {
                    JSONObject error = new JSONObject(response.errorBody().string());
                    String errorMessage = error.getJSONArray("details").getJSONObject(0).get("errorMessage").toString();
                    listener.onRequestFailed(new MeaningfulError("Gateway Authentication Failed", "Refund Failed", errorMessage));
                } catch (Exception ex) {
                    listener.onRequestFailed(new MeaningfulError("Gateway Authentication Failed", "Refund Failed", "Some error occurred during authentication"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MeaningfulError error = new MeaningfulError(e.getLocalizedMessage());
                listener.onRequestFailed(error);
            }
        });
    }

    private void submitUnreferencedRefundRequest(final AnyPayTransaction transaction, final RequestListener<GatewayResponse> listener) {
        // The core refund starts from the total and the SDK transaction id. Card data is then
        // taken from the first source available: an encrypted swipe, a keyed card with CVV2, or
        // the EMV payload.
        CoreUnreferencedRefund refund = new CoreUnreferencedRefund(transaction.getTotalAmount().toDecimal(), transaction.getId());
        Hashtable<String, String> swipeInfo = transaction.getEncryptedSwipe();
        // Swiped card: the reader supplies the serial number and card type, and the encrypted
        // track data is sent with its KSN as it is.
        if (swipeInfo != null) {
            if (transaction.getCardReader() != null) {
                refund.serialNumber = transaction.getCardReader().getSerialNumber();
                refund.cardType = transaction.getCardType() != null ? transaction.getCardType().toString() : null;
                if (transaction.getCardReader() instanceof BBPOSDevice) {
                    // Only BBPOS readers supply a device type.
                    refund.deviceType = WorldnetUtilities.getCardReaderType((Class<BBPOSDevice>) transaction.getCardReader().getClass());
                }
            }

            refund.dataKsn = transaction.getTrackKsn();
            refund.encryptedData = transaction.getTrackEncoding();
            refund.cardholderName = transaction.getCardholderName();
        } else if (!TextUtils.isEmpty(transaction.getCVV2())) {
            refund.cardholderName = transaction.getCardholderName();
            refund.cardNumber = transaction.getCardNumber();
            refund.cvv = transaction.getCVV2();
            // A missing card type is derived from the card number's BIN.
            refund.cardType = TextUtils.isEmpty(transaction.getCardType()) ? CreditCardFactory.getCardTypeFromBin(transaction.getCardNumber())
                    : transaction.getCardType();
            refund.expiryDate = transaction.getCardExpiryMonth() + transaction.getCardExpiryYear();
        } else {
            // EMV card: the payload is chosen by EMV mode (online or offline). Several tags are
            // read from it, and extra tags are appended before it is sent.
            String tlvData;
            if (transaction.getEmvTransactionMode() == EmvTransactionMode.ONLINE) {
                tlvData = transaction.getOnlineTransactionEmvPayload();
            } else {
                tlvData = transaction.getOfflineTransactionEmvPayload();
            }
            if (transaction.getCardReader() != null) {
                refund.serialNumber = transaction.getCardReader().getSerialNumber();
                refund.cardType = transaction.getCardType() != null ? transaction.getCardType().toString() : null;
                if (transaction.getCardReader() instanceof BBPOSDevice) {
                    refund.deviceType = WorldnetUtilities.getCardReaderType((Class<BBPOSDevice>) transaction.getCardReader().getClass());
                }
            }
            refund.dataKsn = transaction.getTrackKsn();
            refund.cardholderName = transaction.getCardholderName();
            //Handle EMV
            Hashtable<String, String> tlvTable = BBDeviceController.decodeTlv(tlvData);
            for (Map.Entry entry : tlvTable.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Keys are matched exactly as spelled, so only these spellings take effect.
                switch (key) {
                    case "onlineMessageKsn":
                        // A KSN carried in the payload replaces the one set from getTrackKsn
                        // above.
                        refund.dataKsn = value;
                        break;
                    case "9F39":
                    case "9f39":
                        if (value.equalsIgnoreCase("07")) {
                            //Contactless entry mode
                            refund.inputMethod = CoreTransactionInputMethod.TAP;
                        }
                        break;
                    case "9f34":
                        // The verification method is written onto the SDK transaction, not into
                        // the refund.
                        transaction.setCardholderVerificationMethod(CardholderVerificationMethod.fromTag9f34(value));
                        break;
                    case "C4":
                        refund.cardType = CreditCardFactory.getCardTypeFromBin(value);
                        break;
                    case "4f":
                        refund.cardType = CoreUtil.cardTypeBasedOnAid(value);
                        // The 4f value is also appended under tag 9f06.
                        tlvData = BBPosDeviceHelper.appendTLV(tlvData, "9f06", value);
                        break;
                }
            }
            if (transaction.getCardReader() != null) {
                // The reader's serial number travels inside the TLV data as DF78.
                tlvData = BBPosDeviceHelper.appendTLV(tlvData, "DF78", transaction.getCardReader().getSerialNumber());
            }

            // Each default tag is appended only when the original payload lacks it; the 9F42
            // default matches the one the EMV sale path appends.
            if (!tlvTable.containsKey("9F42")) {
                tlvData = BBPosDeviceHelper.appendTLV(tlvData, "9F42", "0840");
            }
            if (!tlvTable.containsKey("5F20")) {
                tlvData = BBPosDeviceHelper.appendTLV(tlvData, "5F20", "");
            }

            // Tap entry forces TAP input and derives the DF79 value from the card brand; any other
            // entry uses a fixed 3.0 value. Either value passes through convertAsciiToHex and is
            // upper-cased.
            if (transaction.getEntryMode() == CardInterface.TAP) {
                refund.inputMethod = CoreTransactionInputMethod.TAP;
                tlvData = BBPosDeviceHelper.appendTLV(tlvData, "DF79",
                        CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(refund.cardType)).toUpperCase());
            } else {
                tlvData = BBPosDeviceHelper.appendTLV(tlvData, "DF79",
                        CoreUtil.convertAsciiToHex("3.0").toUpperCase());
            }
            refund.emvTlv = tlvData;
        }
        refund.reason = "reason";
        // Empty notes are sent as "not provided"; this assignment replaces the value set on the
        // line before.
        refund.reason = TextUtils.isEmpty(transaction.getNotes()) ? "not provided" : transaction.getNotes();
        // One-shot refund listener that unregisters on its first response or error; the core
        // refund response is wrapped in a WorldnetGatewayResponse.
        WorldnetCoreApiListenerBase refundListener = new WorldnetCoreApiListenerBase("UnreferencedRefund") {
            @Override
            public void onRefundResponse(CoreResponse response) {
                getLog().trace();
                terminal.unregisterRefundListener(this);

                WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                if (listener != null) {
                    listener.onRequestComplete(msg);
                }
            }

            @Override
            public void onError(CoreError error, String message) {
                getLog().trace();
                terminal.unregisterRefundListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                listener.onRequestFailed(worldnetError);
            }
        };

        terminal.registerRefundListener(refundListener);
        // The listener is registered first, and only then is the refund started.
        terminal.processUnreferencedRefund(refund);
    }

    /**
     * Submits the pending transaction to the worldnet processor.
     * @param transaction
     * @param requestListener
     */
    @Override
    public void submitTransaction(final Transaction transaction, final RequestListener<GatewayResponse> requestListener) {
        // The offline branch runs only while the networkCheckEnabled flag is on, and the flag
        // defaults to true. The transaction is marked unsent and failed with a localized network
        // message. The error is flagged as timeout-or-network and goes straight to the caller,
        // without persisting the transaction.
        if (!InternetConnectivity.hasConnectivity() && (Terminal.gacBool("networkCheckEnabled", true))) {
            getLog().verbose("Network not available.  Cannot go online.");
            transaction.setTransmissionStatus(TransmissionStatus.UNSENT);
            ((AnyPayTransaction)transaction).setStatus(TransactionStatus.FAILED);
            ((AnyPayTransaction)transaction).setCurrentStatus(TransactionStatus.FAILED);
            transaction.setResponseText(SDKManager.getAppResources().getString(R.string.coreError_ERROR_NETWORK));
            MeaningfulError error;
            error =  new WorldnetError(CoreDeviceError.NETWORK_NOT_AVAILABLE);
            error.setTimeoutOrNetworkError(true);
            requestListener.onRequestFailed(error);
            return;
        }

        // If there isn't an AndroidTerminal public static to send the transaction,
        // fire one up and try again.
        if (terminal == null) {
            // This check reads the apiKey field directly, so a configuration that has only an
            // integrationId cannot create a terminal here.
            if (TextUtils.isEmpty(worldnetTerminalID) || TextUtils.isEmpty(apiKey)) {
                throw new IllegalStateException("Terminal creds null.  Does terminal have worldnet creds?");
            }

            // Create a terminal, and attempt the transaction again.
            authenticateTerminal(worldnetTerminalID, apiKey, new AuthenticationListener() {
                @Override
                public void onAuthenticationComplete() {
                    // After the login succeeds, the whole method runs again, the network check
                    // included. A failed login goes straight to the caller.
                    submitTransaction(transaction, requestListener);
                }

                @Override
                public void onAuthenticationFailed(MeaningfulError meaningfulError) {
                    requestListener.onRequestFailed(meaningfulError);
                }
            });
            return;
        }
        // The order id is set to the transaction's internal id before dispatch.
        transaction.setOrderId(transaction.getInternalId());
        //Intercept the request listener so we can update our transaction with the response

        final RequestListener<GatewayResponse> listener = new RequestListener<GatewayResponse>() {
            @Override
            public void onRequestComplete(GatewayResponse gatewayResponse) {
                // The wrapper applies every outcome to the transaction and persists it before the
                // caller is told. On success the status becomes COMPLETED and the gateway response
                // is applied before persist, so approval data is stored together with that status.
                transaction.setTransmissionStatus(TransmissionStatus.COMPLETED);
                transaction.applyGatewayResponse(gatewayResponse);
                transaction.persist();

                // Declines still complete through onRequestComplete; here they are only logged as
                // errors.
                if (!gatewayResponse.isApproved()) {
                    log.errorWithParams("Tx not approved",
                            "error", gatewayResponse.toSecureObject(),
                            "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
                }

                requestListener.onRequestComplete(gatewayResponse);
            }
            @Override
            public void onRequestFailed(MeaningfulError meaningfulError) {

                // A WorldnetError whose source is not a timeout or network error means the gateway
                // answered, so the request counts as completed even though it failed. Any other
                // error leaves the transmission status as it was.
                if ((meaningfulError instanceof WorldnetError) &&
                        !WorldnetUtilities.isTimeoutOrNetworkError((CoreError) ((WorldnetError)meaningfulError).src)) {
                    //We got a good response from the gateway that didn't approve
                    transaction.setTransmissionStatus(TransmissionStatus.COMPLETED);
                }

                if (meaningfulError != null) {
                    log.errorWithParams("Tx not approved",
                            "error", meaningfulError.toString(),
                            "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
                }

                // The response text joins message and detail: "Declined" and "Insufficient funds"
                // give "Declined - Insufficient funds". If only one of them is set it is used
                // alone, and if neither is set the text becomes null.
                String response = null;
                if (!TextUtils.isEmpty(meaningfulError.message)) {
                    response = meaningfulError.message;
                }
                if (!TextUtils.isEmpty(meaningfulError.detail)) {
                    if (!TextUtils.isEmpty(response)) {
                        response = response +" - " + meaningfulError.detail;
                    } else {
                        response = meaningfulError.detail;
                    }
                }
                transaction.setResponseText(response);
                ((AnyPayTransaction)transaction).setCurrentStatus(TransactionStatus.FAILED);
                ((AnyPayTransaction)transaction).setStatus(TransactionStatus.FAILED);
                transaction.persist();
                requestListener.onRequestFailed(meaningfulError);
            }
        };
        // SENDING is set before dispatch; SENT is set once the switch returns.
        transaction.setTransmissionStatus(TransmissionStatus.SENDING);
        // SALE and AUTHONLY share the sale path, which tells them apart by type. CAPTURE requires
        // an AnyPayTransaction. VOID, REFUND and REVERSEAUTH all go through submitRefundRequest.
        switch (transaction.getTransactionType()) {
            case SALE:
                submitSaleRequest(transaction, listener);
                break;
            case AUTHONLY:
                submitSaleRequest(transaction, listener);
                break;
            case CAPTURE:
                submitCaptureRequest((AnyPayTransaction) transaction, listener);
                break;
            case VOID:
            case REFUND:
            case REVERSEAUTH:
                submitRefundRequest(transaction, listener);
                break;
            default:
                // Unsupported types bypass the wrapper, so the transaction is neither marked
                // failed nor persisted.
                requestListener.onRequestFailed(CommonErrors.transactionTypeNotSupported);
        }

        // Set after the switch returns, whichever branch ran.
        transaction.setTransmissionStatus(TransmissionStatus.SENT);
    }



    /**
     * Will update a previous transaction.  Update transactions can only include sending a receipt,
     * submitting a signature, or completing a tip adjustment.  A single update transaction can only
     * do one of those operations at a time.
     * @param transaction
     * @param listener
     */
    @Override
    public void updateTransaction(final Transaction transaction, final RequestListener listener) {

        // The update is keyed by the transaction's external id.
        final AnyPayTransaction t = (AnyPayTransaction) transaction;
        CoreUpdate updateTran = new CoreUpdate(t.getExternalId());


        // Only the first item present is sent, checked in this order: customer details, then
        // signature, then tip. When none is present the update carries only the external id.
        if (t.getCustomerDetails() != null ) {
            String email = "";
            // Null values, and values that fail the Android email or phone patterns, are sent as
            // empty strings. The email goes into status and the phone into description.
            if (t.getCustomerDetails().getEmailAddress() != null &&
                    android.util.Patterns.EMAIL_ADDRESS.matcher(t.getCustomerDetails().getEmailAddress()).matches()) {

                email = t.getCustomerDetails().getEmailAddress();
            }
            String phoneNumber = "";
            if (t.getCustomerDetails().getPhoneNumber() != null &&
                    android.util.Patterns.PHONE.matcher(t.getCustomerDetails().getPhoneNumber()).matches()) {

                phoneNumber = t.getCustomerDetails().getPhoneNumber();
            }
            updateTran.status = email;
            updateTran.description = phoneNumber;
        } else if (t.getSignature() != null) {
            CoreSignature sign = coreSignatureObject(t.getSignature());
            updateTran.signature = sign;
        } else if (t.getTip() != null) {
            CoreTip tip = new CoreTip();
                // The tip is the line item's stored amount, sent as a fixed amount.
                tip.amount = t.getTip().getAmount().toDecimal();
            tip.tipType = TipType.FIXED_AMOUNT; //todo - support more tip types
            updateTran.tip = tip;
        }



        // One-shot update listener. The transaction is persisted on every response, before the
        // outcome is checked.
        WorldnetCoreApiListenerBase signatureListener = new WorldnetCoreApiListenerBase("submitSignature") {
            @Override
            public void onRequestUpdateResponse(CoreResponse response) {
                getLog().trace(response.status);
                terminal.unregisterUpdateListener(this);
                t.persist();
                WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                // A status of A, in any letter case, means success; any other status fails with
                // the core's message.
                if (response.status.equalsIgnoreCase("A")) {
                    listener.onRequestComplete(msg);
                } else {
                    listener.onRequestFailed(new MeaningfulError(response.message));
                }
            }

            @Override
            public void onError(CoreError error, String message) {
                getLog().trace();
                terminal.unregisterUpdateListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                listener.onRequestFailed(worldnetError);
            }
        };
        terminal.registerUpdateListener(signatureListener);
        terminal.updateTransaction(updateTran);


    }


    /**
     * Sends a signature to the processor to close off a previous transaction.
     * @param transaction
     * @param listener
     */
    public void submitSignature(final Transaction transaction, final RequestListener listener) {
        // Uses the same update path as updateTransaction, but carries only the signature.
        final AnyPayTransaction t = (AnyPayTransaction) transaction;
        CoreUpdate updateTran = new CoreUpdate(t.getExternalId());
        if (t.getSignature() != null) {
            CoreSignature sign = coreSignatureObject(t.getSignature());
            updateTran.signature = sign;
            WorldnetCoreApiListenerBase signatureListener = new WorldnetCoreApiListenerBase("submitSignature") {
                @Override
                public void onRequestUpdateResponse(CoreResponse response) {
                    getLog().trace(response.status);
                    terminal.unregisterUpdateListener(this);
                    t.persist();
                    WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                    if (response.status.equalsIgnoreCase("A")) {
                        listener.onRequestComplete(msg);
                    } else {
                        listener.onRequestFailed(new MeaningfulError(response.message));
                    }
                }

                @Override
                public void onError(CoreError error, String message) {
                    getLog().trace();
                    terminal.unregisterUpdateListener(this);
                    WorldnetError worldnetError = new WorldnetError(error, message);
                    listener.onRequestFailed(worldnetError);
                }
            };
            terminal.registerUpdateListener(signatureListener);
            terminal.updateTransaction(updateTran);
        } else {
            // Without a signature the call fails at once, and no core call is made.
            listener.onRequestFailed(new MeaningfulError("Submit Signature", "Signature not set"));
        }
    }

    /**
     * Will submit a sale request to the processor using Cores interface.
     * @param transaction
     * @param listener
     */
    public void submitSaleRequest (final Transaction transaction, final RequestListener<GatewayResponse> listener) {

        getLog().trace();
        // A null listener is logged as a warning but is not rejected.
        getLog().warnIf(listener == null, "requestListener is null and probably shouldn't be.");


        // Unlike submitTransaction, this method throws instead of logging in.
        if (terminal == null) {
            throw new IllegalStateException("Terminal must be authenticated first.");
        }

        // The transaction is cast to SwipeTransaction, and also to KeyedTransaction when no swipe
        // data is present. Encrypted swipe data wins; otherwise a non-empty CVV2 selects keyed
        // entry, and anything else is treated as EMV.
        SwipeTransaction swipedTransaction = (SwipeTransaction)transaction;
        if (swipedTransaction.getEncryptedSwipe() != null) {
            submitSwipedSaleRequest((AnyPayTransaction)transaction, listener);
        } else if (!TextUtils.isEmpty(((KeyedTransaction)transaction).getCVV2())) {
            submitKeyedSaleRequest((AnyPayTransaction)transaction, listener);
        } else {
            //EMV
            submitEmvSaleRequest((AnyPayTransaction)transaction, listener);
        }
    }

    /**
     *
     * Handles core interfacing for a sale request.
     * @param transaction
     * @param requestListener
     */

    private void submitEmvSaleRequest(AnyPayTransaction transaction, final RequestListener<GatewayResponse> requestListener) {
        getLog().trace();
        // The core sale starts from the transaction total and the SDK id.
        CoreSaleEmv coreSale = new CoreSaleEmv(transaction.getTotalAmount().toDecimal(), transaction.getId());

        // The transaction time, in ISO date format, goes into emvData.
        coreSale.emvData = DateUtils.getDateInISODateFormat(transaction.getTransactionTime());
        if (transaction.getTransactionType() == TransactionType.AUTHONLY) {
            // AUTHONLY is expressed by setting approved to false; a SALE leaves the field
            // untouched.
            coreSale.approved = Boolean.FALSE;
        }

        if (transaction.getCardReader() instanceof BBPOSDevice) {
            // For BBPOS readers, the reader-type value goes into pinEntered.
            coreSale.pinEntered = WorldnetUtilities.getCardReaderType((Class<BBPOSDevice>) transaction.getCardReader().getClass());
        }

        // The debit account type is set only for debit payments with a specific account. CHECKING
        // maps to CHECKING, and every other remaining type maps to SAVINGS.
        if (transaction.getPaymentMethod() == PaymentMethod.DEBIT && transaction.getAccountType() != AccountType.UNSPECIFIED
                && transaction.getAccountType() != AccountType.OTHER) {
            coreSale.debitAccountType = transaction.getAccountType() == AccountType.CHECKING ? DebitAccountType.CHECKING : DebitAccountType.SAVINGS;
        }

        String tlvData;
        if (transaction.getEmvTransactionMode() == EmvTransactionMode.ONLINE) {
            tlvData = transaction.getOnlineTransactionEmvPayload();
        } else {
            tlvData = transaction.getOfflineTransactionEmvPayload();
        }

        // As in the unreferenced refund, the decoded table drives field extraction and the
        // default-tag checks, while appended tags go only into tlvData.
        Hashtable<String, String> tlvTable = BBDeviceController.decodeTlv(tlvData);
        for (Map.Entry entry : tlvTable.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            switch (key) {
                case "9F39":
                case "9f39":
                    // A 9F39 value of 91 is recognised but leaves the input method unchanged.
                    if (value.equalsIgnoreCase("07")) {
                        //Contactless entry mode
                        coreSale.inputMethod = CoreTransactionInputMethod.TAP;
                    } else if (value.equalsIgnoreCase("91")) {
                        //No change for this entry mode
                    }
                    break;
                case "9f34":
                    transaction.setCardholderVerificationMethod(CardholderVerificationMethod.fromTag9f34(value));
                    break;
                case "C4":
                    coreSale.cardType = CreditCardFactory.getCardTypeFromBin(value);
                    break;
                case "4f":
                    coreSale.cardType = CoreUtil.cardTypeBasedOnAid(value);
                    tlvData = BBPosDeviceHelper.appendTLV(tlvData, "9f06", value);
                    break;
                case "onlineMessageKsn":
                    // The payload's onlineMessageKsn is placed in emvOperator.
                    coreSale.emvOperator = value;
                    break;
            }
        }

        if (transaction.getCardReader() != null) {
            tlvData = BBPosDeviceHelper.appendTLV(tlvData, "DF78", transaction.getCardReader().getSerialNumber());
        }

        if (!tlvTable.containsKey("9F42")) {
            //USA 840
            tlvData = BBPosDeviceHelper.appendTLV(tlvData, "9F42", "0840");
        }
        // An empty 5F20 entry is appended when the payload has none.
        if (!tlvTable.containsKey("5F20")) {
            tlvData = BBPosDeviceHelper.appendTLV(tlvData, "5F20", "");
        }

        // TAP entry mode overrides any input method already set from 9F39.
        if (transaction.getEntryMode() == CardInterface.TAP) {
            coreSale.inputMethod = CoreTransactionInputMethod.TAP;
            tlvData = BBPosDeviceHelper.appendTLV(tlvData, "DF79",
                    CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(coreSale.cardType)).toUpperCase());
        } else {
            tlvData = BBPosDeviceHelper.appendTLV(tlvData, "DF79",
                    CoreUtil.convertAsciiToHex("3.0").toUpperCase());
        }


        // The finished TLV string is sent in emvCardSequence.
        coreSale.emvCardSequence = tlvData;
        // The custom fields UserRef1 and UserRef2 become line items only when non-empty. When
        // neither is present, lineItems is left unset.
        String userRef1 = (String) transaction.getCustomField("UserRef1", null);
        String userRef2 = (String) transaction.getCustomField("UserRef2", null);
        ArrayList<CoreCustomField> customFields = new ArrayList<>();
        if (!TextUtils.isEmpty(userRef1)) {
            customFields.add(new CoreCustomField("UserRef1", userRef1));
        }
        if (!TextUtils.isEmpty(userRef2)) {
            customFields.add(new CoreCustomField("UserRef2", userRef2));
        }
        if (customFields.size() > 0) {
            coreSale.lineItems = customFields;
        }


        // One-shot listener, removed on its first sale response or error.
        WorldnetCoreApiListenerBase listener = new WorldnetCoreApiListenerBase("Sale") {
            @Override
            public void onSaleResponse(final CoreSaleResponse response) {
                getLog().trace(response);
                terminal.unregisterSaleListener(this);

                WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                if (requestListener != null) {
                    requestListener.onRequestComplete(msg);
                }
            }

            @Override
            public void onError(final CoreError error, final String message) {
                getLog().trace();
                terminal.unregisterSaleListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                requestListener.onRequestFailed(worldnetError);
            }
        };

        terminal.registerSaleListener(listener);
        // The listener is registered before the sale is sent.
        terminal.sendSaleOnline(coreSale);
    }

    /**
     * Keyed sale: builds a CoreSaleKeyed from the manually entered card fields, then sends it
     * through the same one-shot sale listener pattern as the EMV path.
     */
    private void submitKeyedSaleRequest(AnyPayTransaction transaction, final RequestListener<GatewayResponse> requestListener) {
        getLog().trace();
        CoreSaleKeyed coreSale = new CoreSaleKeyed(transaction.getTotalAmount().toDecimal(), transaction.getId());
        // The transaction time, in ISO date format, goes into emvData, as in the EMV path.
        coreSale.emvData = DateUtils.getDateInISODateFormat(transaction.getTransactionTime());
        coreSale.cvv = transaction.getAddress();
        coreSale.postalCode = transaction.getPostalCode();
        coreSale.expiryDate = transaction.getCVV2();
        coreSale.cardNumber = transaction.getCardNumber();
        coreSale.merchantReference = transaction.getCardholderName();
        coreSale.cardType = transaction.getCardType();
        coreSale.invoiceNumber = transaction.getCardExpiryMonth() + transaction.getCardExpiryYear();
        // AUTHONLY is signalled with approved set to false, as in the EMV path.
        if (transaction.getTransactionType() == TransactionType.AUTHONLY) {
            coreSale.approved = Boolean.FALSE;
        }
        String userRef1 = (String) transaction.getCustomField("UserRef1", null);
        String userRef2 = (String) transaction.getCustomField("UserRef2", null);
        ArrayList<CoreCustomField> customFields = new ArrayList<>();
        if (!TextUtils.isEmpty(userRef1)) {
            customFields.add(new CoreCustomField("UserRef1", userRef1));
        }
        if (!TextUtils.isEmpty(userRef2)) {
            customFields.add(new CoreCustomField("UserRef2", userRef2));
        }
        if (customFields.size() > 0) {
            coreSale.lineItems = customFields;
        }
        WorldnetCoreApiListenerBase listener = new WorldnetCoreApiListenerBase("Sale") {
            @Override
            public void onSaleResponse(final CoreSaleResponse response) {
                getLog().trace();
                terminal.unregisterSaleListener(this);

                WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                if (requestListener != null) {
                    requestListener.onRequestComplete(msg);
                }
            }

            @Override
            public void onError(final CoreError error, final String message) {
                getLog().trace();
                terminal.unregisterSaleListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                requestListener.onRequestFailed(worldnetError);
            }
        };

        terminal.registerSaleListener(listener);
        terminal.sendSaleOnline(coreSale);
    }

    /**
     * Swiped sale: sends the encrypted track data, plus any encrypted PIN block, as a
     * CoreSaleTrack.
     */
    private void submitSwipedSaleRequest(AnyPayTransaction transaction, final RequestListener<GatewayResponse> requestListener) {
        CoreSaleTrack coreSale = new CoreSaleTrack(transaction.getTotalAmount().toDecimal(), transaction.getId());
        coreSale.emvData = DateUtils.getDateInISODateFormat(transaction.getTransactionTime());
        if (transaction.getTransactionType() == TransactionType.AUTHONLY) {
            coreSale.approved = Boolean.FALSE;
        }
        // The track KSN goes into track2Data, and the track encoding goes into track1Data below.
        coreSale.track2Data = transaction.getTrackKsn();

        if (transaction.isFallbackEngaged()) {
            // Fallback swipes set the cashback flag.
            coreSale.cashback = true;
        }

        coreSale.track1Data = transaction.getTrackEncoding();
        coreSale.merchantReference = transaction.getCardholderName();
        coreSale.cardType = transaction.getCardType() != null ? transaction.getCardType().toString() : null;
        // The core transaction type is SALE in every case here; an authorization-only request
        // differs only by approved being false.
        coreSale.transactionType = com.elvevo.core.common.enums.TransactionType.SALE;
        if (transaction.getCardReader() instanceof BBPOSDevice) {
            coreSale.pinEntered = WorldnetUtilities.getCardReaderType((Class<BBPOSDevice>) transaction.getCardReader().getClass());
        }
        if (transaction.getPaymentMethod() == PaymentMethod.DEBIT && transaction.getAccountType() != AccountType.UNSPECIFIED
                && transaction.getAccountType() != AccountType.OTHER) {
            coreSale.debitAccountType = transaction.getAccountType() == AccountType.CHECKING ? DebitAccountType.CHECKING : DebitAccountType.SAVINGS;
        }

        // The PIN block and its KSN are set only when present, so swipes without a PIN leave both
        // fields unset.
        if (!TextUtils.isEmpty(transaction.getEPB())) {
            coreSale.cardSequence = transaction.getEPB();
        }

        if (!TextUtils.isEmpty(transaction.getEPBKsn())) {
            coreSale.pinKsn = transaction.getEPBKsn();
        }

        String userRef1 = (String) transaction.getCustomField("UserRef1", null);
        String userRef2 = (String) transaction.getCustomField("UserRef2", null);
        ArrayList<CoreCustomField> customFields = new ArrayList<>();
        if (!TextUtils.isEmpty(userRef1)) {
            customFields.add(new CoreCustomField("UserRef1", userRef1));
        }
        if (!TextUtils.isEmpty(userRef2)) {
            customFields.add(new CoreCustomField("UserRef2", userRef2));
        }
        if (customFields.size() > 0) {
            coreSale.lineItems = customFields;
        }

        WorldnetCoreApiListenerBase listener = new WorldnetCoreApiListenerBase("Sale") {
            @Override
            public void onSaleResponse(final CoreSaleResponse response) {
                getLog().trace();
                terminal.unregisterSaleListener(this);

                WorldnetGatewayResponse msg = new WorldnetGatewayResponse(response);
                if (requestListener != null) {
                    requestListener.onRequestComplete(msg);
                }
            }

            @Override
            public void onError(final CoreError error, final String message) {
                getLog().trace();
                terminal.unregisterSaleListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                requestListener.onRequestFailed(worldnetError);
            }
        };

        terminal.registerSaleListener(listener);
        terminal.sendSaleOnline(coreSale);

    }

    /**
     * Whether the terminal's gateway URL is the live gateway URL.
     * @return
     */
    public boolean isPointingToProduction() {
        // Compares the live terminal's URL with the gatewayLiveUrl resource, ignoring case; a null
        // terminal URL counts as not production.
        String url = terminal.gatewayUrl;
        return url != null && url.equalsIgnoreCase(SDKManager.getAppResources().getString(R.string.gatewayLiveUrl));

    }

    /**
     * Returns the endpoint settings to persist: gateway URL, terminal id and provider.
     * @return
     */
    @Override
    public HashMap<String, Object> toSecureObject() {
        // Only the gateway URL, the terminal id and the provider are written, each only when
        // non-empty. apiKey and integrationId are never included.
        HashMap<String, Object> serialized = new HashMap<>();

        if (!TextUtils.isEmpty(gatewayUrl)) {
            serialized.put("gatewayUrl", gatewayUrl);
        }
        if (!TextUtils.isEmpty(worldnetTerminalID)) {
            serialized.put("terminalId", worldnetTerminalID);
        }
        if (!TextUtils.isEmpty(provider)) {
            serialized.put("provider", getProvider());
        }
        return serialized;
    }


    public void fetchUserAuthenticationToken(String password, final TaskWithReturnValueListener<String> listener) {
        // Throws instead of logging in when no terminal exists.
        if (terminal == null) {
            throw new IllegalStateException("Terminal must be authenticated first.");
        }

        // Only the error callback is overridden. It unregisters itself and reports a WorldnetError
        // built from the core error and its message.
        WorldnetCoreApiListenerBase SubmitUserAuthenticationListener = new WorldnetCoreApiListenerBase("authenticateUser") {
            @Override
            public void onError(CoreError e, String deviceName) {
                getLog().trace();
                terminal.unregisterReportingListener(this);
                WorldnetError worldnetError = new WorldnetError(e, deviceName);
                listener.onTaskFailed(worldnetError);
            }
        };
        terminal.registerReportingListener(SubmitUserAuthenticationListener);


    }

    /**
     * Fetches one page of core transactions, filtered by optional dates, merchant id and a
     * card-number filter. Each summary is converted before the page and a next marker are
     * returned.
     */
    public void fetchTransactions(String merchantId, int limit, String filterString, Date from, Date to, final RequestListenerExtended listener) {

        //They must be in order.
        if (from != null && to != null && from.after(to)) {
            // Throws when from is after to; equal dates, or a missing bound, are accepted.
            throw new IllegalArgumentException("From cannot be later than to.");
        }

        if (terminal == null) {
            // Credentials come from getAuthKey here, so an integrationId alone is accepted, unlike
            // in submitTransaction.
            final String apiKey = getAuthKey();
            // Do we have credentials? The endpoint should have what it needs...
            if (TextUtils.isEmpty(worldnetTerminalID) || TextUtils.isEmpty(apiKey)) {
                throw new IllegalStateException("Terminal creds null.  Does terminal have worldnet creds?");
            }
            // Create a terminal, and attempt the transaction again.
            authenticateTerminal(worldnetTerminalID, apiKey, new AuthenticationListener() {
                @Override
                public void onAuthenticationComplete() {
                    // After a successful login, the same query runs again against the new
                    // terminal.
                    fetchTransactions(merchantId, limit, filterString, from, to, listener);
                }

                @Override
                public void onAuthenticationFailed(MeaningfulError meaningfulError) {
                    listener.onRequestFailed(meaningfulError);
                }
            });
            return;
        }

        // A zero or negative limit falls back to 20: a limit of 0 or -5 becomes 20, while 50 stays
        // 50.
        int pageLimit = limit <= 0 ? 20 : limit;
        CoreTransactionFilter filter = new CoreTransactionFilter();
        filter.limit = pageLimit;

        if (from != null) {
            filter.fromDate = from;
        }
        if (to != null) {
            filter.toDate = to;
        }
        // All transaction states are requested; only the optional filters below narrow the list.
        filter.state = CoreTransactionState.ALL;

        if (!TextUtils.isEmpty(merchantId)) {
            filter.merchantId = merchantId;
        }

        if (!TextUtils.isEmpty(filterString)) {
            // The free-text filter is applied as a card number.
            filter.cardNumber = filterString;
        }

        // This reporting listener is answered by the getTransactions call below and removed on its
        // first list or error callback.
        terminal.registerReportingListener(new WorldnetCoreApiListenerBase() {

            @Override
            public void onTransactionListResponse(CoreTransactions transactions) {
                getLog().trace(transactions);
                terminal.unregisterReportingListener(this);


                ArrayList<Transaction> list = new ArrayList<>();

                for (CoreTransactionSummary t : (ArrayList<CoreTransactionSummary>) transactions.transactions) {
                    list.add(convertFromWorldnetTransaction(t));
                }

                // The core's next value is passed through to the listener for paging.
                listener.onRequestComplete(list, transactions.next);
            }
            @Override
            public void onError(CoreError e, String deviceName) {
                getLog().trace();
                terminal.unregisterReportingListener(this);
                WorldnetError worldnetError = new WorldnetError(e, deviceName);
                listener.onRequestFailed(worldnetError);

            }
        });
        terminal.getTransactions(filter);
    }

    /**
     * Sends a receipt to the processor using the provided send address.  The send address can be
     * either an email address or a phone number.
     *
     * @param sendAddress   Either the email address or phone number to send the receipt to, depending on the physical address type
     * @param trans The transaction whose receipt is to be sent
     * @param requestListener The status listener
     */
    public void sendReceipt(final String sendAddress, final Transaction trans, final RequestListener requestListener) {

        // An empty address is rejected before any core call is made.
        if (TextUtils.isEmpty(sendAddress)) {
            throw new IllegalArgumentException("Send address must be provided");
        }
        String email = "";
        // The address is classified by the Android email and phone patterns; a value that matches
        // neither is sent with both fields empty.
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(sendAddress).matches()) {
            email = sendAddress;
        }
        String phoneNumber = "";
        if (android.util.Patterns.PHONE.matcher(sendAddress).matches()) {
            phoneNumber = sendAddress;
        }

        // The three-argument CoreUpdate carries the external id, the email and the phone.
        CoreUpdate updateTran = new CoreUpdate(trans.getExternalId(), email, phoneNumber);


        WorldnetCoreApiListenerBase receiptListener = new WorldnetCoreApiListenerBase("Receipt") {
            @Override
            public void onRequestUpdateResponse(CoreResponse response) {
                getLog().trace(response.status);
                terminal.unregisterUpdateListener(this);

                // Persist that the transaction has been modified.
                trans.persist();

                // The transaction was persisted above whatever the outcome. A status of A, in any
                // letter case, completes the listener with the original address.
                boolean isSuccessful = response.status.equalsIgnoreCase("A");
                if (isSuccessful) {
                    requestListener.onRequestComplete(sendAddress);
                } else {
                    MeaningfulError meaningfulError = new MeaningfulError(response.message);
                    requestListener.onRequestFailed(meaningfulError);
                }

            }

            @Override
            public void onError(CoreError error, String message) {
                getLog().trace();
                terminal.unregisterUpdateListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                requestListener.onRequestFailed(worldnetError);
            }
        };
        terminal.registerUpdateListener(receiptListener);
        terminal.updateTransaction(updateTran);

    }

    /**
     * Will send a transaction to be added or adjusted with a tip amount.  Specifically, it will add
     * the specified tip amount to the existing transaction amount that was previously submitted.
     *
     * @param trans   The transaction to which the tip will be added
     * @param tipLineItem The tip line item
     * @param requestListener     The status listener
     */
    public void submitTipAdjustment(final Transaction trans, TipLineItem tipLineItem, final RequestListener requestListener) {
        CoreUpdate updateTran = new CoreUpdate(trans.getExternalId());

        CoreTip tip = new CoreTip();
        // The line item computes the tip against the subtotal, and the result is sent as a fixed
        // amount.
        tip.amount = tipLineItem.calculateOn(trans.getSubtotal()).toDecimal();
        tip.tipType = TipType.FIXED_AMOUNT; //todo - support more tip types
        updateTran.tip = tip;

        WorldnetCoreApiListenerBase tipAdjustmentListener = new WorldnetCoreApiListenerBase("submitTipAdjustment") {
            @Override
            public void onRequestUpdateResponse(CoreResponse response) {
                getLog().trace(response.status);
                terminal.unregisterUpdateListener(this);

                trans.persist();

                // Success is reported as true; any status other than A fails with the core's
                // message.
                boolean isSuccessful = response.status.equalsIgnoreCase("A");
                if (isSuccessful) {
                    requestListener.onRequestComplete(true);

                } else {
                    MeaningfulError meaningfulError = new MeaningfulError(response.message);
                    requestListener.onRequestFailed(meaningfulError);
                }
            }

            @Override
            public void onError(CoreError error, String message) {
                getLog().trace();
                terminal.unregisterUpdateListener(this);
                WorldnetError worldnetError = new WorldnetError(error, message);
                requestListener.onRequestFailed(worldnetError);
            }
        };
        terminal.registerUpdateListener(tipAdjustmentListener);
        terminal.updateTransaction(updateTran);


    }

    @Override
    public String getUrl() {
        // Returns the configured gateway URL, which createWebService uses as the Retrofit base.
        return gatewayUrl; //todo - return the actual used instance, not the pre-configured val
    }

    /**
     * Updates the gateway URL, also on the current terminal instance if there is one.
     * @param url
     */
    @Override
    public void setUrl(String url) {
        // Also updates the AndroidTerminal singleton when one exists, so that terminal gets the
        // new URL as well as this endpoint.
        this.gatewayUrl = url;
        if (AndroidTerminal.getInstance() != null) {
            AndroidTerminal.getInstance().gatewayUrl = url;
        }
    }


    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getWorldnetTerminalID() {
        return worldnetTerminalID;
    }

    public void setWorldnetTerminalID(String worldnetTerminalID) {
        this.worldnetTerminalID = worldnetTerminalID;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public String getFlavor() { return flavor; }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    /**
     * Retrofit description of the gateway REST calls used by the referenced-refund flow and by the
     * temporary key request.
     */
    public interface ApiEndpoint {
        /**
         * Takes the Basic authorization header built from getAuthKey; the refund flow then reads a
         * token field from the returned JSON.
         */
        @GET("api/v1/account/authenticate")
        Call<JsonObject> authenticateAccount(@Header("Authorization") String authorization);

        /**
         * Refund POST against the payment's unique reference; the bearer header arrives through
         * the header map.
         */
        @Headers("Content-Type:application/json")
        @POST("api/v1/transaction/payments/{uniqueReference}/refunds")
        Call<JsonObject> createRefund(@HeaderMap Map<String, String> headers, @Path("uniqueReference") String uniqueReference,
                @Body JsonObject body);

        /**
         * Reversal PATCH against the same payment resource, with the same header handling.
         */
        @Headers("Content-Type:application/json")
        @PATCH("api/v1/transaction/payments/{uniqueReference}/reverse")
        Call<JsonObject> reversePayment(@HeaderMap Map<String, String> headers, @Path("uniqueReference") String uniqueReference,
                @Body JsonObject body);

        /**
         * Queries by terminal, order id and unique reference; null query values are left out of
         * the URL.
         */
        @GET("api/v1/transaction/transactions")
        @Headers("Content-Type:application/json")
        Call<JsonObject> listTransactions(@HeaderMap Map<String, String> headers, @Query("terminal") String terminal,
                @Query("orderId") String orderId, @Query("uniqueReference") String uniqueReference);

        /**
         * Declared to return a String, which getTerminalAPIKey parses with JSONObject.
         */
        @GET("terminal/security/temporaryKey/{id}")
        Call<String> getTemporaryKey(@HeaderMap Map<String, String> headers, @Path("id") String id);
    }
}
