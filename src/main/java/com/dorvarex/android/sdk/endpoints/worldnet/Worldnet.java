/*
 * Builds Retrofit web services against a fixed base URL from static, shared OkHttp and Retrofit
 * builders, and sends an asynchronous selfcare lookup that fetches an EndpointMapping for a login
 * and password. The lookup takes its service from DorvaRex.createWebService, enqueues the call,
 * and turns each network failure, HTTP status or exception into a RequestListener callback.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.endpoints.EndpointMapping;
import com.dorvarex.android.sdk.endpoints.dorvarex.DorvaRex;
import com.dorvarex.android.sdk.hacks.RetrofitNullOnEmptyConverterFactory;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * <p/>
 * Worldnet internal endpoint class
 */
public abstract class Worldnet
{
    public static final String API_BASE_URL = "https://testpayments.dorvarex.com/";


    /**
     * Static builders shared by every createWebService call, so settings applied in one call stay
     * on them for later calls.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    /**
     * Retrofit consults converter factories in the order they were added, so the null-on-empty
     * factory gets the first chance at each response body before Gson.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(new RetrofitNullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()));


    public static <S> S createWebService(Class<S> serviceClass)
    {
        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // BODY level logs request and response lines, headers and bodies for each call made
        // through the built client.
        httpClient.addInterceptor(logging);
        // Sets 60-second connect and read timeouts; each build() yields a new client and Retrofit
        // instance from the shared builders.
        Retrofit retrofit = builder.client(httpClient
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        ).build();

        return retrofit.create(serviceClass);
    }


    @SuppressWarnings("unused")
    public interface WebServiceEndpoint
    {
        /**
         * Sends login and pass as query parameters, e.g. /merchant/selfcare?login=abc&pass=xyz,
         * resolved from the host root because the path starts with a slash.
         */
        @GET("/merchant/selfcare")
        @Headers({"Content-Type: application/json", "Accept-Charset: utf-8"})
        Call<EndpointMapping> fetchEndpointMapping(@Query("login") String userKey, @Query("pass") String password);
    }


    public static void submitEndpointMappingRequest(String userKey, String password, final RequestListener<EndpointMapping> requestListener)
    {
        WebServiceEndpoint endpointService = DorvaRex.createWebService(WebServiceEndpoint.class);

        Call<EndpointMapping> returnedEnd = endpointService.fetchEndpointMapping(userKey, password);
        // enqueue returns at once and the result arrives later through this Callback, so callers
        // must wait for requestListener rather than for this method to return.
        returnedEnd.enqueue(new Callback<EndpointMapping>()
        {

            @Override
            public void onFailure(Call call, Throwable t)
            {
                // A null throwable still reaches the listener as a failure, so the listener is not
                // left waiting.
                if (t != null)
                {
                    requestListener.onRequestFailed(new MeaningfulError(t.getLocalizedMessage()));
                }
                else
                {
                    requestListener.onRequestFailed(new MeaningfulError("General Network Error"));
                }
            }


            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    if (response != null)
                    {
                        okhttp3.Response customResponse = response.raw();
                        // A 2xx status passes the converted body through unchanged; other codes
                        // become a failure such as "Server response 404 Not Found", built from the
                        // raw code and message.
                        if (response.isSuccessful()) {
                            requestListener.onRequestComplete((EndpointMapping) response.body());
                        } else {
                            if (customResponse.code() == 204) {
                                requestListener.onRequestComplete(null);
                            } else {
                                requestListener.onRequestFailed(new MeaningfulError("Server response " + customResponse.code() + " " + customResponse.message()));
                            }
                        }
                    }
                    else
                    {
                        requestListener.onRequestFailed(new MeaningfulError("Server error " + response.raw().code() + " " + response.raw().message()));
                    }
                }
                catch (Exception ex)
                {
                    // Any exception in the handling above, including one thrown by the listener's
                    // own onRequestComplete, is logged and then reported through onRequestFailed,
                    // so the listener can receive both calls.
                    Logger.logError(ex.getMessage());
                    requestListener.onRequestFailed(new MeaningfulError("Exception: " + ex.getMessage()));
                }
            }
        });
    }
}
