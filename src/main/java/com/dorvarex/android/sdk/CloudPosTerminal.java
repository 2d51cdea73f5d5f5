/*
 * Holds a payment terminal's identity, keys, operator and configuration, activates it through the
 * cloud API, stores it as JSON in terminal_state.json and signs App API requests. Activation and
 * sync callbacks copy the server's terminal onto this instance with ObjectTools.copyFieldsTo, keep
 * or rebuild the operator's configuration, and then call saveState so that restoreState can reload
 * the terminal later. Request signing needs secretKey and uuid set first:
 * generateAuthenticationHeaders derives a terminal key from them and a millisecond timestamp, then
 * hashes that key again with the timestamp and the secret. Configuration lookups prefer the
 * operator's value for properties the terminal marks editable, then the terminal's value, then the
 * caller's default.
 */
package com.dorvarex.android.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dorvarex.android.sdk.configuration.Configuration;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.endpoints.netsecure.NetSecureEndpoint;
import com.dorvarex.android.sdk.endpoints.prioritypayments.PriorityPaymentsEndpoint;
import com.dorvarex.android.sdk.endpoints.propay.PropayEndpoint;
import com.dorvarex.android.sdk.endpoints.worldnet.WorldnetEndpoint;
import com.dorvarex.android.sdk.models.PaymentMethod;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.services.Housekeeper;
import com.dorvarex.android.sdk.util.CryptoUtility;
import com.dorvarex.android.sdk.util.FileUtils;
import com.dorvarex.android.sdk.util.ObjectTools;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a cloud POS terminal together with its activation and saved state.
 */
public class CloudPosTerminal extends CloudPosEntity {
    /**
     * Static, so Gson never serializes the logger with the terminal.
     */
    static transient LogStream logStream = LogStream.withContext("CloudPosTerminal");

    /**
     * saveState and restoreState both use this name, and logout and activate delete the file,
     * after which restoreState throws TerminalNotActivatedException.
     */
    private static final String SAVED_TERMINAL_STATE_FILE = "terminal_state.json";
    protected String secretKey;
    protected String sessionKey;
    protected String sessionKeyExpiry;
    protected String sessionKeySalt;
    protected String activationCode;
    protected CloudPosTerminalUser operator;
    protected String status;
    /**
     * Gson skips transient fields, so the reader and the in-flight transaction are left out of
     * serialize output and stay null after fromJson.
     */
    protected transient CardReader connectedReader;
    protected transient AnyPayTransaction activeTransaction;

    public CloudPosTerminal() {
    }

    /**
     * A plain Gson is used, so operator, secretKey and the session fields are all read whenever
     * the JSON contains them.
     */
    public static CloudPosTerminal fromJson(String input) {
        Gson gson = new Gson();
        return gson.fromJson(input, CloudPosTerminal.class);
    }

    public static CloudPosTerminal fromJsonFile(String filename) {
        return (CloudPosTerminal) CloudPosEntity.fromJsonFile(filename, CloudPosTerminal.class);
    }

    public static CloudPosTerminal fromJsonFile(int resource) {
        return (CloudPosTerminal) CloudPosEntity.fromJsonFile(resource, CloudPosTerminal.class);
    }

    /**
     * Reads the terminal from its stored state file "terminal_state.json".
     */
    public static CloudPosTerminal restoreState() {
        logStream.trace();

        // A missing file means the terminal was never activated or has been logged out since.
        if (!FileUtils.exists(SAVED_TERMINAL_STATE_FILE)) {
            throw new TerminalNotActivatedException();
        }

        CloudPosTerminal terminalFromDisk = null;

        try {
            // Any read or parse failure is logged and rethrown as IllegalStateException without
            // its cause attached.
            String terminalJson = FileUtils.readFromFile(SAVED_TERMINAL_STATE_FILE, true);

            terminalFromDisk = fromJson(terminalJson);
        } catch (Exception ex) {
            logStream.exception("Could not load terminal from file " + SAVED_TERMINAL_STATE_FILE, ex);
            throw new IllegalStateException("Could not load terminal from file " + SAVED_TERMINAL_STATE_FILE);
        }

        return terminalFromDisk;
    }

    public void activate(String activationCode, String providedSecretKey, final TaskListener listener) {
        // Old saved state is dropped first, so a failed activation leaves nothing for restoreState
        // to load.
        FileUtils.delete(SAVED_TERMINAL_STATE_FILE);
        // The activation code also serves as the uuid, so generateTerminalKey has a uuid to work
        // with until the server's fields are copied in.
        this.uuid = activationCode;
        this.activationCode = activationCode;
        this.secretKey = providedSecretKey;

        CloudAPI.activateTerminal(this, new RequestListener<CloudPosTerminal>() {
            @Override
            public void onRequestComplete(CloudPosTerminal returnedTerminal) {
                // A request that completes but returns no terminal is reported as an invalid
                // activation code.
                if (returnedTerminal == null) {
                    listener.onTaskFailed(new MeaningfulError("Activation code invalid."));
                } else {
                    CloudPosTerminal sdkTerminal = CloudPosTerminal.this;
                    // The local operator is captured before the copy because the server's terminal
                    // may carry a null operator; it is restored below in that case.
                    CloudPosTerminalUser existingOperator = sdkTerminal.getOperator();
                    ObjectTools.copyFieldsTo(returnedTerminal, sdkTerminal);

                    if (sdkTerminal.operator == null && existingOperator != null)
                        sdkTerminal.operator = existingOperator;

                    // The operator's configuration is replaced with the merged terminal and
                    // operator configuration from getAppliedConfiguration.
                    if (sdkTerminal.getOperator() != null)
                        sdkTerminal.getOperator().configuration = sdkTerminal.getAppliedConfiguration();

                    // Logging configuration is applied in both callbacks, whether or not the
                    // support key request succeeds.
                    AnyPay.getSupportKey(null, new RequestListener<String>() {
                        @Override
                        public void onRequestComplete(String data) {
                            LogStream.applyConfiguration(sdkTerminal);
                        }

                        @Override
                        public void onRequestFailed(MeaningfulError error) {
                            LogStream.applyConfiguration(sdkTerminal);
                        }
                    });

                    sdkTerminal.saveState();

                    CloudAPI.addSupportKeyTerminal(null);
                    // Stores id, uuid, portfolio and secretKey as JSON under the preference key
                    // returned by CloudAPI.getFlavor(), so each flavor keeps its own record.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SDKManager.getAppContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(CloudAPI.getFlavor(), new Gson().toJson(new HashMap<String, String>() {{
                        put("id", sdkTerminal.getId());
                        put("uuid", sdkTerminal.getUuid());
                        put("portfolio", sdkTerminal.getPortfolio());
                        put("secretKey", sdkTerminal.secretKey);
                    }}, HashMap.class));
                    editor.apply();

                    // Completion is reported only after saveState has run and the preferences have
                    // been applied.
                    listener.onTaskComplete();
                }
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                listener.onTaskFailed(error);
            }
        });
    }

    /**
     * Same as logout: only the state file is deleted, while the fields in memory stay as they are.
     */
    public void clearSavedState() {
        logout();
    }

    /**
     * Computes the digest used as the application interface
     * authentication mechanism.
     */
    public String computeTerminalDigest(String terminalKey, String timeStamp) {

        // Hashes the text terminalKey:timeStamp:secretKey with SHA-256 in hex; for example, key K,
        // time 1000 and secret S give the hash of "K:1000:S". Only secretKey is checked, and a
        // null key or timestamp would be joined in as the text null.
        String digest = "";

        if (TextUtils.isEmpty(secretKey))
            throw new RuntimeException("Required parameters not set to compute digest");

        digest += terminalKey;
        digest += ":";
        digest += timeStamp;
        digest += ":";
        digest += secretKey;

        digest = CryptoUtility.getSha256HashInHex(digest);

        return digest;
    }

    /**
     * Used to generate the authentication headers needed to make requests to the
     * App API.
     */
    public Map<String, String> generateAuthenticationHeaders() {

        // One timestamp feeds both the key and the digest, because the digest hashes the key
        // together with that same time; both calls throw RuntimeException when secretKey is empty,
        // and the key also throws when uuid is empty.
        String timeStamp = Long.toString(System.currentTimeMillis());
        String terminalKey = generateTerminalKey(timeStamp);
        String digest = computeTerminalDigest(terminalKey, timeStamp);

        return new HashMap<String, String>() {{
            put("Timestamp", timeStamp);
            put("TerminalKey", terminalKey);
            put("Hash", digest);
        }};
    }

    /**
     * Generates the terminal key used by the app API
     */
    public String generateTerminalKey(String timeStamp) {
        // Hashes secretKey:sha256hex(uuid):timeStamp with SHA-256 again, so the key changes with
        // every timestamp and the uuid appears in it only in hashed form.
        String terminalKey = "";


        if (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(uuid))
            throw new RuntimeException("SecretKey and UUID must be set");

        terminalKey += secretKey;
        terminalKey += ":";
        terminalKey += CryptoUtility.getSha256HashInHex(uuid);
        terminalKey += ":";
        terminalKey += timeStamp;

        terminalKey = CryptoUtility.getSha256HashInHex(terminalKey);

        return terminalKey;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public Configuration getAppliedConfiguration() {
        // When the operator has a configuration, the result is Configuration.merge of the terminal
        // and operator configurations; otherwise it is a clone of the terminal configuration
        // tagged appliedConfigUserTerm.
        if (operator != null && operator.configuration != null)
            return Configuration.merge(configuration, operator.configuration);

        return configuration.clone()
                .withDescriptor("appliedConfigUserTerm");
    }

    public <T> T getAppliedConfigurationPropertyAs(
            String propertyName,
            T defaultValue,
            Class<T> clazz) {

        // The operator's value counts only when the terminal configuration marks the property
        // editable; after that the terminal's value applies, then defaultValue. For example, an
        // operator's cloudSyncEnabled=false on a terminal where that property is not editable is
        // ignored, leaving the terminal's value or true.
        T configuredValue = null;
        T mergedValue = null;


        if (getConfiguration().isPropertyEditable(propertyName)) {
            CloudPosTerminalUser subEntity = getOperator();
            if (subEntity != null && subEntity.getConfiguration() != null)
                configuredValue = subEntity.getConfiguration().getPropertyAs(propertyName, (T) null, clazz);
        }

        if (configuredValue == null)
            configuredValue = getConfiguration().getPropertyAs(propertyName, (T) null, clazz);


        if (configuredValue != null)
            mergedValue = configuredValue;
        else
            mergedValue = defaultValue;


        return mergedValue;
    }

    @Override
    public Configuration getConfiguration() {
        // Tags the terminal configuration with the descriptor terminalConfig before returning it.
        return configuration.withDescriptor("terminalConfig");
    }

    public CardReader getConnectedReader() {
        return connectedReader;
    }

    public Endpoint getEndpoint() {

        Endpoint foundEndpoint = null;
        // endpoint.provider, compared case-insensitively, picks the class into which the shared
        // endpoint property is parsed; a missing or unknown provider gives null.
        String endpointProvider = getAppliedConfigurationPropertyAs("endpoint.provider", null, String.class);

        if (endpointProvider != null) {

            if (endpointProvider.equalsIgnoreCase("worldnet"))
                foundEndpoint = getAppliedConfigurationPropertyAs("endpoint", null, WorldnetEndpoint.class);

            if (endpointProvider.equalsIgnoreCase("netsecure"))
                foundEndpoint = getAppliedConfigurationPropertyAs("endpoint", null, NetSecureEndpoint.class);

            if (endpointProvider.equalsIgnoreCase("propay"))
                foundEndpoint = getAppliedConfigurationPropertyAs("endpoint", null, PropayEndpoint.class);

            if (endpointProvider.equalsIgnoreCase("pps"))
                foundEndpoint = getAppliedConfigurationPropertyAs("endpoint", null, PriorityPaymentsEndpoint.class);
        }

        return foundEndpoint;
    }

    /**
     * The transaction type and payment method do not affect the result, which always comes from
     * getEndpoint().
     */
    public Endpoint getEndpointFor(TransactionType txType, PaymentMethod paymentMethod) {
        return getEndpoint();
    }

    // Implementation for getting the actual endpoint found in configuration
    public <T extends Endpoint> T getEndpoint(Class<T> clazz) {
        T endpoint = null;

        // Parses the endpoint property straight into the requested class, without looking at
        // endpoint.provider.
        endpoint = (T) getAppliedConfigurationPropertyAs("endpoint", null, clazz);

        return endpoint;
    }

    @Override
    public String getId() {
        return id;
    }

    public CloudPosTerminalUser getOperator() {
        return operator;
    }

    @Override
    public String getPortfolio() {
        return portfolio;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public boolean isActivated() {
        // After activate alone, uuid already holds the activation code, so the portfolio copied
        // from the server decides whether the terminal counts as activated.
        return !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(portfolio);
    }

    public void logout() {
        // Errors from deleting the file are logged and not passed on to the caller.
        try {
            logStream.info("Terminal Logout Initiated");
            FileUtils.delete(SAVED_TERMINAL_STATE_FILE);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public void overwriteConfiguration(CloudPosTerminal sdkTerminal) {

        // Operator and terminal configurations are snapshotted before the copy so the old values
        // can be compared with the incoming ones.
        Configuration cachedOperatorConfig = null;
        if (operator != null && operator.getConfiguration() != null)
            cachedOperatorConfig = operator.getConfiguration().clone();

        Configuration cachedTerminalConfig = configuration.clone();

        // A null argument skips the copy, but logging is still reapplied and state is still saved.
        if (sdkTerminal != null)
            ObjectTools.copyFieldsTo(sdkTerminal, this);

        // Only in Cloud terminal mode is the operator configuration reset to a copy of the new
        // terminal configuration; the default mode App skips this step.
        if (getOperator() != null && getConfiguration().getPropertyAsString("terminalMode", "App").equalsIgnoreCase("Cloud")) {
            getOperator().configuration = configuration.clone().withDescriptor("appliedConfigUserTerm");
            if (cachedOperatorConfig != null) {
                // For each of these six settings, the operator's earlier value is kept only if the
                // terminal's value did not change in this sync. For example, if tipEnabled is true
                // both before and after, an operator's false is kept, but a terminal change from
                // true to false overrides it.
                if (cachedTerminalConfig.getPropertyAsBoolean("tipEnabled", true) == getConfiguration().getPropertyAsBoolean("tipEnabled", true))
                    getOperator().configuration.setProperty("tipEnabled", cachedOperatorConfig.getPropertyAsBoolean("tipEnabled", true));
                if (cachedTerminalConfig.getPropertyAsBoolean("allowReferencedRefunds", true) == getConfiguration().getPropertyAsBoolean("allowReferencedRefunds", true))
                    getOperator().configuration.setProperty("allowReferencedRefunds", cachedOperatorConfig.getPropertyAsBoolean("allowReferencedRefunds", true));
                if (cachedTerminalConfig.getPropertyAsBoolean("allowUnreferencedRefunds", true) == getConfiguration().getPropertyAsBoolean("allowUnreferencedRefunds", true))
                    getOperator().configuration.setProperty("allowUnreferencedRefunds", cachedOperatorConfig.getPropertyAsBoolean("allowUnreferencedRefunds", true));
                if (cachedTerminalConfig.getPropertyAsBoolean("enableRealtimeRemoteLogging", false) == getConfiguration().getPropertyAsBoolean("enableRealtimeRemoteLogging", false))
                    getOperator().configuration.setProperty("enableRealtimeRemoteLogging", cachedOperatorConfig.getPropertyAsBoolean("enableRealtimeRemoteLogging", false));
                if (cachedTerminalConfig.getPropertyAsBoolean("signatureCaptureEnabled", false) == getConfiguration().getPropertyAsBoolean("signatureCaptureEnabled", false))
                    getOperator().configuration.setProperty("signatureCaptureEnabled", cachedOperatorConfig.getPropertyAsBoolean("signatureCaptureEnabled", false));
                if (cachedTerminalConfig.getPropertyAsString("displayName", "").equals(getConfiguration().getPropertyAsString("displayName", "")))
                    getOperator().configuration.setProperty("displayName", cachedOperatorConfig.getPropertyAsString("displayName", ""));
            }
        }

        LogStream.applyConfiguration(this);
        saveState();
    }

    public void saveState() {
        logStream.trace();

        try {
            // Save failures are only logged, so callers such as activate carry on even if nothing
            // was written.
            String serializedTerminal = toJson();
            FileUtils.writeToFile(SAVED_TERMINAL_STATE_FILE, serializedTerminal, true);
        } catch (Exception ex) {
            logStream.exception("Cannot save state", ex);
        }
    }

    public String serialize() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Leaves out every field whose name contains "operator"
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // The name is lower-cased first, so the match ignores letter case.
                return f.getName().toLowerCase().contains("operator");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });

        return gsonBuilder.create().toJson(this);
    }

    public void setConnectedReader(CardReader deviceReader) {
        this.connectedReader = deviceReader;

        // The reader is registered with the cloud only when registerCardReaderWhenConnected is
        // true and the reader is non-null; passing null just clears the field.
        if (getConfiguration().getPropertyAsBoolean("registerCardReaderWhenConnected", false)) {
            if (this.connectedReader != null)
                CloudAPI.registerCardReader(this, this.connectedReader);
        }
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(CloudPosTerminalUser operator) {
        this.operator = operator;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void syncFromCloud(final TaskListener listener) {
        // cloudSyncEnabled defaults to true; when it is off, the listener fails with
        // cloudSyncDisabled and no request is sent. The fetch is made for Terminal.getInstance(),
        // but its result is applied to this object through overwriteConfiguration, which also
        // saves state.
        if (getAppliedConfigurationPropertyAs("cloudSyncEnabled", true, Boolean.class))
            CloudAPI.fetchTerminal(Terminal.getInstance(), new RequestListener<CloudPosTerminal>() {
                @Override
                public void onRequestComplete(CloudPosTerminal terminal) {
                    overwriteConfiguration(terminal);
                    listener.onTaskComplete();
                }

                @Override
                public void onRequestFailed(MeaningfulError error) {
                    listener.onTaskFailed(error);
                }
            });
        else
            listener.onTaskFailed(CommonErrors.cloudSyncDisabled);

    }

    public void syncToCloud(final TaskListener listener) {
        // Sends this terminal and copies back any terminal the server returns; unlike
        // syncFromCloud, it neither saves state nor keeps the operator's settings.
        if (getAppliedConfigurationPropertyAs("cloudSyncEnabled", true, Boolean.class))
            CloudAPI.updateTerminal(this, new RequestListener<CloudPosTerminal>() {
                @Override
                public void onRequestComplete(CloudPosTerminal returnedTerminal) {
                    if (returnedTerminal != null)
                        ObjectTools.copyFieldsTo(returnedTerminal, CloudPosTerminal.this);
                    listener.onTaskComplete();
                }

                @Override
                public void onRequestFailed(MeaningfulError error) {
                    listener.onTaskFailed(error);
                }
            });
        else
            listener.onTaskFailed(CommonErrors.cloudSyncDisabled);
    }

    public void updateCloudTransaction(final AnyPayTransaction tx, final RequestListener<Void> listener) {
        CloudAPI.updateCloudTransaction(Terminal.getInstance(), tx, new RequestListener<Void>() {
            @Override
            public void onRequestComplete(Void data) {
                listener.onRequestComplete(data);
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                Logger.logException(error);
                // Only timeout or network failures pass the transaction id to Housekeeper for a
                // later update; in every failure case the error still goes to the caller.
                if (error.isTimeoutOrNetworkError())
                    Housekeeper.getInstance().updateTransaction(tx.id);
                listener.onRequestFailed(error);
            }
        });
    }
}
