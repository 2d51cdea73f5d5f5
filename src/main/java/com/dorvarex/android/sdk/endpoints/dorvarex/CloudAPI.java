/*
 * Sends the SDK's HTTP requests with OkHttp. The public methods build a URL from a base URL and a
 * JSON body, then hand both to send. send enqueues the call and turns the answer into a
 * RequestListener callback, which runs on OkHttp's background callback thread. All state is
 * static: the flavor maps, the two base URLs chosen by setFlavor, one shared client and one Gson.
 * Terminal routes are built by terminalUrl and carry the terminal's authentication headers.
 * streamToLog bypasses send and ignores the outcome.
 */
package com.dorvarex.android.sdk.endpoints.dorvarex;

import android.text.TextUtils;

import com.dorvarex.android.sdk.AnyPay;
import com.dorvarex.android.sdk.CloudPosTerminal;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.models.CloudPosSupportKey;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the cloud POS server (terminals, cloud transactions, diagnostics) and of the log
 * server (support keys, log streaming). The base URLs follow the flavor set with setFlavor.
 */
public abstract class CloudAPI {
    private static final String PROD = "Prod";

    /**Base URL of the cloud POS server, per flavor*/
    public static Map<String, String> gatewayFlavors = new HashMap<String, String>() {{
        // Double-brace initialisation makes an anonymous HashMap subclass; only the Prod flavor is
        // registered, in this map and the log map below.
        put(PROD, "https://api.payments.example/");
    }};
    /**Base URL of the log server, per flavor*/
    public static Map<String, String> logFlavors = new HashMap<String, String>() {{
        put(PROD, "https://logs.payments.example/");
    }};

    /**
     * Both start at the Prod entries; each request reads the field when it is built, so a flavor
     * change affects only later calls.
     */
    public static String API_BASE_URL = gatewayFlavors.get(PROD);
    public static String LOG_API_BASE_URL = logFlavors.get(PROD);

    private static String flavor = PROD;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson gson = new Gson();
    /**
     * One client for every call, so connections are pooled; a call that takes over 30 seconds to
     * connect or between reads ends in onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final LogStream log = LogStream.withContext("CloudAPI").withType("endpoint");

    public static String getFlavor() {
        return flavor;
    }

    /**Points the client at the servers of the given flavor (an unknown flavor keeps the current URLs)*/
    public static void setFlavor(String newFlavor) {
        // The name is stored even when unknown, so getFlavor can report a flavor without URLs of
        // its own; e.g. setFlavor("Dev") keeps the Prod URLs.
        flavor = newFlavor;
        if (gatewayFlavors.containsKey(newFlavor)) {
            API_BASE_URL = gatewayFlavors.get(newFlavor);
        }
        if (logFlavors.containsKey(newFlavor)) {
            LOG_API_BASE_URL = logFlavors.get(newFlavor);
        }
    }

    //region log server
    public static void getSupportKey(String passphrase, String descriptor, RequestListener<CloudPosSupportKey> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", SDKManager.getDeviceId());
        body.addProperty("app", SDKManager.getAppName());
        body.addProperty("passphrase", passphrase);
        body.addProperty("descriptor", descriptor);
        // Sent without auth headers; a 2xx body is parsed as CloudPosSupportKey.
        send("POST", LOG_API_BASE_URL + "supportKey", body, null, CloudPosSupportKey.class, listener);
    }

    public static void addSupportKeyTerminal(RequestListener<Void> listener) {
        String supportKey = AnyPay.getSavedSupportKey();
        CloudPosTerminal terminal = com.dorvarex.android.sdk.Terminal.getInstance();
        // Without a saved support key or a terminal nothing is sent and the listener is never
        // called.
        if (TextUtils.isEmpty(supportKey) || terminal == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("terminalId", terminal.getId());
        body.addProperty("portfolio", terminal.getPortfolio());
        send("POST", LOG_API_BASE_URL + "supportKey/" + supportKey + "/terminals", body, null, Void.class, listener);
    }

    /**Sends log text to the log server under the saved support key*/
    public static void streamToLog(String logs, boolean realtime) {
        String supportKey = AnyPay.getSavedSupportKey();
        // An empty key or empty log text sends nothing.
        if (TextUtils.isEmpty(supportKey) || TextUtils.isEmpty(logs)) {
            return;
        }
        Request request = new Request.Builder()
                .url(LOG_API_BASE_URL + "supportKey/" + supportKey + "/logs" + (realtime ? "?realtime=true" : ""))
                .post(RequestBody.create(logs, MediaType.get("text/plain; charset=utf-8")))
                .build();
        // Fire and forget: failures are dropped and the response is only closed, which OkHttp
        // needs to release the connection.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
    //endregion

    //region cloud POS server
    public static void activateTerminal(CloudPosTerminal terminal, RequestListener<CloudPosTerminal> listener) {
        // Activation sends the terminal without auth headers; the other terminal calls add
        // generateAuthenticationHeaders.
        send("POST", API_BASE_URL + "terminals/activate", gson.toJsonTree(terminal), null, CloudPosTerminal.class, listener);
    }

    public static void fetchTerminal(CloudPosTerminal terminal, RequestListener<CloudPosTerminal> listener) {
        // A GET must have no body, so null is passed and send builds a bodiless request.
        send("GET", terminalUrl(terminal), null, terminal.generateAuthenticationHeaders(), CloudPosTerminal.class, listener);
    }

    public static void updateTerminal(CloudPosTerminal terminal, RequestListener<CloudPosTerminal> listener) {
        send("PUT", terminalUrl(terminal), gson.toJsonTree(terminal), terminal.generateAuthenticationHeaders(), CloudPosTerminal.class, listener);
    }

    public static void registerCardReader(CloudPosTerminal terminal, CardReader reader) {
        // With no listener, network failures are only logged and server answers are dropped.
        send("POST", terminalUrl(terminal) + "/readers", gson.toJsonTree(reader), terminal.generateAuthenticationHeaders(), Void.class, null);
    }

    public static void updateCloudTransaction(CloudPosTerminal terminal, AnyPayTransaction transaction, RequestListener<Void> listener) {
        // Goes to the terminal's own transactions route, while updateTransactionWithUUID uses the
        // top-level route with the same body and headers.
        send("PUT", terminalUrl(terminal) + "/transactions/" + transaction.getUuid(), transaction.toSecureObject(),
                terminal.generateAuthenticationHeaders(), Void.class, listener);
    }

    public static void updateTransactionWithUUID(CloudPosTerminal terminal, AnyPayTransaction transaction, RequestListener<Void> listener) {
        send("PUT", API_BASE_URL + "transactions/" + transaction.getUuid(), transaction.toSecureObject(),
                terminal.generateAuthenticationHeaders(), Void.class, listener);
    }

    public static void recordTransaction(JsonElement transaction, RequestListener listener) {
        send("POST", API_BASE_URL + "transactions", transaction, null, Void.class, listener);
    }

    public static void submitDiagnostics(CloudPosTerminal terminal, JsonObject diagnostics, RequestListener listener) {
        send("POST", terminalUrl(terminal) + "/diagnostics", diagnostics, terminal.generateAuthenticationHeaders(), Void.class, listener);
    }
    //endregion

    private static String terminalUrl(CloudPosTerminal terminal) {
        return API_BASE_URL + terminal.getPortfolio() + "/terminals/" + terminal.getId();
    }

    /**
     * Sends a JSON request; a 2xx answer is read as resultType (Void: no body), anything else is
     * reported as a failure.
     */
    private static <T> void send(String method, String url, JsonElement body, Map<String, String> headers,
                                 final Class<T> resultType, final RequestListener<T> listener) {
        // A null body yields a request without one; any other element is serialized by the shared
        // Gson as UTF-8 JSON.
        Request.Builder builder = new Request.Builder().url(url)
                .method(method, body == null ? null : RequestBody.create(gson.toJson(body), JSON));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value of the same name, so each map entry sets
                // exactly one header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logged even when no listener is given.
                log.warning("CloudAPI " + call.request().method() + " " + call.request().url() + " failed: " + e);
                if (listener != null) {
                    MeaningfulError error = new MeaningfulError(e);
                    // Marked as a network or timeout error, unlike the non-2xx and parse failures
                    // below.
                    error.setTimeoutOrNetworkError(true);
                    listener.onRequestFailed(error);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the listener check; string() also closes it.
                String text = response.body() != null ? response.body().string() : null;
                if (listener == null) {
                    return;
                }
                // isSuccessful means codes 200 to 299; e.g. a 404 reports "Server response 404 Not
                // Found" together with the body text.
                if (!response.isSuccessful()) {
                    listener.onRequestFailed(new MeaningfulError("CloudAPI", "Server response " + response.code() + " " + response.message(), text));
                    return;
                }
                try {
                    // Void results and empty bodies give null; an exception from parsing, or one
                    // thrown by onRequestComplete itself, becomes onRequestFailed.
                    listener.onRequestComplete(resultType == Void.class || TextUtils.isEmpty(text) ? null : gson.fromJson(text, resultType));
                } catch (Exception e) {
                    listener.onRequestFailed(new MeaningfulError(e));
                }
            }
        });
    }
}
