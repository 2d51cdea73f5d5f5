/*
 * Fronts a pluggable Reader with one shared controller. Each public command first checks
 * connectionMode and whether a reader exists, then either forwards the call or posts an error; it
 * never returns a result directly. Results and events come back as runnables posted to the
 * main-thread callbackHandler, which reach the static dispatch methods and then whichever listener
 * is current when they run. initialize must run before any command or notification, and
 * readerFactory must be set before the first getInstance for the controller to get a reader.
 * Static helpers also turn bitmaps and barcode parameters into printer byte commands.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.Function;

import unnamed.ControllerActionRunnable;
import unnamed.ControllerCommandRunnable;
import unnamed.ControllerErrorRunnable;

/**
 * Public entry point of the reader API. There is one controller per process; its commands return
 * at once and every result arrives through the listener, on the main thread.
 */
public class BBDeviceController {
    private static final String API_VERSION = "1.0.0-beta99";

    /**
     * Cleared only by releaseBBDeviceController, and only when it still holds that controller.
     * While it is null, the instance-based dispatch methods below drop their events.
     */
    private static BBDeviceController instance;

    /**
     * Null until initialize runs. error, notifyError, the notify methods and startAudio without a
     * reader all post through it, so initialize has to come before any of them.
     */
    static Handler callbackHandler;

    private final Context context;
    /**
     * Read when a callback runs, not when it is posted. After getInstance swaps it, an event
     * already queued reaches the new listener.
     */
    BBDeviceControllerListener listener;
    /**
     * Starts null and is set only by setSPoCListener. getInstance neither sets nor replaces it.
     */
    BBDeviceControllerSPoCListener spocListener;
    /**
     * Gates every command: NONE allows only startAudio, startBTScan and connectBT, and linked()
     * lets every other mode through. The controller itself sets NONE on stopAudio, disconnectBT
     * and release. The other modes are set by the reader, through notifyBluetoothState or by
     * assignment.
     */
    ConnectionMode connectionMode = ConnectionMode.NONE;

    /**
     * A Bluetooth connection is being set up.
     */
    static boolean isConnecting;

    /**
     * The BBPOS terminal the SDK runs on; null on a phone or tablet, where the reader is an
     * accessory.
     */
    static DeviceModel deviceModel;

    /**
     * Makes the reader for a new controller; nothing makes one until a reader is installed, and a
     * controller without a reader finds no device.
     */
    static Function<BBDeviceController, Reader> readerFactory;

    /**
     * Fixed for this controller's life because the field is final. A factory installed after
     * construction only affects a controller built after a release.
     */
    private final Reader reader;

    /**
     * readerFactory receives this controller after listener is assigned. A reader that keeps the
     * controller for the notify methods therefore finds the listener already in place.
     */
    private BBDeviceController(Context context, BBDeviceControllerListener listener) {
        this.context = context;
        this.listener = listener;
        new ServicePackageChecker(context);
        reader = readerFactory != null ? readerFactory.apply(this) : null;
    }

    /**
     * Readies the delivery of callbacks on the main thread; run once the device service package
     * has been looked for.
     */
    static void initialize() {
        // A Handler on the main looper runs posted runnables on the main thread in the order they
        // were posted, whatever thread posts them.
        callbackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call creates the controller; later calls return it with the new listener in place
     * of the old one.
     */
    public static synchronized BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        // Synchronized on the class, like the block in releaseBBDeviceController. A release and a
        // getInstance can't interleave between this null check and the assignment.
        if (instance == null) {
            instance = new BBDeviceController(context, listener);
        } else {
            // Only the listener is replaced. The context argument is ignored and the existing
            // reader stays, so a different context here changes nothing.
            instance.listener = listener;
        }
        return instance;
    }

    public static String getApiVersion() {
        return API_VERSION;
    }

    /**
     * Every tag of the hex TLV text mapped to its value; C0 is also given as onlineMessageKsn and
     * C4 as maskedPAN.
     */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        return TlvParser.parseToHashtable(tlv);
    }

    /**
     * The printer's raster image command (GS v 0) for the bitmap: a pixel darker than the
     * threshold (0 to 255) prints as a dot.
     */
    public static byte[] getImageCommand(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row packs 8 pixels into a byte, rounded up. For example, a width of 10 gives (10 +
        // 7) / 8 = 2 bytes, and the last 6 bits of the second byte stay 0 as padding.
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // GS v 0 header with mode 0, then the row width in bytes and the height in rows, each
        // written low byte first. A height of 300 (0x12C) is written as 0x2C 0x01.
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0x00);
        out.write(rowBytes & 0xFF);
        out.write((rowBytes >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        // Rows go top to bottom and bytes left to right. The most significant bit of each byte is
        // the leftmost of its 8 pixels.
        for (int y = 0; y < height; y++) {
            for (int column = 0; column < rowBytes; column++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = column * 8 + bit;
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        // Integer weighted luminance runs from 0 to 255. White gives 255, and pure
                        // red (255, 0, 0) gives 76245 / 1000 = 76, which prints at a threshold of
                        // 128. A threshold of 0 prints nothing, and 256 prints every opaque pixel.
                        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        // A transparent pixel prints nothing
                        if (Color.alpha(pixel) >= 128 && luminance < threshold) {
                            // For example, pixel x = 9 falls in column 1 at bit 1 and sets 0x80 >>
                            // 1 = 0x40 in that byte.
                            bits |= 0x80 >> bit;
                        }
                    }
                }
                out.write(bits);
            }
        }
        return out.toByteArray();
    }

    /**
     * The printer's barcode command for barcodeDataString: barcodeHeight sets the height in dots
     * (GS h) and barcodeType "128" prints code set B of Code 128 (GS k 73). Another type gives an
     * empty command.
     */
    public static byte[] getBarcodeCommand(Hashtable<String, String> barcodeParams) {
        String data = barcodeParams.get("barcodeDataString");
        String height = barcodeParams.get("barcodeHeight");
        String type = barcodeParams.get("barcodeType");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A missing data string returns an empty array before anything is written. So does any
        // type other than the exact string "128", including a missing type.
        if (data == null || !"128".equals(type)) {
            return out.toByteArray();
        }
        // The height is optional. When given, it must parse as a decimal int, or Integer.parseInt
        // throws NumberFormatException. Only its low byte is sent, so "80" becomes 1D 68 50.
        if (height != null) {
            out.write(0x1D);
            out.write(0x68);
            out.write(Integer.parseInt(height) & 0xFF);
        }
        // The "{B" prefix selects Code 128 code set B and counts toward the length byte. For
        // example, data "123" gives 5 bytes and the command 1D 6B 49 05 7B 42 31 32 33.
        byte[] bytes = ("{B" + data).getBytes();
        out.write(0x1D);
        out.write(0x6B);
        out.write(73);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of the length.
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    public void setSPoCListener(BBDeviceControllerSPoCListener spocListener) {
        this.spocListener = spocListener;
    }

    /**
     * While enabled the reader code's log lines go to logcat and to a log file on external storage.
     */
    public void setDebugLogEnabled(boolean enabled) {
        // Sets a static flag, so it switches logging for all reader code at once, not just for
        // this controller.
        DebugLog.enabled = enabled;
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Allowed only without a connection. Without a reader on the jack the listener hears
     * onNoAudioDeviceDetected.
     */
    public void startAudio() {
        // The mode is checked before the reader. With a link up, the caller gets the mode error
        // even if no reader exists.
        if (connectionMode != ConnectionMode.NONE) {
            error(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE);
        } else if (reader == null) {
            // In the order given below, code 2 is dispatchNoAudioDeviceDetected. connectionMode
            // stays NONE.
            callbackHandler.post(new ControllerCommandRunnable(this, 2));
        } else {
            // The controller leaves connectionMode alone here. The reader has to set AUDIO once
            // the jack link is up, or stopAudio keeps answering with the mode error.
            reader.startAudio();
        }
    }

    public void stopAudio() {
        // Allowed only in AUDIO mode. The mode drops to NONE as soon as the reader call returns,
        // without waiting for any reply.
        if (connectionMode != ConnectionMode.AUDIO) {
            error(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE);
        } else {
            reader.stopAudio();
            connectionMode = ConnectionMode.NONE;
        }
    }

    /**
     * Scans for readers whose name starts with one of deviceNames (all readers when it is null or
     * empty) for scanTimeout seconds.
     */
    public void startBTScan(String[] deviceNames, int scanTimeout) {
        // Scanning is refused while any link is up, so the caller has to disconnect before looking
        // for another reader.
        if (connectionMode != ConnectionMode.NONE) {
            error(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE);
        } else if (reader == null) {
            // Without a reader, the Bluetooth commands report FAIL_TO_START_BT, whereas startAudio
            // reports that no audio device was found.
            error(Error.FAIL_TO_START_BT);
        } else {
            reader.startBTScan(deviceNames, scanTimeout);
        }
    }

    public void stopBTScan() {
        // There is no mode check and no error: without a reader the call does nothing at all.
        if (reader != null) {
            reader.stopBTScan();
        }
    }

    public void connectBT(BluetoothDevice device) {
        if (connectionMode != ConnectionMode.NONE) {
            error(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE);
        } else if (reader == null) {
            error(Error.FAIL_TO_START_BT);
        } else {
            // The mode stays NONE here. It becomes BLUETOOTH only when the reader calls
            // notifyBluetoothState(true).
            reader.connectBT(device);
        }
    }

    public void disconnectBT() {
        if (connectionMode != ConnectionMode.BLUETOOTH) {
            error(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE);
        } else {
            // The mode is cleared right after the reader call. The listener's onBTDisconnected
            // comes only through notifyBluetoothState(false), which this method does not call.
            reader.disconnectBT();
            connectionMode = ConnectionMode.NONE;
        }
    }

    /**
     * After release the next getInstance builds a new controller.
     */
    public void releaseBBDeviceController() {
        // The reader is released first. Afterwards connectionMode is NONE, so the linked commands
        // on this object report COMM_LINK_UNINITIALIZED.
        if (reader != null) {
            reader.release();
        }
        connectionMode = ConnectionMode.NONE;
        synchronized (BBDeviceController.class) {
            // Only this object is cleared from the singleton, so releasing an older controller
            // leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void isDeviceHere() {
        // Like every command down to setPinPadButtons, this is forwarded only while a link is up.
        // The answer comes later through the listener, not as a return value.
        if (linked()) {
            reader.isDeviceHere();
        }
    }

    public void getDeviceInfo() {
        if (linked()) {
            reader.getDeviceInfo();
        }
    }

    public void startEmv(Hashtable data) {
        if (linked()) {
            reader.startEmv(data);
        }
    }

    public void setAmount(Hashtable data) {
        if (linked()) {
            reader.setAmount(data);
        }
    }

    public void selectApplication(int index) {
        if (linked()) {
            reader.selectApplication(index);
        }
    }

    public void startPinEntry(Hashtable data) {
        if (linked()) {
            reader.startPinEntry(data);
        }
    }

    public void enableAccountSelection(Hashtable data) {
        if (linked()) {
            reader.enableAccountSelection(data);
        }
    }

    public void sendFinalConfirmResult(boolean isConfirmed) {
        if (linked()) {
            reader.sendFinalConfirmResult(isConfirmed);
        }
    }

    /**
     * A null tlv tells the reader that no online result will come.
     */
    public void sendOnlineProcessResult(String tlv) {
        if (linked()) {
            reader.sendOnlineProcessResult(tlv);
        }
    }

    public void cancelCheckCard() {
        if (linked()) {
            reader.cancelCheckCard();
        }
    }

    public void cancelSetAmount() {
        if (linked()) {
            reader.cancelSetAmount();
        }
    }

    public void cancelSelectApplication() {
        if (linked()) {
            reader.cancelSelectApplication();
        }
    }

    public void cancelPinEntry() {
        if (linked()) {
            reader.cancelPinEntry();
        }
    }

    public void cancelGetPhoneNumber() {
        if (linked()) {
            reader.cancelGetPhoneNumber();
        }
    }

    /**
     * The on-screen PIN pad keys by name ("key0".."key9", "enter", "clear", "cancel") with their
     * screen areas.
     */
    public void setPinPadButtons(Hashtable<String, Rect> buttons) {
        if (linked()) {
            reader.setPinPadButtons(buttons);
        }
    }

    /**
     * Every command but the connection ones needs a reader connected; otherwise the listener
     * hears COMM_LINK_UNINITIALIZED.
     */
    private boolean linked() {
        // Any mode other than NONE passes, including AUDIO and USB, so no command is checked
        // against the kind of link.
        if (connectionMode == ConnectionMode.NONE) {
            error(Error.COMM_LINK_UNINITIALIZED);
            return false;
        }
        return true;
    }

    /**
     * Posted rather than called, so the listener hears the error on the main thread with an empty
     * message, after the command has returned.
     */
    private void error(Error error) {
        callbackHandler.post(new ControllerErrorRunnable(error, "", 0));
    }

    void notifyError(Error error, String message) {
        // Used for the reader's own failures and passes its message through. The trailing 0
        // matches the one in error.
        callbackHandler.post(new ControllerErrorRunnable(error, message, 0));
    }

    /**
     * The Bluetooth link came up or went down; the listener hears of it going down.
     */
    void notifyBluetoothState(boolean connected) {
        // true sets BLUETOOTH and posts no callback here. false sets NONE whatever the mode was
        // before, and code 7 in the order below is dispatchBTDisconnected.
        connectionMode = connected ? ConnectionMode.BLUETOOTH : ConnectionMode.NONE;
        if (!connected) {
            callbackHandler.post(new ControllerCommandRunnable(this, 7));
        }
    }

    void notifyBarcodeConnected() {
        // Code 9 of ControllerActionRunnable is the tenth callback without arguments below,
        // dispatchBarcodeReaderConnected, which goes through instance rather than this controller.
        callbackHandler.post(new ControllerActionRunnable(9));
    }

    void notifyBarcodeDisconnected() {
        // These lambdas call this controller's listener directly, not through the instance-based
        // dispatch methods.
        callbackHandler.post(() -> listener.onBarcodeReaderDisconnected());
    }

    void handleBarcode(String barcode) {
        callbackHandler.post(() -> listener.onReturnBarcode(barcode));
    }

    static DeviceModel getDeviceModel() {
        return deviceModel;
    }

    static boolean isModel(DeviceModel model) {
        // Compares by identity against the static field. On a phone or tablet deviceModel is null,
        // so every model gives false.
        return deviceModel == model;
    }

    /**
     * The reader behind the controller: a command reaches it after the controller's checks, and it
     * answers by posting the listener's callbacks to callbackHandler. It sets connectionMode when
     * a link comes up or goes down.
     */
    interface Reader {
        void startAudio();

        void stopAudio();

        /**
         * deviceNames is passed on unchanged, including null or empty, which the controller's own
         * doc treats as all readers.
         */
        void startBTScan(String[] deviceNames, int scanTimeout);

        void stopBTScan();

        void connectBT(BluetoothDevice device);

        void disconnectBT();

        void isDeviceHere();

        void getDeviceInfo();

        void startEmv(Hashtable data);

        void setAmount(Hashtable data);

        void selectApplication(int index);

        void startPinEntry(Hashtable data);

        void enableAccountSelection(Hashtable data);

        void sendFinalConfirmResult(boolean isConfirmed);

        /**
         * tlv is passed on unchanged, including null.
         */
        void sendOnlineProcessResult(String tlv);

        void cancelCheckCard();

        void cancelSetAmount();

        void cancelSelectApplication();

        void cancelPinEntry();

        void cancelGetPhoneNumber();

        void setPinPadButtons(Hashtable<String, Rect> buttons);

        /**
         * Called by releaseBBDeviceController before connectionMode is reset and the singleton is
         * cleared.
         */
        void release();
    }

    // Targets of the runnables posted to callbackHandler (unnamed.Controller*Runnable,
    // unnamed.HashtableEventRunnable): each hands one event to the listener on the main thread,
    // unless the controller has been released in the meantime.
    // ControllerCommandRunnable codes 0 to 16 and ControllerActionRunnable codes 0 to 9 are the
    // callbacks without arguments, in the order of these methods.

    public static void dispatchAudioDevicePlugged(BBDeviceController controller) {
        // This first group takes the controller to deliver to, so it reaches that object's current
        // listener whether or not it is still the singleton.
        controller.listener.onAudioDevicePlugged();
    }

    public static void dispatchAudioDeviceUnplugged(BBDeviceController controller) {
        controller.listener.onAudioDeviceUnplugged();
    }

    public static void dispatchNoAudioDeviceDetected(BBDeviceController controller) {
        // Code 2, posted by startAudio when no reader exists.
        controller.listener.onNoAudioDeviceDetected();
    }

    public static void dispatchUsbConnected(BBDeviceController controller) {
        controller.listener.onUsbConnected();
    }

    public static void dispatchUsbDisconnected(BBDeviceController controller) {
        controller.listener.onUsbDisconnected();
    }

    public static void dispatchSerialConnected(BBDeviceController controller) {
        controller.listener.onSerialConnected();
    }

    public static void dispatchSerialDisconnected(BBDeviceController controller) {
        controller.listener.onSerialDisconnected();
    }

    public static void dispatchBTDisconnected(BBDeviceController controller) {
        // Code 7, posted by notifyBluetoothState(false).
        controller.listener.onBTDisconnected();
    }

    public static void dispatchBTScanStopped(BBDeviceController controller) {
        controller.listener.onBTScanStopped();
    }

    public static void dispatchBTScanTimeout(BBDeviceController controller) {
        controller.listener.onBTScanTimeout();
    }

    public static void dispatchBTRequestPairing(BBDeviceController controller) {
        controller.listener.onBTRequestPairing();
    }

    public static void dispatchSessionInitialized(BBDeviceController controller) {
        controller.listener.onSessionInitialized();
    }

    public static void dispatchEnterStandbyMode(BBDeviceController controller) {
        controller.listener.onEnterStandbyMode();
    }

    public static void dispatchPowerDown(BBDeviceController controller) {
        controller.listener.onPowerDown();
    }

    public static void dispatchPowerButtonPressed(BBDeviceController controller) {
        controller.listener.onPowerButtonPressed();
    }

    public static void dispatchDeviceDisplayingPrompt(BBDeviceController controller) {
        controller.listener.onDeviceDisplayingPrompt();
    }

    public static void dispatchRequestKeypadResponse(BBDeviceController controller) {
        controller.listener.onRequestKeypadResponse();
    }

    /**
     * This second group takes no controller and goes to the singleton's listener. While instance
     * is null after a release, the event is dropped.
     */
    public static void dispatchRequestSetAmount() {
        if (instance != null) {
            instance.listener.onRequestSetAmount();
        }
    }

    public static void dispatchRequestTerminalTime() {
        if (instance != null) {
            instance.listener.onRequestTerminalTime();
        }
    }

    public static void dispatchRequestFinalConfirm() {
        if (instance != null) {
            instance.listener.onRequestFinalConfirm();
        }
    }

    public static void dispatchRequestSelectAccountType() {
        if (instance != null) {
            instance.listener.onRequestSelectAccountType();
        }
    }

    public static void dispatchRequestStartEmv() {
        if (instance != null) {
            instance.listener.onRequestStartEmv();
        }
    }

    public static void dispatchRequestClearDisplay() {
        if (instance != null) {
            instance.listener.onRequestClearDisplay();
        }
    }

    public static void dispatchPrintDataEnd() {
        if (instance != null) {
            instance.listener.onPrintDataEnd();
        }
    }

    public static void dispatchPrintDataCancelled() {
        if (instance != null) {
            instance.listener.onPrintDataCancelled();
        }
    }

    public static void dispatchWaitingReprintOrPrintNext() {
        if (instance != null) {
            instance.listener.onWaitingReprintOrPrintNext();
        }
    }

    public static void dispatchBarcodeReaderConnected() {
        if (instance != null) {
            // Code 9, posted by notifyBarcodeConnected.
            instance.listener.onBarcodeReaderConnected();
        }
    }

    public static void dispatchError(Error error, String message) {
        if (instance != null) {
            // Calls onError on the thread that calls this method. It runs on the main thread only
            // when reached through callbackHandler.
            instance.listener.onError(error, message);
        }
    }

    public static void dispatchAccountSelectionResult(AccountSelectionResult result, int accountType) {
        if (instance != null) {
            instance.listener.onReturnAccountSelectionResult(result, accountType);
        }
    }

    public static void dispatchRequestDisplayAsterisk(int length, String text) {
        if (instance != null) {
            // The argument order differs: length comes first here, while the listener takes text
            // first.
            instance.listener.onRequestDisplayAsterisk(text, length);
        }
    }

    public static void dispatchVasResult(VASResult result, Hashtable data) {
        if (instance != null) {
            instance.listener.onReturnVasResult(result, data);
        }
    }

    public static void dispatchCheckCardResult(CheckCardResult result, Hashtable data) {
        if (instance != null) {
            instance.listener.onReturnCheckCardResult(result, data);
        }
    }

    public static void dispatchNfcDetectCardResult(NfcDetectCardResult result, Hashtable data) {
        if (instance != null) {
            instance.listener.onReturnNfcDetectCardResult(result, data);
        }
    }

    public static void dispatchSessionError(SessionError error, String message) {
        if (instance != null) {
            instance.listener.onSessionError(error, message);
        }
    }

    /**
     * Implemented by the app and supplied through getInstance. A call that arrives through
     * callbackHandler runs on the main thread and reaches whichever listener is current at that
     * moment.
     */
    public interface BBDeviceControllerListener {
        void onAudioAutoConfigCompleted(boolean isDefaultSettings, String musicFile);


        void onAudioAutoConfigError(AudioAutoConfigError autoConfigError);


        void onAudioAutoConfigProgressUpdate(double percent);


        void onAudioDevicePlugged();


        void onAudioDeviceUnplugged();


        void onBTConnected(BluetoothDevice bluetoothDevice);


        /**
         * Heard when notifyBluetoothState(false) runs. disconnectBT by itself does not post it.
         */
        void onBTDisconnected();


        void onBTRequestPairing();


        void onBTReturnScanResults(List<BluetoothDevice> foundDevices);


        void onBTScanStopped();


        void onBTScanTimeout();


        void onBarcodeReaderConnected();


        void onBarcodeReaderDisconnected();


        void onBatteryLow(BatteryStatus batteryStatus);


        void onDeviceDisplayingPrompt();


        void onDeviceHere(boolean isConnected);


        void onDeviceReset(boolean isRestoredSettingsSuccess, DeviceResetReason deviceResetReason);


        void onDeviceResetAlert(int i);


        void onEnterStandbyMode();


        /**
         * Receives the controller's own errors with an empty message, and the reader's errors with
         * the reader's message.
         */
        void onError(Error error, String s);


        void onHardwareFunctionalTestResult(int i, int i1, String s);


        /**
         * Also heard when startAudio finds that no reader exists at all.
         */
        void onNoAudioDeviceDetected();


        void onPowerButtonPressed();


        void onPowerConnected(PowerSource powerSource, BatteryStatus batteryStatus);


        void onPowerDisconnected(PowerSource powerSource);


        void onPowerDown();


        void onPrintDataCancelled();


        void onPrintDataEnd();


        void onRequestAmountConfirm(Hashtable<String, String> hashtable);


        void onRequestClearDisplay();


        void onRequestDisplayAsterisk(String s, int i);


        void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus);


        void onRequestDisplayText(DisplayText displayText, String s);


        void onRequestFinalConfirm();


        void onRequestKeypadResponse();


        void onRequestManualPanEntry(ManualPanEntryType manualPanEntryType);


        void onRequestOnlineProcess(String s);


        void onRequestOtherAmount(AmountInputType inputType);


        void onRequestPinEntry(PinEntrySource pinEntrySource);


        void onRequestPrintData(int i, boolean b);


        void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone);


        void onRequestSelectAccountType();


        void onRequestSelectApplication(ArrayList<String> arrayList);


        void onRequestSetAmount();


        void onRequestStartEmv();


        void onRequestTerminalTime();


        void onRequestVirtuCryptPEDIResponse(boolean b, Hashtable<String, String> hashtable);


        void onRequestVirtuCryptPEDKResponse(boolean b, Hashtable<String, String> hashtable);


        void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int i);


        void onReturnAmount(AmountInputResult amountInputResult, Hashtable<String, String> hashtable);


        void onReturnAmountConfirmResult(boolean b);


        void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable);


        /**
         * Gets the string passed to handleBarcode, through a lambda posted to callbackHandler.
         */
        void onReturnBarcode(String s);


        void onReturnBatchData(String s);


        void onReturnCAPKDetail(CAPK capk);


        void onReturnCAPKList(List<CAPK> list);


        void onReturnCAPKLocation(String s);


        void onReturnCancelCheckCardResult(boolean b);


        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> cardData);


        void onReturnControlLEDResult(boolean b, String s);


        void onReturnDebugLog(Hashtable<String, Object> hashtable);


        void onReturnDeviceInfo(Hashtable<String, String> hashtable);


        void onReturnDisableAccountSelectionResult(boolean b);


        void onReturnDisableInputAmountResult(boolean b);


        void onReturnDisplayPromptResult(DisplayPromptResult displayPromptResult);


        void onReturnEmvCardDataResult(boolean b, String s);


        void onReturnEmvCardNumber(boolean b, String s);


        void onReturnEmvReport(String s);


        void onReturnEmvReportList(Hashtable<String, String> hashtable);


        void onReturnEnableAccountSelectionResult(boolean b);


        void onReturnEnableInputAmountResult(boolean b);


        void onReturnEncryptDataResult(boolean b, Hashtable<String, String> hashtable);


        void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable);


        void onReturnFunctionKey(FunctionKey functionKey);


        void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable);


        void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable);


        void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable);


        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String s);


        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> hashtable);


        void onReturnPowerOffIccResult(boolean b);


        void onReturnPowerOnIccResult(boolean b, String s, String s1, int i);


        void onReturnPrintResult(PrintResult printResult);


        void onReturnReadAIDResult(Hashtable<String, Object> hashtable);


        void onReturnReadDisplaySettingsResult(boolean b, Hashtable<String, Object> hashtable);


        void onReturnReadDisplayStringResult(boolean b, Hashtable<String, String> hashtable);


        void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable);


        void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable);


        void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable);


        void onReturnRemoveCAPKResult(boolean b);


        void onReturnReversalData(String s);


        void onReturnSetPinPadButtonsResult(boolean b);


        void onReturnSetPinPadOrientationResult(boolean b);


        void onReturnTransactionResult(TransactionResult transactionResult);


        void onReturnUpdateAIDResult(Hashtable<String, Object> hashtable);


        void onReturnUpdateCAPKResult(boolean b);


        void onReturnUpdateDisplaySettingsProgress(double v);


        void onReturnUpdateDisplaySettingsResult(boolean b, String s);


        void onReturnUpdateDisplayStringResult(boolean b, String s);


        void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);


        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);


        void onReturnUpdateTerminalSettingsResult(Hashtable<String, TerminalSettingStatus> hashtable);


        void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);


        void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> hashtable);


        void onReturnVirtuCryptPEDICommandResult(boolean b, Hashtable<String, String> hashtable);


        void onReturnVirtuCryptPEDKCommandResult(boolean b, Hashtable<String, String> hashtable);


        void onSerialConnected();


        void onSerialDisconnected();


        void onSessionError(SessionError sessionError, String s);


        void onSessionInitialized();


        void onUsbConnected();


        void onUsbDisconnected();


        void onWaitingForCard(CheckCardMode checkCardMode);


        void onWaitingReprintOrPrintNext();
    }

    /**
     * Set separately from the main listener through setSPoCListener, and may stay null.
     */
    public interface BBDeviceControllerSPoCListener {
        void onSPoCAttestationCompleted();


        void onSPoCAttestationInProgress();


        void onSPoCAttestationRescheduled();


        void onSPoCAttestationStart();


        void onSPoCError(SPoCError spoCError, String s);


        void onSPoCRequestSetupSecureSession();


        void onSPoCSetupSecureSessionCompleted();
    }

    public enum AccountSelectionResult {
        SUCCESS
    }

    public enum AmountInputResult {
    }

    public enum AmountInputType {
        AMOUNT_ONLY,
        AMOUNT_AND_CASHBACK,
        CASHBACK_ONLY,
        AMOUNT_AND_TIPS,
        AMOUNT_AND_TIPS_IN_PERCENTAGE,
        TIPS_ONLY
    }

    public enum AudioAutoConfigError {
        PHONE_NOT_SUPPORTED,
        INTERRUPTED
    }

    public enum BatteryStatus {
        LOW,
        CRITICALLY_LOW
    }

    public enum CheckCardMode {
        SWIPE,
        INSERT,
        TAP,
        SWIPE_OR_INSERT,
        SWIPE_OR_TAP,
        INSERT_OR_TAP,
        SWIPE_OR_INSERT_OR_TAP,
        MANUAL_PAN_ENTRY,
        QR_CODE
    }

    /**
     * Delivered with the card data table through dispatchCheckCardResult.
     */
    public enum CheckCardResult {
        NONE,
        INSERTED_CARD,
        NOT_ICC,
        BAD_SWIPE,
        MCR,
        MAG_HEAD_FAIL,
        NO_RESPONSE,
        TRACK2_ONLY,
        NFC_TRACK2,
        USE_ICC_CARD,
        TAP_CARD_DETECTED,
        MANUAL_PAN_ENTRY,
        CARD_NOT_SUPPORTED
    }

    /**
     * linked() checks only NONE. AUDIO is the mode stopAudio requires, and BLUETOOTH the mode
     * disconnectBT requires.
     */
    public enum ConnectionMode {
        NONE,
        AUDIO,
        BLUETOOTH,
        USB
    }

    public enum ContactlessStatus {
    }

    public enum ContactlessStatusTone {
    }

    public enum ControllerEvent {
        NotifyOnBTv2Disconnected
    }

    public enum CurrencyCharacter {
        A,
        B,
        C,
        D,
        E,
        F,
        G,
        H,
        I,
        J,
        K,
        L,
        M,
        N,
        O,
        P,
        Q,
        R,
        S,
        T,
        U,
        V,
        W,
        X,
        Y,
        Z,
        RUPEE,
        YEN,
        POUND,
        EURO,
        WON,
        DIRHAM,
        RIYAL,
        RIYAL_2,
        DOLLAR,
        SPACE,
        SLASH_AND_DOT,
        DOT,
        YUAN,
        NEW_SHEKEL,
        DONG,
        RUPIAH,
        SOL,
        PESO,
        FORINT,
        KRONA,
        KRONE,
        LEI,
        REAL,
        ZLOTY
    }

    /**
     * Values for deviceModel and isModel. A phone or tablet has no constant here; deviceModel is
     * null there.
     */
    public enum DeviceModel {
        WisePOS_SEVEN,
        WisePOSPlus,
        WisePOS_TOUCH
    }

    public enum DeviceResetReason {
    }

    public enum DisplayPromptResult {
    }

    public enum DisplayText {
        AMOUNT,
        AMOUNT_OK_OR_NOT,
        APPROVED,
        CALL_YOUR_BANK,
        CANCEL_OR_ENTER,
        CARD_ERROR,
        DECLINED,
        ENTER_AMOUNT,
        ENTER_PIN,
        INCORRECT_PIN,
        INSERT_CARD,
        NOT_ACCEPTED,
        PIN_OK,
        PLEASE_WAIT,
        PROCESSING_ERROR,
        REMOVE_CARD,
        USE_CHIP_READER,
        USE_MAG_STRIPE,
        TRY_AGAIN,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        TRANSACTION_TERMINATED,
        TRY_ANOTHER_INTERFACE,
        ONLINE_REQUIRED,
        PROCESSING,
        WELCOME,
        PRESENT_ONLY_ONE_CARD,
        CAPK_LOADING_FAILED,
        LAST_PIN_TRY,
        INSERT_OR_TAP_CARD,
        SELECT_ACCOUNT,
        APPROVED_PLEASE_SIGN,
        TAP_CARD_AGAIN,
        AUTHORISING,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        INSERT_OR_SWIPE_CARD,
        MULTIPLE_CARDS_DETECTED,
        TIMEOUT,
        APPLICATION_EXPIRED,
        FINAL_CONFIRM,
        SHOW_THANK_YOU,
        PIN_TRY_LIMIT_EXCEEDED,
        NOT_ICC_CARD,
        CARD_INSERTED,
        CARD_REMOVED,
        NO_EMV_APPS,
        CTL_NO_EMV_APPS,
        CTL_APP_NOT_SUPPORTED,
        CTL_TRANSACTION_LIMIT_EXCEEDED,
        INVALID_INPUT,
        TOO_MANY_TAPS,
        INCORRECT_CARD_DATA,
        ERROR_STATUS_WORD,
        CARD_IS_STILL_INSERTED,
        PRESENT_CARD,
        PRESENT_CARD_AGAIN
    }

    public enum EmvOption {
        START,
        START_WITH_FORCE_ONLINE
    }

    public enum EncryptionKeySource {
        BY_DEVICE_16_BYTES_RANDOM_NUMBER,
        BY_DEVICE_8_BYTES_RANDOM_NUMBER,
        BOTH,
        BY_SERVER_16_BYTES_WORKING_KEY,
        BY_SERVER_8_BYTES_WORKING_KEY,
        STORED_IN_DEVICE_16_BYTES_KEY
    }

    public enum EncryptionMethod {
        TDES_ECB,
        TDES_CBC,
        AES_ECB,
        AES_CBC,
        AES_CMAC,
        MAC_ANSI_X9_9,
        MAC_ANSI_X9_19,
        MAC_METHOD_1,
        MAC_METHOD_2
    }

    /**
     * The controller itself raises INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE for a command in
     * the wrong mode, FAIL_TO_START_BT for a Bluetooth command without a reader, and
     * COMM_LINK_UNINITIALIZED for a linked command with no link up.
     */
    public enum Error {
        UNKNOWN,
        CMD_NOT_AVAILABLE,
        DEVICE_RESET,
        DEVICE_BUSY,
        INPUT_OUT_OF_RANGE,
        INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES,
        INPUT_INVALID,
        CASHBACK_NOT_SUPPORTED,
        COMM_ERROR,
        VOLUME_WARNING_NOT_ACCEPTED,
        FAIL_TO_START_AUDIO,
        FAIL_TO_START_BT,
        COMM_LINK_UNINITIALIZED,
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE,
        USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED,
        USB_NOT_SUPPORTED,
        HARDWARE_NOT_SUPPORTED,
        TAMPER,
        PCI_ERROR,
        CONTACTLESS_ERROR,
        NOT_COMPATIBLE_ERROR,
        INTEGRITY_CHECK_ERROR
    }

    public enum FunctionKey {
        F1,
        F2,
        F3,
        F4
    }

    public enum ManualPanEntryType {
    }

    public enum NfcDetectCardResult {
    }

    /**
     * The outcome given to onReturnPhoneNumber together with a string.
     */
    public enum PhoneEntryResult {
        ENTERED,
        TIMEOUT,
        WRONG_LENGTH,
        CANCEL,
        BYPASS
    }

    /**
     * Delivered through onReturnPinEntryResult together with its data table.
     */
    public enum PinEntryResult {
        ENTERED,
        BYPASS,
        CANCEL,
        TIMEOUT,
        WRONG_PIN_LENGTH,
        INCORRECT_PIN
    }

    public enum PinEntrySource {
        SMARTPOS
    }

    public enum PowerSource {
    }

    /**
     * The outcome given to onReturnPrintResult.
     */
    public enum PrintResult {
        SUCCESS,
        NO_PAPER_OR_COVER_OPENED,
        WRONG_PRINTER_COMMAND,
        OVERHEAT,
        PRINTER_ERROR
    }

    /**
     * Delivered with a message through dispatchSessionError.
     */
    public enum SessionError {
        FIRMWARE_NOT_SUPPORTED,
        INVALID_SESSION,
        INVALID_VENDOR_TOKEN,
        SESSION_NOT_INITIALIZED
    }

    public enum SPoCError {
    }

    /**
     * The per-tag outcome in the tables returned by the update callbacks for terminal, GPRS and
     * Wi-Fi settings, and the single outcome of onReturnUpdateTerminalSettingResult.
     */
    public enum TerminalSettingStatus {
        SUCCESS,
        TAG_NOT_FOUND,
        LENGTH_INCORRECT,
        TLV_INCORRECT,
        BOOTLOADER_NOT_SUPPORT,
        TAG_NOT_ALLOWED_TO_ACCESS,
        USER_DEFINED_DATA_NOT_ENALBLED,
        TAG_NOT_WRITTEN_CORRECTLY,
        INVALID_VALUE,
        TAG_NOT_UPDATED,
        UNKNOWN
    }

    /**
     * The final outcome given to onReturnTransactionResult.
     */
    public enum TransactionResult {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCELED_OR_TIMEOUT,
        CAPK_FAIL,
        NOT_ICC,
        CARD_BLOCKED,
        DEVICE_ERROR,
        CARD_NOT_SUPPORTED,
        MISSING_MANDATORY_DATA,
        NO_EMV_APPS,
        INVALID_ICC_DATA,
        CONDITION_NOT_SATISFIED,
        APPLICATION_BLOCKED,
        ICC_CARD_REMOVED,
        CARD_SCHEME_NOT_MATCHED,
        CANCELED,
        TIMEOUT,
        SELECT_APP_FAIL
    }

    public enum TransactionType {
        GOODS,
        SERVICES,
        CASHBACK,
        INQUIRY,
        TRANSFER,
        PAYMENT,
        REFUND,
        CASH,
        VOID,
        REVERSAL
    }

    /**
     * Delivered with its data table through dispatchVasResult.
     */
    public enum VASResult {
        SUCCESS,
        VAS_DATA_NOT_FOUND,
        VAS_DATA_NOT_ACTIVATED,
        USER_INTERVENTION_REQUIRED,
        INCORRECT_COMMAND_DATA,
        UNSUPPORTED_APP_VERSION,
        NON_VAS_CARD_DETECTED
    }
}
