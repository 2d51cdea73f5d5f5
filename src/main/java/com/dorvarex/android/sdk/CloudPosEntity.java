/*
 * Base for CloudPOS entities mapped by Gson, with shared identity fields and JSON, XML, file and
 * URL conversions. toJson serializes fields by reflection, and toXml feeds that JSON through
 * org.json into JsonToXml. fromJsonFile hands loading to FileUtils, fromUrl fetches and parses an
 * entity asynchronously over OkHttp, and fromXml turns XML into a JSONObject type.
 */
package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.configuration.Configuration;
import com.dorvarex.android.sdk.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;
import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONObject;

/**
 * Base class for all CloudPOS API entities.
 * For entity representations based on raw JSON, see {@linkplain CloudPosEntityBasedOnJSON}.
 */

public class CloudPosEntity implements Serializable {
    /**
     * Gson reads and writes these fields by their names, so renaming one, such as parentID,
     * changes its JSON key.
     */
    protected String id; // the id of the entity
    protected String portfolio; // the portfolio the object belongs to
    protected String parentID; // the parent object, if applicable
    protected String uuid; // a unique id for the object
    protected HashMap<String, Object> unmappedProperties;
    protected Configuration configuration;
    protected Date dateCreated;
    protected Date dateModified;

    public CloudPosEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(String portfolio) {
        this.portfolio = portfolio;
    }

    public String getParentId() {
        return parentID;
    }

    public void setParentId(String parentId) {
        this.parentID = parentId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Configuration getConfiguration() {
        return this.configuration;
    }

    /**
     * Serialize into Json string.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Any failure while converting is rethrown as Gson's unchecked JsonParseException.
     */
    public String toXml() {

        // Json to Xml
        try {
            JSONObject obj = new JSONObject(this.toJson());
            JsonToXml jsonToXml = new JsonToXml.Builder(obj).build();
            return jsonToXml.toString();
        } catch (Exception ex) {
            throw new JsonParseException(ex);
        }

    }

    /**
     * Given a json corresponding to the class type given, return it as an instance of that class.
     * This function is used to initialize a config from a config file (terminal, profile, etc).
     * The file must be accessible by the Android system as an "application resource"
     */
    public static <T extends CloudPosEntity> T fromJsonFile(int resourceID, Class<T> clazz) {
        // Loading and parsing are done by FileUtils; the result is cast unchecked to T.
        return (T) FileUtils.deserializeFromFile(resourceID, clazz);
    }

    public static <T extends CloudPosEntity> T fromJsonFile(String fileName, Class<T> clazz) {
        return fromJsonFile(fileName, clazz, false);
    }

    /**
     * decrypt is passed straight to FileUtils; the two-argument overload passes false.
     */
    public static <T extends CloudPosEntity> T fromJsonFile(String fileName, Class<T> clazz, boolean decrypt) {
        return (T) FileUtils.deserializeFromFile(fileName, clazz, decrypt);
    }

    /**
     * Sends a GET with a JSON content type plus the given headers and reports through listener,
     * which is used without a null check. An I/O failure, or a body that cannot be read or parsed,
     * goes to onRequestFailed. A 200 response is parsed into clazz, and any other status,
     * including 204 and non-2xx codes, completes with null.
     */
    public static <T extends CloudPosEntity> void fromUrl(String url, final HashMap<String, String> headers, final Class<T> clazz, final RequestListener<T> listener) {

        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        final Request.Builder builder = new Request.Builder();
        builder.header("Content-type", "application/json");
        builder.url(url);

        if (headers != null) {
            for (String key : headers.keySet()) {
                // header() replaces an earlier value of the same name, so a caller's
                // "Content-type" overrides the default.
                builder.header(key, headers.get(key));
            }
        }

        try {
            Request request = builder.build();
            OkHttpClient client = new OkHttpClient(clientBuilder);

            // enqueue runs these callbacks on an OkHttp background thread, not the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logException(e);
                    MeaningfulError error = new MeaningfulError(e.getMessage());
                    listener.onRequestFailed(error);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {

                        try {
                            if (response.code() == 200) {
                                Gson gson = new Gson();
                                String jsonObject = response.body().string();
                                Object entity = gson.fromJson(jsonObject, clazz);
                                listener.onRequestComplete((T) entity);
                            } else {

                                listener.onRequestComplete(null);
                            }
                        } catch (Exception ex) {
                            Logger.logException(ex);
                            // Read and parse errors are reported to the listener as a failure.
                            listener.onRequestFailed(new MeaningfulError(ex.getMessage()));
                        }
                    } else {
                        listener.onRequestComplete(null);
                    }
                }


            });

        } catch (Exception ex) {
            Logger.logException(ex);
            // Errors while building the request or client are rethrown unchecked to the caller
            // instead of going to the listener.
            throw new RuntimeException(ex);
        }
    }

    /**
     * An XML root that yields a JSONObject of the requested type (or null) is returned as is.
     * Otherwise clazz is built through its public String constructor from the JSON text, and any
     * failure becomes a JsonParseException.
     */
    public static <T extends JSONObject> T fromXml(String xml, Class<T> clazz) {

        XmlToJson.Builder builder = new XmlToJson.Builder(xml);
        XmlToJson xmlToJson = builder.build();
        JSONObject json = xmlToJson.toJson();
        if (json == null || clazz.isInstance(json)) {
            return (T) json;
        }
        try {
            return clazz.getConstructor(String.class).newInstance(json.toString());
        } catch (Exception ex) {
            throw new JsonParseException(ex);
        }
    }
}
