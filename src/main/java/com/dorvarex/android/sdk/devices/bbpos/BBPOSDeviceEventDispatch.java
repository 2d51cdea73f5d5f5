/*
 * Bridges the card reader's vendor SDK to the rest of the app: it relays reader callbacks to
 * named-event subscribers and makes commands sent to the reader run one at a time. Commands run
 * through reflection on a fresh worker thread, which must first take a one-permit fair semaphore.
 * The permit comes back when the reader reports a callback through fireDeviceEvent, when
 * killCommand is called, or when the reflective lookup or call fails. Most vendor callbacks are
 * logged and re-published under a string event name to observers added with
 * subscribeSpecificEvent, and each observer's listener interface decides which arguments it
 * receives. A lazily built single dispatcher owns the static controller references, which
 * releaseController and resetController tear down and rebuild.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.GenericEventListenerWithThreeParams;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered by the constructor as the listener of the device controller, of the OTA controller
 * and as the SPoC listener, so callbacks from both controllers reach this one object and share one
 * listener map and one command permit.
 */
public class BBPOSDeviceEventDispatch implements BBDeviceController.BBDeviceControllerListener,
		BBDeviceOTAController.BBDeviceOTAControllerListener, BBDeviceController.BBDeviceControllerSPoCListener {
	static LogStream log = LogStream.withContext("BBPOSDeviceEventDispatch").withType("device");
	/**
	 * Set by the constructor and set to null by releaseController; sendCommand and the callbacks
	 * all use this same static reference.
	 */
	static BBDeviceController bbDeviceController;
	static BBDeviceOTAController bbOTADeviceController;
	private static BBPOSDeviceEventDispatch _instance;
	/**
	 * Fair semaphore with a single permit shared by sendCommand and sendOTACommand, so at most one
	 * device or OTA command runs at a time, and waiting command threads get the permit in the
	 * order they asked for it.
	 */
	static Semaphore commandInOperationLock = new Semaphore(1, true);
	/**
	 * Holds the latest scan list from onBTReturnScanResults until the delayed runnable fires it,
	 * then reset to null.
	 */
	private List<BluetoothDevice> availableBTReaders;
	/**
	 * Main-looper handler that delays the scan-result event; it is null when no delayed delivery
	 * is pending.
	 */
	private Handler waitForAvailableBTReadersTimer;

	/**
	 * Fair lock that guards specificEventListeners and the write of lastEvent. Because it is
	 * reentrant, an observer called from fireDeviceEvent on the same thread can subscribe or
	 * unsubscribe without deadlocking.
	 */
	private static ReentrantLock reentrantLock = new ReentrantLock(true);

	/**
	 * Maps an event name, the string passed to fireDeviceEvent, to its observers in the order they
	 * subscribed; one list is kept per name and is never removed once created.
	 */
	private static HashMap<String, ArrayList<Object>> specificEventListeners = new HashMap<>();

	/**
	 * Name of the most recent event passed to fireDeviceEvent, recorded even when nobody listens;
	 * null until the first event.
	 */
	private static String lastEvent = null;

	/**
	 * Synchronized so that two callers cannot both see zero permits and both release. The check
	 * plus release lets a device callback, killCommand and a failed invoke all return the permit
	 * for the same command without raising the count to two.
	 */
	private static synchronized void releaseCommandPermit() {
		if (commandInOperationLock.availablePermits() == 0) {
			commandInOperationLock.release();
		}
	}

	/**
	 * Creates the dispatcher on first use, and creating it registers it with the vendor
	 * controllers; later calls return the same object until resetController replaces it.
	 */
	public static BBPOSDeviceEventDispatch getInstance() {
		if (_instance == null) {
			_instance = new BBPOSDeviceEventDispatch();
		}
		return _instance;
	}

	/**
	 * Takes the vendor controller objects for the app context, passing this object as their
	 * listener, and turns their debug logging off; both static controller fields are overwritten
	 * each time this runs.
	 */
	private BBPOSDeviceEventDispatch() {
		bbDeviceController = BBDeviceController.getInstance(SDKManager.getAppContext(), this);
		bbDeviceController.setSPoCListener(this);
		bbDeviceController.setDebugLogEnabled(false);

		bbOTADeviceController = BBDeviceOTAController.getInstance(SDKManager.getAppContext(), this);
		bbOTADeviceController.setDebugLogEnabled(false);
	}

	/**
	 * Fires an event to every observer subscribed under this exact name. It releases the command
	 * permit before taking the listener lock, so any device callback, not only the reply to the
	 * running command, lets the next queued command start. A permit is returned only while it is
	 * held, so the semaphore count never climbs above 1.
	 */
	private void fireDeviceEvent(String event, Object... args) {
		releaseCommandPermit();
		reentrantLock.lock();
		log.verbose("bbposDeviceEventDispatch-->fireDeviceEvent-->Thread " + Process.myTid() + " proceeding for " + event);

		try {
			// Recorded before the listener lookup, so getLastEvent reports this name even if no
			// observer is registered for it.
			lastEvent = event;
			ArrayList<Object> observers = specificEventListeners.get(event);
			// An empty list, which unsubscribeSpecificEvent can leave behind, is handled the same
			// as a name that was never subscribed.
			if (observers == null || observers.size() <= 0) {
				log.verbose("No listener registered for event " + event);
			} else {
				log.verbose("Found listener for event " + event + " with " + observers.size() + " listeners");
				// Iterates a snapshot because an observer may subscribe or unsubscribe during its
				// callback on this thread, which the reentrant lock allows; changing the live list
				// while looping over it would throw ConcurrentModificationException.
				ArrayList<Object> observersCopy = new ArrayList<>(observers);
				for (Object observer : observersCopy) {
					try {
						// The first matching interface wins, so an observer that implements
						// several of them is called only once, through the earliest one in this
						// chain. The error and one-argument branches read args[0] without a length
						// check; for an event fired with no arguments, such as onBTDisconnected,
						// that access throws, and the inner catch logs it.
						if (observer instanceof GenericEventListener) {
							((GenericEventListener) observer).onEvent();
						} else if (observer instanceof MeaningfulErrorListener) {
							((MeaningfulErrorListener) observer).onError((MeaningfulError) args[0]);
						} else if (observer instanceof GenericEventListenerWithParam) {
							((GenericEventListenerWithParam) observer).onEvent(args[0]);
						} else if (observer instanceof GenericEventListenerWithTwoParams) {
							// Only the two- and three-parameter listeners check the count; on a
							// mismatch they log and are skipped, and the loop still serves the
							// remaining observers.
							if(args.length == 2) {
								((GenericEventListenerWithTwoParams) observer).onEvent(args[0], args[1]);
							} else {
								log.error("Could not fire completionEvent " + event + ".  Expected two parameters.");
							}
						} else if (observer instanceof GenericEventListenerWithThreeParams) {
							if(args.length == 3) {
								((GenericEventListenerWithThreeParams) observer).onEvent(args[0], args[1], args[2]);
							} else {
								log.error("Could not fire completionEvent " + event + ".  Expected three parameters.");
							}
						} else {
							// An observer of any other type is logged and skipped rather than
							// called.
							log.error("Could not fire completionEvent " + event + ".  Unexpected listener type " + observer.getClass().getName());
						}
					} catch (Exception ex) {
						// Catches per observer, so an exception in one listener's callback is
						// logged and the remaining observers are still called.
						log.exception(ex);
					}
				}
			}
		} catch (Exception ex) {
			// Catches failures outside a single observer call, such as in the lookup or the copy,
			// so they do not escape to the vendor SDK's callback thread.
			log.exception(ex);
			log.error("fireDeviceEvent: Unable to invoke completionEvent " + event + ".  Possible parameter number mismatch?");
		}

		// The catches above keep failures from the lookup and the listener calls inside the try,
		// so control reaches this unlock after them.
		reentrantLock.unlock();
	}

	/**
	 * Read without taking reentrantLock, so a caller may see the value from just before or just
	 * after a concurrent dispatch.
	 */
	public static String getLastEvent() {
		return lastEvent;
	}

	/**
	 * getInstance builds a dispatcher only when none exists, so after releaseController has nulled
	 * the field this returns null until resetController runs.
	 */
	public static BBDeviceController getController() {
		getInstance();
		return bbDeviceController;
	}

	/**
	 * Stops audio or stops the Bluetooth scan and disconnects, depending on the current connection
	 * mode, before releasing the controller. A repeat call finds null and returns at once; the OTA
	 * controller and the dispatcher instance are left as they are.
	 */
	public static void releaseController() {
		if (bbDeviceController == null) {
			return;
		}
		if(bbDeviceController.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO) {
		    bbDeviceController.stopAudio();
		} else if (bbDeviceController.getConnectionMode() == BBDeviceController.ConnectionMode.BLUETOOTH) {
            bbDeviceController.stopBTScan();
            bbDeviceController.disconnectBT();
        }

		bbDeviceController.releaseBBDeviceController();
		bbDeviceController = null;
	}

	/**
	 * Running the constructor again fills both static controller fields anew and re-registers this
	 * listener; observers in specificEventListeners and the semaphore state carry over.
	 */
	public static void resetController() {
		releaseController();
		_instance = new BBPOSDeviceEventDispatch();
	}

	/**
	 * The name must match the event string fired, which is usually the callback's method name. An
	 * observer already in the list (by equals) is not added twice. The put stores a new list; for
	 * an existing one it stores the same reference again.
	 */
	public void subscribeSpecificEvent(String methodName, Object observer) {

		reentrantLock.lock();

		ArrayList<Object> observers = specificEventListeners.get(methodName);

		if (observers == null) {
			observers = new ArrayList<>();
		}

		if (!observers.contains(observer)) {
			observers.add(observer);
		}

		specificEventListeners.put(methodName, observers);

		reentrantLock.unlock();
	}

	/**
	 * Removes the first entry equal to the observer; the list stays in the map even when it
	 * becomes empty. Unknown names and unregistered observers are ignored.
	 */
	public void unsubscribeSpecificEvent(String methodName, Object observer) {

		reentrantLock.lock();

		ArrayList<Object> observers = specificEventListeners.get(methodName);

		if (observers != null) {
			if (observers.contains(observer)) {
				observers.remove(observer);
			}
		}

		reentrantLock.unlock();
	}

	@Override
	public void onAudioAutoConfigCompleted(boolean isDefaultSettings, String musicFile) {
		log.trace(isDefaultSettings, musicFile);
		// Fired with two arguments, so a GenericEventListenerWithTwoParams receives
		// (isDefaultSettings, musicFile); a one-argument listener receives only the flag.
		fireDeviceEvent("onAudioAutoConfigCompleted", isDefaultSettings, musicFile);
	}

	@Override
	public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError autoConfigError) {
		log.error(autoConfigError.toString());
		fireDeviceEvent("onAudioAutoConfigError", autoConfigError);
	}

	@Override
	public void onAudioAutoConfigProgressUpdate(double percent) {
		log.trace(percent);
		fireDeviceEvent("onAudioAutoConfigProgressUpdate", percent);
	}

	@Override
	public void onAudioDevicePlugged() {
		log.trace();
		fireDeviceEvent("onAudioDevicePlugged");
	}

	@Override
	public void onAudioDeviceUnplugged() {
		log.trace();
		fireDeviceEvent("onAudioDeviceUnplugged");
	}

	@Override
	public void onBTConnected(BluetoothDevice bluetoothDevice) {
		log.trace(bluetoothDevice);
		fireDeviceEvent("onBTConnected", bluetoothDevice);
	}

	@Override
	public void onBTDisconnected() {
		log.trace();
		fireDeviceEvent("onBTDisconnected");
	}

	@Override
	public void onBTRequestPairing() {
		log.trace();
		fireDeviceEvent("onBTRequestPairing");
	}

	@Override
	public void onBTReturnScanResults(List<BluetoothDevice> foundDevices) {
		log.trace(foundDevices);

		//The reader list is delivered 5 seconds after the first scan result.  Results arriving
		//during that delay replace the stored list, so the latest list is the one that is fired.
		availableBTReaders = foundDevices;

		// A new delayed delivery starts only when none is pending; postDelayed queues its Runnable
		// with a what of 0, so hasMessages(0) is true while the 5000 ms wait is running. For
		// example, results at 0 s, 2 s and 4 s produce one event at 5 s carrying the 4 s list, and
		// a result at 6 s opens a new 5 s window.
		if (waitForAvailableBTReadersTimer == null || waitForAvailableBTReadersTimer.hasMessages(0) == false) {
			waitForAvailableBTReadersTimer = new Handler(Looper.getMainLooper());
			waitForAvailableBTReadersTimer.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread, so this dispatch, including the release of the
					// command permit, happens on the main looper rather than on the vendor
					// callback thread.
					fireDeviceEvent("onBTReturnScanResults", availableBTReaders);
					// Clearing the list and the handler lets the next scan result start a fresh
					// delay through the null check above.
					availableBTReaders = null;
					waitForAvailableBTReadersTimer.removeCallbacksAndMessages(null);
					waitForAvailableBTReadersTimer = null;
				}
			}, 5000);
		}
	}

	@Override
	public void onBTScanStopped() {
		log.trace();
		fireDeviceEvent("onBTScanStopped");
	}

	@Override
	public void onBTScanTimeout() {
		log.trace();
		fireDeviceEvent("onBTScanTimeout");
	}

	@Override
	public void onBarcodeReaderConnected() {
		log.trace();
		fireDeviceEvent("onBarcodeReaderConnected");
	}

	@Override
	public void onBarcodeReaderDisconnected() {
		log.trace();
		fireDeviceEvent("onBarcodeReaderDisconnected");
	}

	@Override
	public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
		log.trace(batteryStatus);
		fireDeviceEvent("onBatteryLow", batteryStatus);
	}

	@Override
	public void onDeviceDisplayingPrompt() {
		log.trace();
		fireDeviceEvent("onDeviceDisplayingPrompt");
	}

	@Override
	public void onDeviceHere(boolean isConnected) {
		log.trace(isConnected);
		fireDeviceEvent("onDeviceHere", isConnected);
	}

	@Override
	public void onDeviceReset(boolean isRestoredSettingsSuccess, BBDeviceController.DeviceResetReason deviceResetReason) {
		log.trace(isRestoredSettingsSuccess, deviceResetReason);
		// Two arguments are passed, so a GenericEventListenerWithTwoParams receives
		// (isRestoredSettingsSuccess, deviceResetReason).
		fireDeviceEvent("onDeviceReset", isRestoredSettingsSuccess, deviceResetReason);
	}

	@Override
	public void onDeviceResetAlert(int seconds) {
		log.debug("onDeviceResetAlert");
		fireDeviceEvent("onDeviceResetAlert",  seconds);
	}

	@Override
	public void onEnterStandbyMode() {
		log.trace();
		fireDeviceEvent("onEnterStandbyMode");
	}

	@Override
	public void onError(BBDeviceController.Error error, String message) {
		// The message is appended straight after the error name with no separator; an UNKNOWN
		// error with message abc logs "Device Error UNKNOWNabc".
		log.errorWithParams("Device Error " + error.toString() + (!TextUtils.isEmpty(message) ? message : ""),
				new Object[]{"descriptor", TransactionSequenceState.READER_ERROR_OR_CANCELLATION.getValue()});
		// Listeners on onError get (error, message) through the two-parameter interface;
		// onSPoCError fires this same name too.
		fireDeviceEvent("onError", error, message);
	}

	/**
	 * Only logged and never dispatched, so this callback does not return the command permit.
	 */
	@Override
	public void onHardwareFunctionalTestResult(int i, int i1, String s) {
		log.debug("onHardwareFunctionalTestResult");
	}

	@Override
	public void onNoAudioDeviceDetected() {
		log.trace();
		fireDeviceEvent("onNoAudioDeviceDetected");
	}

	@Override
	public void onPowerButtonPressed() {
		log.trace();
		fireDeviceEvent("onPowerButtonPressed");
	}

	@Override
	public void onPowerConnected(BBDeviceController.PowerSource powerSource, BBDeviceController.BatteryStatus batteryStatus) {
		log.debug("onPowerConnected");
		fireDeviceEvent("onPowerConnected", powerSource, batteryStatus);
	}

	@Override
	public void onPowerDisconnected(BBDeviceController.PowerSource powerSource) {
		log.debug("powerSource");
		fireDeviceEvent("onPowerDisconnected", powerSource);
	}

	@Override
	public void onPowerDown() {
		log.trace();
		fireDeviceEvent("onPowerDown");
	}

	@Override
	public void onPrintDataCancelled() {
		log.trace();
		fireDeviceEvent("onPrintDataCancelled");
	}

	@Override
	public void onPrintDataEnd() {
		log.trace();
		fireDeviceEvent("onPrintDataEnd");
	}

	@Override
	public void onRequestAmountConfirm(Hashtable<String, String> hashtable) {
		log.trace(hashtable);
		fireDeviceEvent("onRequestAmountConfirm", hashtable);
	}

	@Override
	public void onRequestClearDisplay() {
		log.trace();
		fireDeviceEvent("onRequestClearDisplay");
	}

	@Override
	public void onRequestDisplayAsterisk(String text, int length) {
		// Only the length is forwarded; the text argument is not passed to listeners.
		fireDeviceEvent("onRequestDisplayAsterisk", length);
	}

	@Override
	public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {
		log.trace(contactlessStatus);
		fireDeviceEvent("onRequestDisplayLEDIndicator", contactlessStatus);
	}

	@Override
	public void onRequestDisplayText(BBDeviceController.DisplayText displayText, String text) {
		// No log call here; the display enum and text go to listeners as two arguments.
		fireDeviceEvent("onRequestDisplayText", displayText, text);
	}

	@Override
	public void onRequestFinalConfirm() {
		log.trace();
		fireDeviceEvent("onRequestFinalConfirm");
	}

	@Override
	public void onRequestKeypadResponse() {
		log.trace();
		fireDeviceEvent("onRequestKeypadResponse");
	}

	@Override
	public void onRequestManualPanEntry(BBDeviceController.ManualPanEntryType manualPanEntryType) {
		log.debug("onRequestManualPanEntry");
		// The event name here is manualPanEntryType rather than the callback's name, so
		// subscribers must register under that string to receive it.
		fireDeviceEvent("manualPanEntryType", manualPanEntryType);
	}

	@Override
	public void onRequestOnlineProcess(String tlv) {
		log.trace(tlv);
		fireDeviceEvent("onRequestOnlineProcess", tlv);
	}

	@Override
	public void onRequestOtherAmount(BBDeviceController.AmountInputType inputType) {
		log.trace(inputType);
		fireDeviceEvent("onRequestOtherAmount", inputType);
	}

	@Override
	public void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource) {
		// Not logged; only the entry source is forwarded as the single argument.
		fireDeviceEvent("onRequestPinEntry", pinEntrySource);
	}

	@Override
	public void onRequestPrintData(int i, boolean b) {
		log.trace(i, b);
		fireDeviceEvent("onRequestPrintData", i, b);
	}

	@Override
	public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {
		log.trace(contactlessStatusTone);
		fireDeviceEvent("onRequestProduceAudioTone", contactlessStatusTone);
	}

	@Override
	public void onRequestSelectAccountType() {
		log.trace();
		fireDeviceEvent("onRequestSelectAccountType");
	}

	@Override
	public void onRequestSelectApplication(ArrayList<String> arrayList) {
		fireDeviceEvent("onRequestSelectApplication", arrayList);
	}

	@Override
	public void onRequestSetAmount() {
		fireDeviceEvent("onRequestSetAmount");
	}

	@Override
	public void onRequestStartEmv() {
		log.trace();
		fireDeviceEvent("onRequestStartEmv");
	}

	@Override
	public void onRequestTerminalTime() {
		log.trace();
		fireDeviceEvent("onRequestTerminalTime");
	}

	@Override
	public void onRequestVirtuCryptPEDIResponse(boolean success, Hashtable<String, String> hashtable) {
		log.debug("onRequestVirtuCryptPEDIResponse");
		// The success flag is dropped; listeners get the table as their only argument.
		fireDeviceEvent("onRequestVirtuCryptPEDIResponse", hashtable);
	}

	@Override
	public void onRequestVirtuCryptPEDKResponse(boolean success, Hashtable<String, String> hashtable) {
		log.debug("onRequestVirtuCryptPEDKResponse");
		fireDeviceEvent("onRequestVirtuCryptPEDKResponse", hashtable);
	}

	@Override
	public void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int accountType) {
		log.trace(accountSelectionResult, accountType);
		fireDeviceEvent("onReturnAccountSelectionResult", accountSelectionResult, accountType);
	}

	@Override
	public void onReturnAmount(BBDeviceController.AmountInputResult amountInputResult, Hashtable<String, String> hashtable) {
		log.trace(hashtable);
		// Only the table is forwarded; amountInputResult is logged neither here nor passed on.
		fireDeviceEvent("onReturnAmount", hashtable);
	}

	@Override
	public void onReturnAmountConfirmResult(boolean isConfirmed) {
		log.trace(isConfirmed);
		fireDeviceEvent("onReturnAmountConfirmResult", isConfirmed);
	}

	@Override
	public void onReturnApduResult(boolean success, Hashtable<String, Object> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnApduResult", success, hashtable);
	}

	@Override
	public void onReturnBarcode(String barcode) {
		log.trace(barcode);
		fireDeviceEvent("onReturnBarcode", barcode);
	}

	@Override
	public void onReturnBatchData(String tlv) {
		log.trace(tlv);
		fireDeviceEvent("onReturnBatchData", tlv);
	}

	@Override
	public void onReturnCAPKDetail(CAPK capk) {
		log.trace(capk);
		fireDeviceEvent("onReturnCAPKDetail", capk);
	}

	@Override
	public void onReturnCAPKList(List<CAPK> list) {
		log.trace(list);
		fireDeviceEvent("onReturnCAPKList", list);
	}

	@Override
	public void onReturnCAPKLocation(String location) {
		log.trace(location);
		fireDeviceEvent("onReturnCAPKLocation", location);
	}

	@Override
	public void onReturnCancelCheckCardResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnCancelCheckCardResult", success);
	}

	@Override
	public void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> cardData) {
		// The card result goes to the debug log with the READER_EVENT descriptor before listeners
		// receive (checkCardResult, cardData).
		HashMap<String, Object> params = new HashMap<>();
		params.put("descriptor", TransactionSequenceState.READER_EVENT.getValue());
		params.put("checkCardResult", checkCardResult.toString());
		params.put("cardDara", cardData);
		log.debugWithParams("onReturnCheckCardResult", params);
		fireDeviceEvent("onReturnCheckCardResult", checkCardResult, cardData);
	}

	@Override
	public void onReturnControlLEDResult(boolean success, String message) {
		log.trace(success, message);
		fireDeviceEvent("onReturnControlLEDResult", success, message);
	}

	@Override
	public void onReturnDebugLog(Hashtable<String, Object> hashtable) {
		HashMap<String, Object> params = new HashMap<>();
		// Copies the Hashtable into a HashMap for the logger; this callback only logs and does not
		// dispatch, so it does not return the command permit.
		params.putAll(hashtable);
		log.debugWithParams("BBPOS Event", params);
	}

	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
		log.trace("hashtable", hashtable);
		fireDeviceEvent("onReturnDeviceInfo", hashtable);
	}

	@Override
	public void onReturnDisableAccountSelectionResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnDisableAccountSelectionResult", success);
	}

	@Override
	public void onReturnDisableInputAmountResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnDisableInputAmountResult", success);
	}

	@Override
	public void onReturnDisplayPromptResult(BBDeviceController.DisplayPromptResult displayPromptResult) {
		log.trace(displayPromptResult);
		fireDeviceEvent("onReturnDisplayPromptResult", displayPromptResult);
	}

	@Override
	public void onReturnEmvCardDataResult(boolean success, String tlv) {
		log.trace(success, tlv);
		fireDeviceEvent("onReturnEmvCardDataResult", success, tlv);
	}

	@Override
	public void onReturnEmvCardNumber(boolean success, String cardNumber) {
		log.trace(success, cardNumber);
		fireDeviceEvent("onReturnEmvCardNumber", success, cardNumber);
	}

	@Override
	public void onReturnEmvReport(String tlv) {
		log.trace(tlv);
		fireDeviceEvent("onReturnEmvReport", tlv);
	}

	@Override
	public void onReturnEmvReportList(Hashtable<String, String> hashtable) {
		log.trace(hashtable);
		fireDeviceEvent("onReturnEmvReportList", hashtable);
	}

	@Override
	public void onReturnEnableAccountSelectionResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnEnableAccountSelectionResult", success);
	}

	@Override
	public void onReturnEnableInputAmountResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnEnableInputAmountResult", success);
	}

	@Override
	public void onReturnEncryptDataResult(boolean success, Hashtable<String, String> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnEncryptDataResult", success, hashtable);
	}

	@Override
	public void onReturnEncryptPinResult(boolean success, Hashtable<String, String> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnEncryptPinResult", success, hashtable);
	}

	@Override
	public void onReturnFunctionKey(BBDeviceController.FunctionKey functionKey) {
		log.trace(functionKey);
		fireDeviceEvent("onReturnFunctionKey", functionKey);
	}

	@Override
	public void onReturnInjectSessionKeyResult(boolean success, Hashtable<String, String> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnInjectSessionKeyResult", success, hashtable);
	}

	@Override
	public void onReturnLocalConfigUpdateResult(BBDeviceOTAController.OTAResult result, String message) {
		log.trace(result, message);
		fireDeviceEvent("onReturnLocalConfigUpdateResult", result, message);
	}

	@Override
	public void onReturnLocalFirmwareUpdateResult(BBDeviceOTAController.OTAResult result, String message) {
		log.trace(result, message);
		fireDeviceEvent("onReturnLocalFirmwareUpdateResult", result, message);
	}

	@Override
	public void onReturnNfcDataExchangeResult(boolean success, Hashtable<String, String> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnNfcDataExchangeResult", success, hashtable);
	}

	@Override
	public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {
		log.trace(nfcDetectCardResult, hashtable);
		fireDeviceEvent("onReturnNfcDetectCardResult", nfcDetectCardResult, hashtable);
	}

	@Override
	public void onReturnOTAProgress(double v) {
		log.trace(v);
		fireDeviceEvent("onReturnOTAProgress", v);
	}

	@Override
	public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String phoneNumber) {
		log.trace(phoneEntryResult, phoneNumber);
		fireDeviceEvent("onReturnPhoneNumber", phoneEntryResult, phoneNumber);
	}

	@Override
	public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> hashtable) {
		log.trace("pinEntryResult", pinEntryResult, "hashtable", hashtable);
		fireDeviceEvent("onReturnPinEntryResult", pinEntryResult, hashtable);
	}

	@Override
	public void onReturnPowerOffIccResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnPowerOffIccResult", success);
	}

	@Override
	public void onReturnPowerOnIccResult(boolean success, String ksn, String atr, int atrLength) {
		log.trace(success, ksn, atr, atrLength);
		// Four arguments go out; the two- and three-parameter listeners in fireDeviceEvent reject
		// that count, so a subscriber here is served only by the no-argument or one-argument
		// interfaces.
		fireDeviceEvent("onReturnPowerOnIccResult", success, ksn, atr, atrLength);
	}

	@Override
	public void onReturnPrintResult(BBDeviceController.PrintResult printResult) {
		log.trace(printResult);
		fireDeviceEvent("onReturnPrintResult", printResult);
	}

	@Override
	public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {
		log.trace(hashtable);
		fireDeviceEvent("onReturnReadAIDResult", hashtable);
	}

	@Override
	public void onReturnReadDisplaySettingsResult(boolean success, Hashtable<String, Object> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnReadDisplaySettingsResult", success, hashtable);
	}

	@Override
	public void onReturnReadDisplayStringResult(boolean success, Hashtable<String, String> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnReadDisplayStringResult", success, hashtable);
	}

	@Override
	public void onReturnReadGprsSettingsResult(boolean success, Hashtable<String, Object> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnReadGprsSettingsResult", success, hashtable);
	}

	@Override
	public void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable) {
		log.trace(hashtable);
		fireDeviceEvent("onReturnReadTerminalSettingResult", hashtable);
	}

	@Override
	public void onReturnReadWiFiSettingsResult(boolean success, Hashtable<String, Object> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnReadWiFiSettingsResult", success, hashtable);
	}

	@Override
	public void onReturnRemoteConfigUpdateResult(BBDeviceOTAController.OTAResult result, String message) {
		log.trace(result, message);
		fireDeviceEvent("onReturnRemoteConfigUpdateResult", result, message);
	}

	@Override
	public void onReturnRemoteFirmwareUpdateResult(BBDeviceOTAController.OTAResult result, String message) {
		log.trace(result, message);
		fireDeviceEvent("onReturnRemoteFirmwareUpdateResult", result, message);
	}

	@Override
	public void onReturnRemoteKeyInjectionResult(BBDeviceOTAController.OTAResult result, String message) {
		log.trace(result, message);
		fireDeviceEvent("onReturnRemoteKeyInjectionResult", result, message);
	}

	@Override
	public void onReturnRemoveCAPKResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnRemoveCAPKResult", success);
	}

	@Override
	public void onReturnReversalData(String tlv) {
		log.trace(tlv);
		fireDeviceEvent("onReturnReversalData", tlv);
	}

	@Override
	public void onReturnSetPinPadButtonsResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnSetPinPadButtonsResult", success);
	}

	@Override
	public void onReturnSetPinPadOrientationResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnSetPinPadOrientationResult", success);
	}

	@Override
	public void onReturnSetTargetVersionResult(BBDeviceOTAController.OTAResult result, String message) {
		log.trace(result, message);
		fireDeviceEvent("onReturnSetTargetVersionResult", result, message);
	}

	@Override
	public void onReturnTargetVersionListResult(BBDeviceOTAController.OTAResult result, List<Hashtable<String, String>> list, String message) {
		log.trace(result, list, message);
		// Three arguments, so a GenericEventListenerWithThreeParams receives (result, list,
		// message).
		fireDeviceEvent("onReturnTargetVersionListResult", result, list, message);
	}

	@Override
	public void onReturnTargetVersionResult(BBDeviceOTAController.OTAResult result, Hashtable<String, String> hashtable) {
		log.trace(result, hashtable);
		fireDeviceEvent("onReturnTargetVersionResult", result, hashtable);
	}

	@Override
	public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {
		fireDeviceEvent("onReturnTransactionResult", transactionResult);
	}

	@Override
	public void onReturnUpdateAIDResult(Hashtable<String, Object> hashtable) {
		log.trace(hashtable);
		fireDeviceEvent("onReturnUpdateAIDResult", hashtable);
	}

	@Override
	public void onReturnUpdateCAPKResult(boolean success) {
		log.trace(success);
		fireDeviceEvent("onReturnUpdateCAPKResult", success);
	}

	@Override
	public void onReturnUpdateDisplaySettingsProgress(double v) {
		log.trace(v);
		fireDeviceEvent("onReturnUpdateDisplaySettingsProgress", v);
	}

	@Override
	public void onReturnUpdateDisplaySettingsResult(boolean success, String errorMessage) {
		log.trace(success, errorMessage);
		fireDeviceEvent("onReturnUpdateDisplaySettingsResult", success, errorMessage);
	}

	@Override
	public void onReturnUpdateDisplayStringResult(boolean success, String errorMessage) {
		log.trace(success, errorMessage);
		fireDeviceEvent("onReturnUpdateDisplayStringResult", success, errorMessage);
	}

	@Override
	public void onReturnUpdateGprsSettingsResult(boolean success, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnUpdateGprsSettingsResult", success, hashtable);
	}

	@Override
	public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {
		log.trace(terminalSettingStatus);
		fireDeviceEvent("onReturnUpdateTerminalSettingResult", terminalSettingStatus);
	}

	@Override
	public void onReturnUpdateTerminalSettingsResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
		log.trace(hashtable);
		fireDeviceEvent("onReturnUpdateTerminalSettingsResult", hashtable);
	}

	@Override
	public void onReturnUpdateWiFiSettingsResult(boolean success, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
		log.trace(success, hashtable);
		fireDeviceEvent("onReturnUpdateWiFiSettingsResult", success, hashtable);
	}

	@Override
	public void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> hashtable) {
		log.trace(vasResult, hashtable);
		fireDeviceEvent("onReturnVasResult", vasResult, hashtable);
	}

	@Override
	public void onReturnVirtuCryptPEDICommandResult(boolean success, Hashtable<String, String> hashtable) {
		log.debug("onReturnVirtuCryptPEDICommandResult");
		// As with the other VirtuCrypt callbacks, the success flag is dropped and the table is the
		// only argument.
		fireDeviceEvent("onReturnVirtuCryptPEDICommandResult", hashtable);
	}

	@Override
	public void onReturnVirtuCryptPEDKCommandResult(boolean success, Hashtable<String, String> hashtable) {
		log.debug("onReturnVirtuCryptPEDKCommandResult");
		fireDeviceEvent("onReturnVirtuCryptPEDKCommandResult", hashtable);
	}

	@Override
	public void onSPoCAttestationCompleted() {
		log.trace();
		fireDeviceEvent("onSPoCAttestationCompleted");
	}

	@Override
	public void onSPoCAttestationInProgress() {
		// Only logged; no event is fired and the command permit is not returned.
		log.debug("onSPoCAttestationInProgress");
	}

	@Override
	public void onSPoCAttestationRescheduled() {
		log.trace();
		fireDeviceEvent("onSPoCAttestationRescheduled");
	}

	@Override
	public void onSPoCAttestationStart() {
		log.trace();
		fireDeviceEvent("onSPoCAttestationStart");
	}

	@Override
	public void onSPoCError(BBDeviceController.SPoCError spoCError,String message) {
		// Logged with the same reader-error descriptor as onError, so both kinds of failure look
		// alike in the logs.
		log.errorWithParams("Device Error "+spoCError.toString()+(!TextUtils.isEmpty(message)?message:""),
				new Object[]{"descriptor",TransactionSequenceState.READER_ERROR_OR_CANCELLATION.getValue()});
		// SPoC errors go out under "onError" as an UNKNOWN device error, with the SPoC error and its
		// message as the detail.
		fireDeviceEvent("onError",BBDeviceController.Error.UNKNOWN,spoCError.toString()+(TextUtils.isEmpty(message)?"":message));
	}

	@Override
	public void onSPoCRequestSetupSecureSession() {
		// Only logged, so a command that waits for this step keeps the permit until some other
		// callback dispatches.
		log.debug("onSPoCRequestSetupSecureSession");
	}

	@Override
	public void onSPoCSetupSecureSessionCompleted() {
		log.debug("onSPoCSetupSecureSessionCompleted");
	}

	@Override
	public void onSerialConnected() {
		log.trace();
		fireDeviceEvent("onSerialConnected");
	}

	@Override
	public void onSerialDisconnected() {
		log.trace();
		fireDeviceEvent("onSerialDisconnected");
	}

	@Override
	public void onSessionError(BBDeviceController.SessionError sessionError, String message) {
		// The session error and message are logged as parameters, then forwarded as a two-argument
		// event.
		log.errorWithParams("SessionError", new Object[]{sessionError.toString(), "Message", message});
		fireDeviceEvent("onSessionError", sessionError, message);
	}

	@Override
	public void onSessionInitialized() {
		log.trace();
		fireDeviceEvent("onSessionInitialized");
	}

	@Override
	public void onUsbConnected() {
		log.trace();
		fireDeviceEvent("onUsbConnected");
	}

	@Override
	public void onUsbDisconnected() {
		log.trace();
		fireDeviceEvent("onUsbDisconnected");
	}

	@Override
	public void onWaitingForCard(BBDeviceController.CheckCardMode checkCardMode) {
		// The mode goes to listeners as the single argument, so a one-argument listener receives
		// the CheckCardMode value.
		HashMap<String,Object> params = new HashMap<>();
		params.put( "descriptor",TransactionSequenceState.READER_EVENT.getValue());
		params.put( "checkCardMode",checkCardMode.toString());
		fireDeviceEvent("onWaitingForCard",checkCardMode);
	}

	/**
	 * Returns the command permit at once, whatever name is passed, so the next waiting command can
	 * start without any reply from the reader.
	 */
	public void killCommand(String methodName) {
		releaseCommandPermit();
	}

	@Override
	public void onWaitingReprintOrPrintNext() {
		log.trace();
		fireDeviceEvent("onWaitingReprintOrPrintNext");
	}

	/**
	 * Returns as soon as the worker thread starts; the outcome arrives only through device events.
	 * The permit stays held after a successful invoke until a callback reaches fireDeviceEvent or
	 * killCommand is called, so a command that never gets a dispatched callback blocks the
	 * commands behind it.
	 */
	public void sendCommand(final String methodName, final Object... parameters) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Thread commandThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits here for the shared permit; if the wait is interrupted the exception
					// is logged and the thread returns without running the command or holding a
					// permit.
					commandInOperationLock.acquire();
					log.verbose("bbposDeviceEventDisplatch-->thread " + Process.myTid() + "'s turn-->sendCommand '" + methodName + "'");
				} catch (Exception e) {
					log.exception(e);
					return;
				}

				//Boxed Integer and Boolean arguments are looked up as primitive int and boolean
				//parameters, and String arrays as String[], so the controller's method is found.
				try {
					Method method;
					// With no arguments the zero-parameter public method of that name is looked
					// up.
					if (parameters == null || parameters.length == 0){
						method = bbDeviceController.getClass().getMethod(methodName);
					} else {
						Class<?>[] arr = new Class<?>[parameters.length];
						for (int i = 0; i < parameters.length; i++) {
							if (parameters[i] != null) {
								// Matches array class names; String[].class.getName() is
								// "[Ljava.lang.String;", while a plain String's name is
								// "java.lang.String", lacks the L prefix, and falls through to the
								// exact-class branch.
								if (parameters[i].getClass().getName().contains("Ljava.lang.String")) {
									// String[]'s class name is "[Ljava.lang.String;"
									arr[i] = String[].class;
								} else if (parameters[i].getClass().getName().equals("java.lang.Integer")) {
									// Maps a boxed Integer to int.class; Long, Double and other
									// boxed types are not mapped and are looked up by their
									// wrapper class.
									arr[i] = int.class;
								} else if (parameters[i].getClass().getName().equals("java.lang.Boolean")) {
									arr[i] = boolean.class;
								} else {
									// getMethod needs exact parameter types, so the argument's
									// runtime class must equal the type the controller's method
									// declares.
									arr[i] = parameters[i].getClass();
								}
							}
						}
						// getMethod searches only public methods, including inherited ones; a name
						// or signature that does not match throws NoSuchMethodException, which is
						// caught below.
						method = bbDeviceController.getClass().getMethod(methodName, arr);
					}
					// A lookup or invoke failure is logged and the permit is returned, so later
					// commands can still run.
					method.invoke(bbDeviceController, parameters);
				} catch (Exception e) {
					log.exception(e);
					releaseCommandPermit();
				}
			}
		});

		// Each call starts its own thread, so several commands can wait on the semaphore at once
		// and run in the order they acquire it.
		commandThread.start();
	}

	/**
	 * Same flow as sendCommand but aimed at the OTA controller; it takes the same semaphore, so
	 * OTA and device commands never overlap.
	 */
	public void sendOTACommand(final String methodName, final Object... parameters) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Thread commandThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					commandInOperationLock.acquire();
					log.verbose("bbposDeviceEventDisplatch-->thread " + Process.myTid() + "'s turn-->sendCommand '" + methodName + "'");
				} catch (Exception e) {
					log.exception(e);
					return;
				}

				//Boxed Integer and Boolean arguments are looked up as primitive int and boolean
				//parameters, and String arrays as String[], so the controller's method is found.
				try {
					Method method;
					if (parameters == null || parameters.length == 0){
						// Looked up on the OTA controller's class, so only that controller's
						// public methods can be named.
						method = bbOTADeviceController.getClass().getMethod(methodName);
					} else {
						Class<?>[] arr = new Class<?>[parameters.length];
						for (int i = 0; i < parameters.length; i++) {
							if (parameters[i] != null) {
								// Same argument-to-type mapping as in sendCommand: String[] by its
								// array class name, Integer to int, Boolean to boolean, and
								// anything else by its exact runtime class.
								if (parameters[i].getClass().getName().contains("Ljava.lang.String")) {
									// String[]'s class name is "[Ljava.lang.String;"
									arr[i] = String[].class;
								} else if (parameters[i].getClass().getName().equals("java.lang.Integer")) {
									arr[i] = int.class;
								} else if (parameters[i].getClass().getName().equals("java.lang.Boolean")) {
									arr[i] = boolean.class;
								} else {
									arr[i] = parameters[i].getClass();
								}
							}
						}
						method = bbOTADeviceController.getClass().getMethod(methodName, arr);
					}
					// Invoked on the OTA controller; its results arrive through the OTA callbacks
					// above, such as onReturnRemoteFirmwareUpdateResult, which return the permit
					// when they dispatch.
					method.invoke(bbOTADeviceController, parameters);
				} catch (Exception e) {
					log.exception(e);
					// A failed lookup or invoke returns the permit at once, since no OTA callback
					// will follow to release it.
					releaseCommandPermit();
				}
			}
		});

		// Returns right away, as sendCommand does; callers learn the result only through the
		// dispatched OTA events.
		commandThread.start();
	}
}
