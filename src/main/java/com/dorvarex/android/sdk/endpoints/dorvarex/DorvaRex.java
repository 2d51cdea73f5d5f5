/*
 * Builds Retrofit clients for the payment web API and wraps three calls to it (device
 * registration, diagnostics upload and endpoint lookup), each reporting its outcome asynchronously
 * through a RequestListener. Each submit method calls createWebService, which adds the shared
 * logging interceptor to the shared OkHttp builder and builds a new Retrofit instance from the
 * shared Retrofit builder. It then enqueues the call and returns at once. Logged lines pass
 * through redactCredentials first, so login and pass query values are masked. HTTP error codes,
 * exceptions raised while handling a response, and transport failures all end in onRequestFailed
 * with a MeaningfulError.
 */
package com.dorvarex.android.sdk.endpoints.dorvarex;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.endpoints.EndpointMapping;
import com.dorvarex.android.sdk.hacks.RetrofitNullOnEmptyConverterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface to the Pay web API
 */
@SuppressWarnings("unused")
public abstract class DorvaRex {

    /**
     * Endpoint paths below begin with a slash, so Retrofit resolves them from the host root of
     * this URL.
     */
    public static final String API_BASE_URL = "https://api.payments.example/";

    /**
     * Every logged line is routed through redactCredentials before the default logger, because
     * fetchEndpoints sends the client id and password as query parameters that would otherwise
     * appear in the logged request URL.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            HttpLoggingInterceptor.Logger.DEFAULT.log(redactCredentials(message));
        }
    });

    /**
     * Replaces the value of each login or pass query parameter with four asterisks, keeping the
     * name and its leading ? or &. The value ends at the next &, whitespace or end of text, so
     * "GET /api/endpoints?login=abc&pass=xyz http/1.1" becomes "GET
     * /api/endpoints?login=****&pass=**** http/1.1". Null input is returned as null.
     */
    private static String redactCredentials(String message) {
        if (message == null) {
            return null;
        }
        return message.replaceAll("([?&](?:login|pass)=)[^&\\s]*", "$1****");
    }

    /**
     * Shared across every createWebService call, so whatever is set on it stays set for each
     * client built afterwards.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Lenient Gson lets the converter accept JSON that strict parsing rejects, such as unquoted
     * names or single-quoted strings.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();

    /**
     * Retrofit asks converter factories in the order they were added, so the null-on-empty factory
     * gets the first chance at each response body before Gson.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(new RetrofitNullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson));

    /**
     * Sets header-level logging, adds the interceptor, applies 60-second connect and write
     * timeouts (the read timeout stays at OkHttp's default), builds a client and a Retrofit
     * instance, and returns Retrofit's generated implementation of the given interface.
     */
    public static <S> S createWebService(Class<S> serviceClass) {
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        httpClient.addInterceptor(logging);
        Retrofit retrofit = builder
                .client(httpClient
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .writeTimeout(60L, TimeUnit.SECONDS)
                        .build())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Each call declares an EndpointMapping result; only submitEndpointMappingRequest passes the
     * parsed body on, the two POST wrappers report success with null.
     */
    public interface WebServiceEndpoint {
        @POST("/api/deviceregistry")
        Call<EndpointMapping> postDeviceRegistration(@Body DeviceRegistrationRequest request);

        @POST("/api/diagnostics")
        Call<EndpointMapping> postDiagnostics(@Body JsonObject diagnostics);

        /**
         * Credentials travel as the login and pass query parameters, which is why the logging
         * interceptor redacts those two names.
         */
        @GET("/api/endpoints")
        @Headers({
                "Content-Type: application/json",
                "Accept-Charset: utf-8"
        })
        Call<EndpointMapping> fetchEndpoints(@Query("login") String clientId,
                                             @Query("pass") String clientPass);
    }

    /**
     * Posts the request serialized as JSON by Gson. Any 2xx status calls onRequestComplete(null);
     * any other status fails with "Server response <code> <message>", so a 404 Not Found gives
     * "Server response 404 Not Found". On Android, Retrofit runs these callbacks on the main
     * thread.
     */
    public static void submitDeviceRegistrationRequest(final DeviceRegistrationRequest deviceRegistrationRequest, final RequestListener requestListener) {
        WebServiceEndpoint payLinkEndpoint =
                createWebService(WebServiceEndpoint.class);
        Call<EndpointMapping> call = payLinkEndpoint.postDeviceRegistration(deviceRegistrationRequest);

        call.enqueue(new Callback<EndpointMapping>() {
            @Override
            public void onResponse(Call<EndpointMapping> call, Response<EndpointMapping> response) {
                try {
                    if (response != null) {
                        okhttp3.Response rawResponse = response.raw();
                        if (response.isSuccessful()) {
                            requestListener.onRequestComplete(null);
                        } else {
                            requestListener.onRequestFailed(new MeaningfulError(
                                    "Server response " + rawResponse.code() + " " + rawResponse.message()));
                        }
                    } else {
                        requestListener.onRequestFailed(new MeaningfulError(
                                "Server error " + response.raw().code() + " " + response.raw().message()));
                    }
                } catch (Exception ex) {
                    // An exception here, including one thrown by the listener's own
                    // onRequestComplete, is logged and then reported as a failure, so a listener
                    // may receive both callbacks.
                    Logger.logError(ex.getMessage());
                    requestListener.onRequestFailed(new MeaningfulError("Exception: " + ex.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<EndpointMapping> call, Throwable t) {
                // Retrofit reports connection errors, timeouts and body conversion errors here
                // rather than in onResponse.
                if (t != null) {
                    requestListener.onRequestFailed(new MeaningfulError(t.getLocalizedMessage()));
                } else {
                    requestListener.onRequestFailed(new MeaningfulError("General Network Error"));
                }
            }
        });
    }

    /**
     * Posts the JSON object as the request body and reports the outcome exactly as
     * submitDeviceRegistrationRequest does.
     */
    public static void submitDiagnostics(final JsonObject diagnosticsJson, final RequestListener requestListener) {
        WebServiceEndpoint payLinkEndpoint =
                createWebService(WebServiceEndpoint.class);
        Call<EndpointMapping> call = payLinkEndpoint.postDiagnostics(diagnosticsJson);

        call.enqueue(new Callback<EndpointMapping>() {
            @Override
            public void onResponse(Call<EndpointMapping> call, Response<EndpointMapping> response) {
                try {
                    if (response != null) {
                        okhttp3.Response rawResponse = response.raw();
                        if (response.isSuccessful()) {
                            requestListener.onRequestComplete(null);
                        } else {
                            requestListener.onRequestFailed(new MeaningfulError(
                                    "Server response " + rawResponse.code() + " " + rawResponse.message()));
                        }
                    } else {
                        requestListener.onRequestFailed(new MeaningfulError(
                                "Server error " + response.raw().code() + " " + response.raw().message()));
                    }
                } catch (Exception ex) {
                    Logger.logError(ex.getMessage());
                    requestListener.onRequestFailed(new MeaningfulError("Exception: " + ex.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<EndpointMapping> call, Throwable t) {
                if (t != null) {
                    requestListener.onRequestFailed(new MeaningfulError(t.getLocalizedMessage()));
                } else {
                    requestListener.onRequestFailed(new MeaningfulError("General Network Error"));
                }
            }
        });
    }

    /**
     * Requests the endpoint mapping for the given credentials. On a 2xx status the parsed body is
     * handed to the listener; Retrofit gives a null body for 204 and 205 replies, so a successful
     * completion can carry null.
     */
    public static void submitEndpointMappingRequest(String clientId, String clientPass, final RequestListener<EndpointMapping> requestListener) {
        WebServiceEndpoint payLinkEndpoint =
                createWebService(WebServiceEndpoint.class);
        Call<EndpointMapping> call = payLinkEndpoint.fetchEndpoints(clientId, clientPass);

        call.enqueue(new Callback<EndpointMapping>() {
            @Override
            public void onResponse(Call<EndpointMapping> call, Response<EndpointMapping> response) {
                try {
                    if (response != null) {
                        okhttp3.Response rawResponse = response.raw();
                        if (response.isSuccessful()) {
                            EndpointMapping body = response.body();
                            requestListener.onRequestComplete(body);
                        } else if (rawResponse.code() == 204) {
                            requestListener.onRequestComplete(null);
                            return;
                        } else {
                            requestListener.onRequestFailed(new MeaningfulError(
                                    "Server response " + rawResponse.code() + " " + rawResponse.message()));
                        }
                    } else {
                        requestListener.onRequestFailed(new MeaningfulError(
                                "Server error " + response.raw().code() + " " + response.raw().message()));
                    }
                } catch (Exception ex) {
                    Logger.logError(ex.getMessage());
                    requestListener.onRequestFailed(new MeaningfulError("Exception: " + ex.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<EndpointMapping> call, Throwable t) {
                if (t != null) {
                    requestListener.onRequestFailed(new MeaningfulError(t.getLocalizedMessage()));
                } else {
                    requestListener.onRequestFailed(new MeaningfulError("General Network Error"));
                }
            }
        });
    }
}
