package com.elvevo.core.admin;

import androidx.annotation.NonNull;

import com.dorvarex.android.sdk.endpoints.worldnet.WorldnetCoreApiListenerBase;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.admin.rest.PlatformInterface;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class from which all other terminal classes inherit
 */
public class TerminalBase extends CoreTerminal implements TerminalConnector {
	/**
	 * Reference to the terminal state
	 */
	public final AtomicReference<StateConnector> contextRef = new AtomicReference<StateConnector>(new TerminalContext());
	/**
	 * Every request method below posts through this one controller, so all events from a terminal
	 * share a single dispatch path.
	 */
	public final Controller controller = new Controller();
	/**
	 * This field has no initializer, so every register and unregister method throws a
	 * NullPointerException until it is assigned.
	 */
	public AdminListenerBase adminListener;
	public PlatformInterface platformInterface;
	/**
	 * Replaced wholesale by configure; the object passed in is kept by reference.
	 */
	public CoreSettings settings;


	/**
	 * Listener for device health events
	 */

	public interface TerminalHealthListener{

	}

	/**
	 * Logs messages to the internal filesystem
	 * @param message Message to be logged
	 * @param logLevel Level at which this message should be logged
	 */
	public static void log(String message, LogLevel logLevel){
		// A logging failure must never interrupt a payment flow, so any exception from the logger
		// is swallowed and the message is dropped.
		try{
			AdminLogger.getInstance().log(message,logLevel);
		}catch (Exception ex){
			//
		}
	}

	/**
	 * Method allows for remote control of what messages get logged at runtime
	 * @param logLevel Level at which messages should be logged
	 */
	public static void setLogLevel(LogLevel logLevel){
		// Unlike log, this call is unguarded, so a logger failure propagates to the caller.
		AdminLogger.getInstance().setLogLevel(logLevel);
	}

	@Override
	public final void configure(@NonNull CoreSettings coreSettings) {
		// Clearing the currency makes each new settings object supply its own, so a value from
		// earlier settings does not carry over.
		currency = null;
		this.settings = coreSettings;
	}

	/**
	 * Nothing is done here, so the many disconnect calls in TerminalListener have no effect unless
	 * a subclass changes this behaviour; the method is final, so only the base class can.
	 */
	@Override
	public final void disconnect() {

	}

	/**
	 * Sends informative messages to the UI
	 * @param coreMessage Message identifier
	 */
	@Override
	public final void sendMessage(CoreMessage coreMessage) {
		// Every UI message is logged before dispatch, so any failure in the dispatch comes after a
		// log entry exists.
		log("TerminalBase:  sendUserMessages", LogLevel.LEVEL_INFO);
        dispatchEnumEvent(EventTypeEnum.USER_MESSAGES, "message", coreMessage);
	}

	/**
	 * Handles device health events.  Can be overridden by subclasses
	 * @param deviceEnum Receiver identifier
	 * @param deviceStateInfo Health details for the device
	 */
	@Override
	public void handleDeviceEvent(DeviceEnum deviceEnum, HashMap deviceStateInfo) {
	}
	/**
	 * Completes a pre-authorization
	 * @param corePreAuthCapture Pre-authorization information required for authorization
	 */
	public final void capturePreAuth(CorePreAuthCapture corePreAuthCapture) {
		log("TerminalBase:  capturePreAuth", LogLevel.LEVEL_INFO);
		// Listeners read the payload by its string keys, so "coreTerminal" and
		// "corePreAuthCapture" must match what the handlers expect.
		HashMap map = new HashMap();
		map.put("coreTerminal", this);
		map.put("corePreAuthCapture", corePreAuthCapture);
		controller.postEvent(EventTypeEnum.PRE_AUTH_CAPTURE, map);
	}

	/**
	 * Retrieves the set of transactions matching the filter
	 * @param filter Filter applied to the transaction list
	 */
	public final void getTransactions(CoreTransactionFilter filter) {
		log("TerminalBase:  getTransactions", LogLevel.LEVEL_INFO);
		HashMap data = new HashMap();
		data.put("filter", filter);
		// The terminal is included so handlers can reply to the instance that made the request.
		data.put("coreTerminal", this);
		controller.postEvent(EventTypeEnum.LIST_TRANSACTIONS, data);
	}

	/**
	 * Performs an Unreferenced refund
	 * @param coreUnreferencedRefund Transaction details for the Unlinked refund
	 */
	public final void processUnreferencedRefund(CoreUnreferencedRefund coreUnreferencedRefund) {
		log("TerminalBase:  processUnreferencedRefund", LogLevel.LEVEL_INFO);
		HashMap data = new HashMap();
		data.put("refund", coreUnreferencedRefund);
		data.put("coreTerminal", this);
		// A flag set to true marks this as unreferenced, because it shares the REFUND event type
		// with other refunds.
		data.put("unreferenced", true);
		controller.postEvent(EventTypeEnum.REFUND, data);
	}

	/**
	 * Listens for Refund events including Refund transaction completed and Refund error
	 * @param coreAPIRefundListener Listener Object registered to listen for events
	 */
	public final void registerRefundListener(CoreAPIRefundListener coreAPIRefundListener) {
		adminListener.registerRefundListener(coreAPIRefundListener);
	}

	/**
	 * Listens for WorldNet device/payment events
	 * @param coreAPIReporting Listener Object registered to listen for events
	 */
	public final void registerWorldnetListener(WorldnetCoreApiListenerBase coreAPIReporting) {
		// A Worldnet listener is registered through the reporting registration.
		adminListener.registerReportingListener(coreAPIReporting);
	}

	/**
	 * Unregisters CoreAPIListener object associated with the terminal
	 * @param coreAPIReporting Reporting API Listener Object
	 */
	public final void unregisterWorldnetListener(WorldnetCoreApiListenerBase coreAPIReporting) {
		// Undoes registerWorldnetListener, which registers through the reporting registration.
		adminListener.unregisterReportingListener(coreAPIReporting);
	}

	/**
	 * Listens for Sale events including sale response, sale error and card data requests
	 * @param coreAPISaleListener Listener Object registered to listen for events
	 */
	public final void registerSaleListener(CoreAPIListener coreAPISaleListener) {
		adminListener.registerSaleListener(coreAPISaleListener);
	}

	/**
	 * Listens for reporting events including transaction lists and reporting errors
	 * @param coreAPIReportingListener Listener Object registered to listen for events
	 */
	public final void registerReportingListener(CoreAPIListener coreAPIReportingListener) {
		adminListener.registerReportingListener(coreAPIReportingListener);
	}

	/**
	 * Listens for terminal Settings events including Settings update successful and Settings update error
	 * @param coreSettings Listener Object registered to listen for events
	 */
	public final void registerSettingsListener(CoreAPISettingsListener coreSettings) {
		adminListener.registerSettingsListener(coreSettings);
	}

	/**
	 * Listens for transaction update events including update retrieved and update error
	 * @param coreApiUpdateListener Listener Object registered to listen for events
	 */
	public final void registerUpdateListener(WorldnetCoreApiListenerBase coreApiUpdateListener) {
		// The parameter type is WorldnetCoreApiListenerBase, while the matching unregister method
		// takes a CoreAPIUpdateListener.
		adminListener.registerUpdateListener(coreApiUpdateListener);
	}


	/**
	 * Used to dispatch ENUM values to the registered listeners
	 * @param coreMessage Event name
	 * @param key Map key
	 * @param coreMessageValue Message value
	 */
	public final void dispatchEnumEvent(EventTypeEnum coreMessage, String key, Enum coreMessageValue){
		// Sends a single key and value; compare dispatchMapEvent, which sends a whole map.
		controller.postEventValue(coreMessage,key,coreMessageValue);
	}

	/***
	 * Performs an Online sale
	 * @param coreSale Transaction details for the Online sale
	 */
	public final void sendSaleOnline(CoreSale coreSale) {
		log("TerminalBase:  sendSaleOnline", LogLevel.LEVEL_INFO);
		// The user is told the terminal is going online before the sale event is posted, so the
		// message always comes before any sale result.
		sendMessage(CoreMessage.GOING_ONLINE);

		HashMap data = new HashMap();
		data.put("coreTerminal", this);
		data.put("coreSale", coreSale);
		controller.postEvent(EventTypeEnum.SALE, data);
	}

	/**
	 * Used to dispatch Object values to the registered listeners.
	 * @param coreMessage Event name
	 * @param key Map key
	 * @param coreMessageValue Message value
	 */
	public final void dispatchObjectEvent(EventTypeEnum coreMessage, String key, Object coreMessageValue){
		controller.postEventValue(coreMessage,key,coreMessageValue);
	}

	/**
	 * Used to dispatch HashMaps values to the registered listeners.
	 * @param coreMessage Event name
	 * @param map Map of values and key names
	 */
	public final void dispatchMapEvent(EventTypeEnum coreMessage, HashMap map){
		// The map goes to the controller exactly as given, so its keys must be the ones the
		// listeners read.
		controller.postEvent(coreMessage,map);
	}

	/**
	 * Removes listeners for Refund events
	 * @param coreAPIRefundListener Listener Object registered to listen for events
	 */
	public final void unregisterRefundListener(CoreAPIRefundListener coreAPIRefundListener) {
		adminListener.unregisterRefundListener(coreAPIRefundListener);
	}

	/**
	 * Removes listeners for reporting events
	 * @param coreAPIReportingListener Reporting API Listener Object
	 */
	public final void unregisterReportingListener(CoreAPIReportingListener coreAPIReportingListener) {
		adminListener.unregisterReportingListener(coreAPIReportingListener);
	}
	/**
	 * Clears listeners for Sale events
	 */
	public final void unregisterSaleListener(CoreAPISaleListener coreAPISaleListener) {
		adminListener.unregisterSaleListener(coreAPISaleListener);
	}

	/**
	 * Removes terminal Settings event listeners
	 * @param coreAPISettingsListener Listener Object registered to listen for terminal Settings events
	 */
	public final void unregisterSettingsListener(CoreAPISettingsListener coreAPISettingsListener) {
		adminListener.unregisterSettingsListener(coreAPISettingsListener);
	}

	/**
	 * Removes transaction update event listeners
	 * @param coreAPIUpdateListener Listener Object registered to listen for events
	 */
	public final void unregisterUpdateListener(CoreAPIUpdateListener coreAPIUpdateListener) {
		adminListener.unregisterUpdateListener(coreAPIUpdateListener);
	}

	/**
	 * Updates an existing transaction
	 * @param update <I>CoreUpdate</I> object
	 */
	public final void updateTransaction(CoreUpdate update){
		log("TerminalBase:  updateTransaction", LogLevel.LEVEL_INFO);
		HashMap data = new HashMap();
		data.put("coreUpdate", update);
		data.put("coreTerminal", this);
		controller.postEvent(EventTypeEnum.UPDATE_TRANSACTION, data);
	}
}
