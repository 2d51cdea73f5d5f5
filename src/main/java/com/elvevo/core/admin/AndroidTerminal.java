/*
 * Builds the Android entry point of the payment SDK: it sets up an event controller whose queue
 * sends each event type to the REST connector, to the terminal's own listener, or on to the app's
 * listener. A configuration map is read by initWithConfiguration, which sets up the file logger
 * and then calls configure. configure checks the credentials, stores them and posts
 * RETRIEVE_SETTINGS to the queue, so settings arrive later on the controller thread rather than
 * before configure returns. Once settings exist, handleDeviceEvent makes a device plugin by
 * reflection and hands it to the plugin manager, reporting any failure as an ERROR_DEVICE event.
 * The static instance, the shared platform object and the logger's link back to this terminal tie
 * these paths together.
 */
package com.elvevo.core.admin;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dorvarex.android.sdk.endpoints.worldnet.EmptyWorldnetCoreApiListener;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.PlatformInterface;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the interface of the CorePay SDK towards the various platform.
 * Initialization of the SDK and starting of terminal operations are to be done through this module.
 */
public final class AndroidTerminal extends TerminalBase {

    /**
     * One platform object is shared by every terminal; configure makes it the terminal's
     * platformInterface, and initLogger reads its description for the SDK information table.
     */
    public static final PlatformImpl platform = new PlatformImpl();
    /**
     * Set by the listener constructor, so it points to the terminal built most recently.
     */
    public static AndroidTerminal instance;
    /**
     * Starts false; handleDeviceEvent reads it after a plugin is configured.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public AndroidPluginManager pluginManager;
    /**
     * Stored by configure and passed to a plugin's Context constructor when one exists.
     */
    public Context context;

    /**
     * Each event type's listeners are called in the order they are added here. So where both the
     * terminal listener and the app listener take the same type (ERROR_SALE, SALE_RETRIEVED,
     * DEVICE_CONNECTED and others), the terminal listener handles it first.
     */
    public AndroidTerminal(EmptyWorldnetCoreApiListener listener) {
        super();
        // Replaces whatever map the controller held before, so every list below starts empty.
        controller.listeners = new HashMap<>();

        // Events handled by the REST connector
        RestConnectorListener restListener = new RestConnectorListener(this);
        controller.addListener(EventTypeEnum.DCC_INQUIRY, restListener);
        controller.addListener(EventTypeEnum.PRE_AUTH_CAPTURE, restListener);
        controller.addListener(EventTypeEnum.SALE, restListener);
        controller.addListener(EventTypeEnum.REFUND, restListener);
        controller.addListener(EventTypeEnum.LIST_TRANSACTIONS, restListener);
        controller.addListener(EventTypeEnum.RETRIEVE_TRANSACTION, restListener);
        controller.addListener(EventTypeEnum.RETRIEVE_SETTINGS, restListener);
        controller.addListener(EventTypeEnum.RETRIEVE_DEVICE_SETTINGS, restListener);
        controller.addListener(EventTypeEnum.UPDATE_TRANSACTION, restListener);
        controller.addListener(EventTypeEnum.TERMINAL_UPDATE, restListener);
        controller.addListener(EventTypeEnum.TRANSACTION_REVERSAL, restListener);
        controller.addListener(EventTypeEnum.SECURE_CARD, restListener);
        controller.addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH, restListener);
        controller.addListener(EventTypeEnum.BALANCE_INQUIRY, restListener);
        controller.addListener(EventTypeEnum.TRANSACTION_REPORT, restListener);
        controller.addListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY, restListener);
        controller.addListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS, restListener);

        // Events handled by the terminal itself
        TerminalListener terminalListener = new TerminalListener(this);
        controller.addListener(EventTypeEnum.SETTINGS_RETRIEVED, terminalListener);
        controller.addListener(EventTypeEnum.DEVICE_SETTINGS_RETRIEVED, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_SALE, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_REFUND, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_SETTINGS, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_UPDATE, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_SECURE_CARD, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_REVERSAL, terminalListener);
        controller.addListener(EventTypeEnum.ERROR_REPORTING, terminalListener);
        controller.addListener(EventTypeEnum.DCC_INQUIRY_RETRIEVED, terminalListener);
        controller.addListener(EventTypeEnum.SALE_RETRIEVED, terminalListener);
        controller.addListener(EventTypeEnum.DEVICE_CONNECTED, terminalListener);
        controller.addListener(EventTypeEnum.DEVICE_DISCONNECTED, terminalListener);
        controller.addListener(EventTypeEnum.CANCEL_TRANSACTION, terminalListener);
        controller.addListener(EventTypeEnum.PRINT_RECEIPT, terminalListener);
        controller.addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, terminalListener);
        controller.addListener(EventTypeEnum.DEVICE_INIT, terminalListener);
        controller.addListener(EventTypeEnum.REQUEST_CARD, terminalListener);
        controller.addListener(EventTypeEnum.TERMINAL_OFFLINE, terminalListener);
        controller.addListener(EventTypeEnum.BUTTON_PRESS, terminalListener);
        controller.addListener(EventTypeEnum.REFUND_TRANSACTION_FINISHED, terminalListener);
        controller.addListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, terminalListener);
        controller.addListener(EventTypeEnum.TOGGLE_POLLING, terminalListener);
        controller.addListener(EventTypeEnum.CONTINUE_POLLING, terminalListener);

        pluginManager = new AndroidPluginManager(this);

        // Events forwarded to the application's listener
        AndroidListener androidListener = new AndroidListener(listener);
        adminListener = androidListener;
        controller.addListener(EventTypeEnum.USER_MESSAGES, androidListener);
        controller.addListener(EventTypeEnum.TRANSACTION_FINISHED, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_DCC_SELECTION, androidListener);
        controller.addListener(EventTypeEnum.SALE_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.SIGNATURE_REQUIRED, androidListener);
        controller.addListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.TRANSACTION_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.REFUND_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.ERROR_SALE, androidListener);
        controller.addListener(EventTypeEnum.ERROR_REFUND, androidListener);
        controller.addListener(EventTypeEnum.ERROR_SETTINGS, androidListener);
        controller.addListener(EventTypeEnum.ERROR_UPDATE, androidListener);
        controller.addListener(EventTypeEnum.ERROR_SECURE_CARD, androidListener);
        controller.addListener(EventTypeEnum.ERROR_REVERSAL, androidListener);
        controller.addListener(EventTypeEnum.ERROR_REPORTING, androidListener);
        controller.addListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, androidListener);
        controller.addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, androidListener);
        controller.addListener(EventTypeEnum.DEVICE_CONNECTED, androidListener);
        controller.addListener(EventTypeEnum.DEVICE_DISCONNECTED, androidListener);
        controller.addListener(EventTypeEnum.ERROR_DEVICE, androidListener);
        controller.addListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, androidListener);
        controller.addListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, androidListener);
        controller.addListener(EventTypeEnum.DEVICE_CONNECTION_ERROR, androidListener);
        controller.addListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, androidListener);
        controller.addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, androidListener);
        controller.addListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.SECURECARD_RESPONSE, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_AMOUNT, androidListener);
        controller.addListener(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.OFFLINE_TRANSACTION, androidListener);
        controller.addListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, androidListener);
        controller.addListener(EventTypeEnum.BUTTON_PRESS, androidListener);
        controller.addListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_PIN, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_EXPIRY_DATE, androidListener);
        controller.addListener(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_CVV, androidListener);
        controller.addListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, androidListener);
        controller.addListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_MANUAL_ENTRY, androidListener);
        controller.addListener(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, androidListener);

        // Links the logger to this terminal at once, before initLogger sets the same link again.
        AdminLogger.getInstance().terminalConnector = this;
        // Registers this object as the instance that getInstance returns from now on.
        instance = this;
    }

    /**
     * Returns the terminal made last with a listener. Only when there is none yet is one created
     * here, with the no-arg constructor and so without the listener registrations above. It is not
     * synchronized.
     */
    public static AndroidTerminal getInstance() {
        if (instance == null) {
            instance = new AndroidTerminal();
        }
        return instance;
    }

    /**
     * The three checks run in order: null terminal id, then null or empty API key, then null or
     * empty URL. The first one that fails posts ERROR_SETTINGS with its own error and returns
     * before any field is stored. For example, a null id with an empty key reports only
     * INCORRECT_SETTINGS_TERMINAL.
     */
    public final void configure(Context context, String terminalId, String gatewayUrl, String apiKey, String[] customBinRanges) {
        if (terminalId == null) {
            dispatchEnumEvent(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.INCORRECT_SETTINGS_TERMINAL);
            return;
        }

        if (CoreUtil.isNullOrEmpty(apiKey)) {
            dispatchEnumEvent(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.INCORRECT_API_KEY);
            return;
        }

        if (gatewayUrl == null || gatewayUrl.isEmpty()) {
            dispatchEnumEvent(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.ERROR_INVALID_URL);
            return;
        }

        log("COREPAY URL " + gatewayUrl, LogLevel.LEVEL_INFO);
        log("TerminalBase:  getSdkVersion", LogLevel.LEVEL_INFO);
        log("SDK version 1_6_15", LogLevel.LEVEL_INFO);

        // Context and API key are stored before the trim check below, so they stay set even when
        // that check fails.
        this.context = context;
        this.apiKey = apiKey;

        // A URL made only of spaces, such as "   ", passes the empty check above. Here it posts
        // ERROR_SETTINGS but is not stored, and the method still goes on to request settings.
        if (!"".equals(gatewayUrl.trim())) {
            this.gatewayUrl = gatewayUrl;
        } else {
            dispatchEnumEvent(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.ERROR_INVALID_URL);
        }

        // A null array keeps the bin ranges already held in the static CoreUtil field, which every
        // terminal shares.
        if (customBinRanges != null) {
            CoreUtil.customBinRanges = customBinRanges;
        }

        log("TerminalBase:  initWithConfiguration", LogLevel.LEVEL_INFO);
        log("TerminalBase:  getSdkVersion", LogLevel.LEVEL_INFO);
        log("TerminalBase:  SDK version 1_6_15", LogLevel.LEVEL_INFO);
        // The id is stored only after the URL is handled, and just before the settings request
        // that needs it.
        this.terminalId = terminalId;
        this.platformInterface = platform;

        // Request the terminal settings
        if (controller != null) {
            log("TerminalBase:  retrieveSettings", LogLevel.LEVEL_INFO);
            // The request carries this terminal and its platform. The REST connector gets it on
            // the controller thread, so settings are not yet loaded when this method returns.
            HashMap data = new HashMap<>();
            data.put("coreTerminal", this);
            PlatformInterface currentPlatform = this.platformInterface;
            if (currentPlatform != null) {
                data.put("platform", currentPlatform);
            }
            controller.postEvent(EventTypeEnum.RETRIEVE_SETTINGS, data);
        }
    }

    /**
     * The key and URL start as empty strings, so a missing apiKey or URL key ends in configure's
     * INCORRECT_API_KEY or ERROR_INVALID_URL check. Any exception here, such as a value of the
     * wrong type failing its cast or a null context in initLogger, is caught and reported as
     * INCORRECT_PAYCONFIG_SETTINGS.
     */
    @SuppressWarnings("unchecked")
    public final void initWithConfiguration(Context context, String terminalId, HashMap configuration) {
        log("AndroidTerminal:  initWithConfiguration configuration", LogLevel.LEVEL_INFO);
        String gatewayURL = "";
        String apiKey = "";
        try {
            // The API key is kept out of the log
            HashMap loggedConfiguration = new HashMap(configuration);
            if (loggedConfiguration.containsKey("apiKey")) {
                loggedConfiguration.put("apiKey", "****");
            }
            log(Collections.singletonList(loggedConfiguration).toString(), LogLevel.LEVEL_INFO);

            // The mode decides which of the three URL keys is read; the other two are ignored.
            if (CoreMode.LIVE.equals(CoreMode.TEST)) {
                if (configuration.containsKey("gatewayTestUrl")) {
                    gatewayURL = (String) configuration.get("gatewayTestUrl");
                }
            } else if (CoreMode.LIVE.equals(CoreMode.DEV)) {
                if (configuration.containsKey("gatewayDevUrl")) {
                    gatewayURL = (String) configuration.get("gatewayDevUrl");
                }
            } else {
                if (configuration.containsKey("gatewayLiveUrl")) {
                    gatewayURL = (String) configuration.get("gatewayLiveUrl");
                }
            }

            if (configuration.containsKey("apiKey")) {
                apiKey = (String) configuration.get("apiKey");
            }

            // When both keys are present, integrationId wins and isvToken is not read.
            if (configuration.containsKey("integrationId")) {
                this.integrationId = (String) configuration.get("integrationId");
            } else if (configuration.containsKey("isvToken")) {
                this.integrationId = (String) configuration.get("isvToken");
            }

            String[] customBinRanges = null;
            if (configuration.containsKey("customBinRangesArray")) {
                customBinRanges = (String[]) configuration.get("customBinRangesArray");
            }
            // The logger is set up from the same map before configure runs and logs the gateway
            // URL.
            initLogger(context, configuration);

            configure(context, terminalId, gatewayURL, apiKey, customBinRanges);

        } catch (Exception exception) {
            dispatchEnumEvent(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.INCORRECT_PAYCONFIG_SETTINGS);
        }
    }

    /**
     * None of the logFile keys is applied unless logFileMaxLines is present. A map with only
     * logFileName leaves the name unset, so the default file name below is used.
     */
    @SuppressWarnings("unchecked")
    public final void initLogger(Context context, HashMap configuration) {
        if (configuration.containsKey("logFileMaxLines")) {
            if (configuration.containsKey("logFileAbsoluteDirPath"))
                AdminLogger.getInstance().setLogDirPath((String) configuration.get("logFileAbsoluteDirPath"));
            if (configuration.containsKey("logFileName"))
                AdminLogger.getInstance().logFileName = (String) configuration.get("logFileName");
            if (configuration.containsKey("logFileMaxLines"))
                AdminLogger.getInstance().setMaxLines((String) configuration.get("logFileMaxLines"));
            if (configuration.containsKey("logFileMaxFileSize"))
                AdminLogger.getInstance().setMaxFileSize((String) configuration.get("logFileMaxFileSize"));
            if (configuration.containsKey("logFileMaxFileCount"))
                AdminLogger.getInstance().setMaxBackupFiles((String) configuration.get("logFileMaxFileCount"));
        }

        // By default logs go under the external storage root.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Only when the app targets Android 11 (R) or later and also runs on it do logs move to
        // the app's private files directory. If either is older, the external path is kept.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                absolutePath = context.getFilesDir().getAbsolutePath();
            }
        }

        // Fill in the logger defaults that were not configured
        AdminLogger logger = AdminLogger.getInstance();
        // With the private directory this gives <filesDir>/core/, and the default file name makes
        // the log file <filesDir>/core//log_file.txt.
        String defaultDirPath = absolutePath + "/core/";
        logger.terminalConnector = this;
        // Values set earlier from the map are kept; only a null or empty directory or name falls
        // back to a default.
        logger.logDirPath = !CoreUtil.isNullOrEmpty(logger.logDirPath) ? logger.logDirPath : defaultDirPath;
        logger.logFileName = CoreUtil.isNullOrEmpty(logger.logFileName) ? "log_file.txt" : logger.logFileName;
        // An unset backup count of -1 becomes 0.
        logger.maxBackupFiles = logger.maxBackupFiles == -1 ? 0 : logger.maxBackupFiles;

        File logDir = new File(logger.logDirPath);
        if (!logDir.exists()) {
            // Creates any missing parent directories, so a nested custom path can be used.
            logDir.mkdirs();
        }
        logger.logFile = new File(logger.logDirPath + File.separator + logger.logFileName);

        // A max file size of -1 means the log is limited by line count
        double maxFileSize = logger.maxFileSize;
        // A size limit other than -1 is shown as a readable file size. Otherwise the line limit is
        // shown, matching the check that follows.
        String[][] loggerInfo = maxFileSize != -1.0
                ? new String[][]{{"Absolute Path", logger.logDirPath}, {"File Name", logger.logFileName},
                {"Max File Size", CoreUtil.bytesToFileSize((long) maxFileSize)}, {"Max File Count", String.valueOf(logger.maxBackupFiles)}}
                : new String[][]{{"Absolute Path", logger.logDirPath}, {"File Name", logger.logFileName},
                {"Max Lines", String.valueOf(logger.maxLines)}, {"Max File Count", String.valueOf(logger.maxBackupFiles)}};
        logger.log("Initialising logger with the ff. parameters\n"
                + CoreUtil.getAsciiTableString("ADMINLOGGER INFORMATION", loggerInfo), LogLevel.LEVEL_INFO);
        // In line mode the counter is loaded from the existing file, so the rotation check below
        // sees lines from earlier runs.
        if (logger.maxFileSize == -1.0) {
            logger.lineCount.set(logger.countLines());
        }
        logger.rotateIfNeeded();

        // Two rows, platform and SDK version, are written into the second information table.
        String[][] sdkInfo = new String[2][];
        sdkInfo[0] = new String[]{"Platform", platform.getPlatformDescription()};
        log("TerminalBase:  getSdkVersion", LogLevel.LEVEL_INFO);
        sdkInfo[1] = new String[]{"SDK Version", "1_6_15"};
        log("AndroidTerminal: \n" + CoreUtil.getAsciiTableString("SDK INFORMATION", sdkInfo), LogLevel.LEVEL_INFO);
    }

    /**
     * Without settings it reports SETTINGS_MISSING. With settings but NODEVICE it returns without
     * any event. Errors are sent through the pluginManager's terminal, which supplies the context
     * and settings.
     */
    @Override
    public final void handleDeviceEvent(DeviceEnum device, HashMap config) {
        if (settings == null || device.equals(DeviceEnum.NODEVICE)) {
            if (settings == null) {
                log("TerminalBase:  sendError", LogLevel.LEVEL_ERROR);
                dispatchEnumEvent(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.SETTINGS_MISSING);
            }
            return;
        }

        AndroidTerminal terminal = pluginManager.terminal;
        log("TerminalBase:  releaseResources", LogLevel.LEVEL_INFO);
        try {
            // The device must have a registered plugin class; otherwise ERROR_DEVICE_NOT_SUPPORTED
            // is sent.
            if (PluginManagerBase.pluginClasses.get(device) != null) {
                Plugin plugin;
                Class cls;

                cls = PluginManagerBase.pluginClasses.get(device);
                // For this device the registered class is replaced by one loaded by name. A
                // missing class, or one that is not a PluginListener, reaches the outer catch as
                // ERROR_OCCURRED_DURING_LOADING.
                if (device.equals(DeviceEnum.INGENICO)) {
                    cls = Class.forName("com.elvevo.core.IngenicoAndroid").asSubclass(PluginListener.class);
                }
                // Prefer a constructor taking a Context, fall back to the no-arg one
                try {
                    // Any exception falls back to the no-arg constructor, whether the Context
                    // constructor is missing or throws while running. If the no-arg constructor
                    // also fails, the outer catch handles it.
                    Constructor constructor = cls.getConstructor(Context.class);
                    plugin = (Plugin) constructor.newInstance(terminal.context);
                } catch (Exception e) {
                    AdminLogger.getInstance().log("AndroidPluginManagerContext constructor doesn't exists ", LogLevel.LEVEL_INFO);
                    Constructor constructor = cls.getConstructor();
                    plugin = (Plugin) constructor.newInstance();
                }

                // A false result from the plugin manager is reported as INVALID_INIT_DEVICE_DATA.
                if (pluginManager.configure(plugin, config)) {
                    if (terminal.settings != null && terminal.settings.extraSettings != null) {
                        // The two support flags are removed from the extra settings only after a
                        // plugin is configured successfully.
                        terminal.settings.extraSettings.remove("supportsAttended");
                        terminal.settings.extraSettings.remove("supportsUnattended");
                    }
                    if (terminal.running.get()) {
                        TerminalContext terminalContext = (TerminalContext) terminal.contextRef.get();
                    }
                } else {
                    terminal.dispatchObjectEvent(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.INVALID_INIT_DEVICE_DATA);
                }
            } else {
                terminal.dispatchObjectEvent(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AdminLogger.getInstance().log("AndroidPluginManager Exception occurred while initialising device " + device.name(), LogLevel.LEVEL_ERROR);
            terminal.dispatchObjectEvent(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_OCCURRED_DURING_LOADING);
        }
    }

    /**
     * Used by getInstance; it registers no listeners and does not set the static instance.
     */
    public AndroidTerminal() {
    }

}
