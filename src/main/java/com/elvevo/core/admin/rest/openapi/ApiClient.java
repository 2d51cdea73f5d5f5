package com.elvevo.core.admin.rest.openapi;

import com.elvevo.core.admin.rest.ApiUtil;
import com.elvevo.core.admin.rest.openapi.auth.HttpBasicAuth;
import com.elvevo.core.admin.rest.openapi.auth.HttpBearerAuth;

import java.util.LinkedHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the Retrofit and OkHttp builders together with the API authorizations.
 */
public class ApiClient {

    public final LinkedHashMap<String, Interceptor> authentications;
    public final OkHttpClient.Builder okHttpClientBuilder;
    public Retrofit.Builder retrofitBuilder;
    /**
     * initRetrofit reads basePath, so changing it after construction takes effect only after
     * initRetrofit is called again.
     */
    public String basePath = "https://testpayments.gateway.example/merchant";
    public JSON json;
    /**
     * Base URL of the terminal the client was last set up for; resetUrl makes it the basePath.
     */
    public String location;

    public ApiClient() {
        // Only Bearer is set up. Any name other than Basic or Bearer makes the constructor throw.
        String[] authenticationNames = new String[]{"Bearer"};

        // This runs before okHttpClientBuilder and authentications are assigned. initRetrofit
        // touches only json and retrofitBuilder.
        initRetrofit();

        okHttpClientBuilder = new OkHttpClient.Builder();

        // Prepare authentications
        authentications = new LinkedHashMap<>();

        for (String authenticationName : authenticationNames) {
            Interceptor authentication;
            if ("Basic".equals(authenticationName)) {
                authentication = new HttpBasicAuth();
            } else if ("Bearer".equals(authenticationName)) {
                authentication = new HttpBearerAuth();
            } else {
                throw new RuntimeException("auth name \"" + authenticationName + "\" not found in available auth names");
            }
            addAuthorization(authenticationName, authentication);
        }
    }

    public void initRetrofit() {
        json = new JSON();

        String baseUrl = basePath;
        // Retrofit rejects a base URL whose path lacks a trailing slash. For example,
        // ".../merchant" becomes ".../merchant/", so "api/v1/..." is appended after it.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // ScalarsConverterFactory goes first in the list of converter factories.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(new QueryConverterFactory());
        // Retrofit tries factories in the order they are added, so Gson sees only the types the
        // scalar and query factories decline.
        builder.addConverterFactory(new GsonCustomConverterFactory(json.gson));

        retrofitBuilder = builder;
    }

    /**
     * Points the client at location, rebuilding Retrofit with it as the base URL.
     */
    public void resetUrl() {
        basePath = location;
        initRetrofit();
    }

    /**
     * Hands the current access token to the bearer authentication.
     */
    public void updateAuthenticationScheme() {
        for (Interceptor auth : authentications.values()) {
            if (auth instanceof HttpBearerAuth) {
                ((HttpBearerAuth) auth).token = ApiUtil.accessToken.token;
            }
        }
    }

    /**
     * To add authentication.
     *
     * @param authenticationName String
     * @param authentication     Interceptor
     */
    public void addAuthorization(String authenticationName, Interceptor authentication) {
        // Rejecting a duplicate name keeps the same interceptor from being added twice to the
        // OkHttp builder.
        if (authentications.containsKey(authenticationName)) {
            throw new RuntimeException("auth name \"" + authenticationName + "\" already in api authorizations");
        }
        authentications.put(authenticationName, authentication);
        this.okHttpClientBuilder.addInterceptor(authentication);
    }

    /**
     * Clears the bearer token.
     */
    public void clearBearerToken() {
        // Clears only the first bearer interceptor found. The constructor registers exactly one.
        for (Interceptor auth : authentications.values()) {
            if (auth instanceof HttpBearerAuth) {
                ((HttpBearerAuth) auth).token = null;
                return;
            }
        }
    }
}
