package com.dorvarex.android.sdk;

/**
 * Static facade over the single CloudPosTerminal instance; the gac getters throw
 * TerminalNotInitializedException until instance is set.
 */
public abstract class Terminal {
    /**
     * The global Terminal instance
     */
    public static CloudPosTerminal instance;

    /**
     * A custom error listener to handle errors in the SDK
     */
    protected static transient GenericEventListenerWithParam errorListener = null;
    /**
     * A custom onMessage listener to handle messages from the SDK
     */
    protected static transient GenericEventListenerWithParam onMessageListener = null;
    /**
     * The Log Stream instance for the SDK
     */
    static transient LogStream logStream = LogStream.withContext("Terminal");

    /**
     * Clears the saved terminal state
     */
    public static void clearSavedState() {
        // Throws NullPointerException if the terminal was never initialized.
        instance.clearSavedState();
        // The bundled raw terminal config replaces the instance after its saved state has been
        // cleared.
        instance = CloudPosTerminal.fromJsonFile(R.raw.terminal);
        applyLoggingConfiguration();
    }

    /**
     * @param key The key of the property to retrieve
     * @return The Boolean result of the key specified, or null if not found
     * @see Terminal#gacPropAs(String key, Object defaultValue, Class type)
     */
    public static Boolean gacBool(String key) {
        return gacBool(key, null);
    }

    /**
     * Get the value from the TerminalConfiguration of a specified key as the given type.
     *
     * @param key  The key of the property to retrieve
     * @param type The target type.
     * @return The typed result of the key specified, or null if not found
     */
    public static <T> T gacPropAs(String key, Class<T> type) {
        return gacPropAs(key, null, type);
    }

    /**
     * Get the value from the TerminalConfiguration of a specified key as a String
     *
     * @param key The key of the property to retrieve
     * @return The String result of the key specified, or null if not found
     */
    public static String gacStr(String key) {
        return gacStr(key, null);
    }

    /**
     * Getter for the active Terminal instance.
     * Ensures initialization before returning.
     *
     * @return The active Terminal instance.
     */
    public static CloudPosTerminal getInstance() {
        // Lazily runs initialize, which falls back to the bundled config when there is no
        // activated saved state.
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    /**
     * Initializes the SDK.  When calling initialize, this method will try to restore the last persisted state of the terminal
     * if available.  If the SDK is not activated, then the default terminal, contained in the raw terminal.json file,
     * will be instantiated.
     * <p>
     * Call this method to initialize the SDK with the default configuration from terminal.json.
     * </p>
     */
    public static void initialize() {
        logStream.trace();

        try {
            // Only TerminalNotActivatedException falls back to the bundled config; any other
            // exception from restoreState propagates to the caller.
            restoreState();
        } catch (TerminalNotActivatedException tnae) {
            logStream.info("Terminal has not been activated. Loading default terminal config from local file.");

            // Load default configuration
            instance = CloudPosTerminal.fromJsonFile(R.raw.terminal);
            applyLoggingConfiguration();
        }
    }

    /**
     * Initializes the SDK.  When calling initialize, this method will try to restore the last persisted state of the terminal
     * if available.  If the SDK is not activated, then the default terminal, contained in the raw terminal.json file,
     * will be instantiated.
     * <p>
     * Afterwards the terminal is always activated from the cloud with the given credentials.
     * </p>
     *
     * @param listener
     */
    public static void initializeFromCloud(String dorvaRexEmail, String dorvaRexPassword, TaskListener listener) {
        logStream.trace();

        try {
            restoreState();
        } catch (TerminalNotActivatedException tnae) {
            // Load default configuration
            instance = CloudPosTerminal.fromJsonFile(R.raw.terminal);
            applyLoggingConfiguration();
        } finally {
            // upon exception or completion, activate from the cloud
            logStream.info("Loading terminal config from cloud");
            // Activation runs on every call, even when a saved state was restored.
            instance.activate(dorvaRexEmail, dorvaRexPassword, listener);
        }
    }

    /**
     * @return true if the terminal instance has been initialized
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Sets the listener for errors, replacing any existing one.
     */
    public static void setOnErrorListener(GenericEventListenerWithParam<MeaningfulError> listener) {
        // Only logs a replacement; there is never more than one error listener.
        logStream.verboseIf(errorListener != null, "errorListener already exists.  Replacing existing handler.");
        errorListener = listener;
    }

    /**
     * Sets the listener for messages, replacing any existing one.
     */
    public static void setOnMessageListener(GenericEventListenerWithParam<MeaningfulError> listener) {
        logStream.debugIf(onMessageListener != null, "onMessageListener already exists.  Replacing existing handler.");
        onMessageListener = listener;
    }

    /**
     * Synchronizes the terminal with the cloud.
     *
     * @param listener
     */
    public static void syncToCloud(TaskListener listener) {
        if (instance == null) {
            throw new TerminalNotInitializedException();
        }
        instance.syncToCloud(listener);
    }

    /**
     * Get the value from the TerminalConfiguration of a specified key as a Boolean.
     *
     * @param key          The key of the property to retrieve
     * @param defaultValue A default if the key can not be found or cast.
     * @return The Boolean result of the key specified, or defaultValue if not found
     */
    public static Boolean gacBool(String key, Boolean defaultValue) {
        if (!isInitialized()) {
            throw new TerminalNotInitializedException();
        }

        return instance.getAppliedConfigurationPropertyAs(key, defaultValue, Boolean.class);
    }

    /**
     * Get the value from the TerminalConfiguration for a specified key and type.
     *
     * @param key          The key of the property to retrieve
     * @param defaultValue A default if the key can not be found or cast.
     * @param type         The target type.
     * @return The typed result of the key specified, or defaultValue if not found
     */
    public static <T> T gacPropAs(String key, T defaultValue, Class<T> type) {
        if (!isInitialized()) {
            throw new TerminalNotInitializedException();
        }

        return instance.getAppliedConfigurationPropertyAs(key, defaultValue, type);
    }

    /**
     * Get the value from the TerminalConfiguration of a specified key as a String.
     *
     * @param key          The key of the property to retrieve
     * @param defaultValue A default if the key can not be found or cast.
     * @return The String result of the key specified, or defaultValue if not found
     */
    public static String gacStr(String key, String defaultValue) {
        if (!isInitialized()) {
            throw new TerminalNotInitializedException();
        }

        return instance.getAppliedConfigurationPropertyAs(key, defaultValue, String.class);
    }

    private static void applyLoggingConfiguration() {
        // Logging is configured whether the support key request succeeds or fails; the result
        // itself is ignored.
        AnyPay.getSupportKey(null, new RequestListener<String>() {
            @Override
            public void onRequestComplete(String s) {
                // This reads instance when the callback fires, not when the request was made, so
                // it sees any later replacement.
                LogStream.applyConfiguration(instance);
            }

            @Override
            public void onRequestFailed(MeaningfulError meaningfulError) {
                LogStream.applyConfiguration(instance);
            }
        });
    }

    public static void initialize(Endpoint activationEndpoint) {
        logStream.trace();

        try {
            restoreState();
        } catch (TerminalNotActivatedException tnae) {
            logStream.info("Loading default terminal config from local file.");

            // Load default configuration
            instance = CloudPosTerminal.fromJsonFile(R.raw.terminal);
            applyLoggingConfiguration();
        } finally {
            // The endpoint is written and saved on both the restored path and the fallback path.
            instance.getConfiguration().setProperty("endpoint", activationEndpoint);
            instance.saveState();
        }
    }

    public static void restoreState() {
        instance = CloudPosTerminal.restoreState();
        applyLoggingConfiguration();
    }
}
