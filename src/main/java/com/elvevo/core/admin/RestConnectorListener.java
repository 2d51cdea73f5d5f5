/*
 * Turns terminal request events into REST calls and sends each outcome back as a new event.
 * onEvent unpacks the event's HashMap payload and picks a branch by event type. That branch calls
 * the matching RestConnector method with payload objects and the CoreTerminal, then dispatches a
 * result event through the TerminalBase given at construction. Results go out either as one named
 * object or as a map, depending on the branch. Exceptions thrown inside the branches are caught
 * and turned into an error event.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchTransactionsFilter;
import com.elvevo.core.CoreClosedBatchesSummaryFilter;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.ApiUtil;
import com.elvevo.core.admin.rest.PlatformInterface;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.admin.rest.openapi.model.AccessToken;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Event listener that makes rest requests for terminal events and dispatches the results
 */
class RestConnectorListener extends EventListener {

	/**
	 * Every result and error event from this listener is dispatched through this terminal; it is
	 * set once in the constructor.
	 */
	public final TerminalBase terminalBase;

	public RestConnectorListener(TerminalBase terminalBase) {
		this.terminalBase = terminalBase;
	}

	/**
	 * Reads the payload, runs at most one branch for the event type, and dispatches at most one
	 * result, except the terminal update branch, which dispatches two; event types with no branch
	 * do nothing after logging.
	 */
	@Override
	public final void onEvent(Event event) {
		AdminLogger.getInstance().log("RestConnectorListener: " + event.type.name(), LogLevel.LEVEL_INFO);
		// The payload must be a HashMap keyed by strings; each branch reads only its own keys,
		// such as "coreSale" or "filter".
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) event.data;

		// This cast runs before the try block, so a wrong type under "coreTerminal" throws out of
		// onEvent instead of becoming an error event.
		CoreTerminal core = (CoreTerminal) data.get("coreTerminal");

		try {
			if (event.type.equals(EventTypeEnum.SALE)) {
				// make sale call
				CoreSale sale = (CoreSale) data.get("coreSale");
				CoreSaleResponse response = RestConnector.sale(sale, core);

				// Keyed sales end here with an object event TRANSACTION_FINISHED; any other sale
				// goes out as SALE_RETRIEVED with the terminal added to the map.
				if (sale instanceof CoreSaleKeyed) {
					terminalBase.dispatchObjectEvent(EventTypeEnum.TRANSACTION_FINISHED, "response", response);
				} else { // plugin transactions
					HashMap<String, Object> retrieved = new HashMap<String, Object>();
					retrieved.put("response", response);
					retrieved.put("coreTerminal", data.get("coreTerminal"));
					terminalBase.dispatchMapEvent(EventTypeEnum.SALE_RETRIEVED, retrieved);
				}
			} else if (event.type.equals(EventTypeEnum.REFUND)) {
				// make refund call
				CoreResponse response;
				Boolean unreferenced = (Boolean) data.get("unreferenced");

				// A missing "unreferenced" key unboxes null and throws NullPointerException, which
				// the catch below reports as ERROR_SETTINGS with ERROR_UNKNOWN.
				if (unreferenced) {
					CoreUnreferencedRefund refund = (CoreUnreferencedRefund) data.get("refund");
					response = RestConnector.refundUnreferenced(refund, core);
					// A refund carrying a callback returns REFUND_RETRIEVED at once, skipping the
					// device check below.
					if (refund.callback != null) {
						terminalBase.dispatchObjectEvent(EventTypeEnum.REFUND_RETRIEVED, "response", response);
						return;
					}

					// Without a device the result is REFUND_RETRIEVED; with any device in use, for
					// example a card reader plugin, it is REFUND_TRANSACTION_FINISHED.
					if (terminalBase.deviceInUse.equals(DeviceEnum.NODEVICE)) {
						terminalBase.dispatchObjectEvent(EventTypeEnum.REFUND_RETRIEVED, "response", response);
					} else {
						terminalBase.dispatchObjectEvent(EventTypeEnum.REFUND_TRANSACTION_FINISHED, "response", response);
					}
				} else {
					// Referenced refunds always answer with REFUND_RETRIEVED, whatever device is
					// in use.
					response = RestConnector.refund((CoreRefund) data.get("refund"), core);
					terminalBase.dispatchObjectEvent(EventTypeEnum.REFUND_RETRIEVED, "response", response);
				}

			} else if (event.type.equals(EventTypeEnum.DCC_INQUIRY)) {
				// make Dcc request
				CoreDccInquiryResponse response = RestConnector.getDccRates((CoreDccInquiry) data.get("coreDccRatesInquiry"), core);
				// Same map shape as the plugin sale result: the response plus the original
				// terminal.
				HashMap<String, Object> retrieved = new HashMap<String, Object>();
				retrieved.put("response", response);
				retrieved.put("coreTerminal", data.get("coreTerminal"));
				terminalBase.dispatchMapEvent(EventTypeEnum.DCC_INQUIRY_RETRIEVED, retrieved);
			} else if (event.type.equals(EventTypeEnum.PRE_AUTH_CAPTURE)) {
				// make PreAuth capture call
				CoreSaleResponse response = RestConnector.capturePreAuth((CorePreAuthCapture) data.get("corePreAuthCapture"), core);
				HashMap<String, Object> retrieved = new HashMap<String, Object>();
				retrieved.put("response", response);
				retrieved.put("coreTerminal", data.get("coreTerminal"));
				// Captures reuse TRANSACTION_FINISHED but as a map event, while keyed sales send
				// it as an object event, so listeners of this type must handle both payload
				// shapes.
				terminalBase.dispatchMapEvent(EventTypeEnum.TRANSACTION_FINISHED, retrieved);

			} else if (event.type.equals(EventTypeEnum.LIST_TRANSACTIONS)) {
				// get transactions list
				CoreTransactionFilter filter = (CoreTransactionFilter) data.get("filter");
				ArrayList<?> transactions = RestConnector.listTransactions(filter, core);
				// A null list dispatches nothing, so the caller gets neither a result nor an
				// error.
				if (transactions != null) {
					HashMap<String, Object> retrieved = new HashMap<String, Object>();
					retrieved.put("transactions", transactions);
					// When the filter has a merchant id it is echoed back under "next"; an empty
					// or null id leaves the key out.
					if (!CoreUtil.isNullOrEmpty(filter.merchantId)) {
						retrieved.put("next", filter.merchantId);
					}
					terminalBase.dispatchMapEvent(EventTypeEnum.TRANSACTIONS_RETRIEVED, retrieved);
				}
			} else if (event.type.equals(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS)) {
				// get transactions list
				CoreClosedBatchTransactionsFilter filter = (CoreClosedBatchTransactionsFilter) data.get("filter");
				ArrayList<?> transactions = RestConnector.getClosedBatchTransactions(filter, core);
				if (transactions != null) {
					HashMap<String, Object> retrieved = new HashMap<String, Object>();
					retrieved.put("transactions", transactions);
					// Same pattern as the transaction list, echoing the batch id under "next" when
					// it is set.
					if (!CoreUtil.isNullOrEmpty(filter.batchId)) {
						retrieved.put("next", filter.batchId);
					}
					terminalBase.dispatchMapEvent(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, retrieved);
				}
			} else if (event.type.equals(EventTypeEnum.CLOSED_BATCHES_SUMMARY)) {
				CoreClosedBatchesSummaryFilter filter = (CoreClosedBatchesSummaryFilter) data.get("filter");
				// No event is dispatched from this branch on success; only a thrown exception
				// reaches listeners, through the catch block.
				RestConnector.getClosedBatchesSummary(filter, core);
			} else if (event.type.equals(EventTypeEnum.RETRIEVE_TRANSACTION)) {
				// isRefund stays null when the key is absent, and that null is passed on to
				// getTransaction unchanged.
				Boolean isRefund = null;
				if (data.containsKey("isRefund")) {
					isRefund = (Boolean) data.get("isRefund");
				}
				CoreResponse transaction = RestConnector.getTransaction(core, (String) data.get("uniqueRef"), isRefund);
				terminalBase.dispatchObjectEvent(EventTypeEnum.TRANSACTION_RETRIEVED, "transaction", transaction);
			} else if (event.type.equals(EventTypeEnum.RETRIEVE_SETTINGS)) {
				// get settings call
				PlatformInterface platform = null;
				if (data.containsKey("platform")) {
					platform = (PlatformInterface) data.get("platform");
				}
				// start with a fresh access token
				ApiUtil.accessToken = new AccessToken();
				// Settings are fetched only after the access token was replaced just above;
				// platform may be null when the payload has no "platform" key.
				CoreSettings settings = RestConnector.getSettings(core, platform);
				terminalBase.dispatchObjectEvent(EventTypeEnum.SETTINGS_RETRIEVED, "terminalConfiguration", settings);
			} else if (event.type.equals(EventTypeEnum.RETRIEVE_DEVICE_SETTINGS)) {
				// update the terminal with the device settings
				CoreSettings deviceSettings = (CoreSettings) data.get("coreSettings");
				// The same settings object is applied to the terminal and then sent back unchanged
				// in the event.
				RestConnector.applyDeviceSupport(deviceSettings, core, true);
				terminalBase.dispatchObjectEvent(EventTypeEnum.DEVICE_SETTINGS_RETRIEVED, "coreSettings", deviceSettings);
			} else if (event.type.equals(EventTypeEnum.UPDATE_TRANSACTION)) {
				// update call
				CoreSaleResponse response = RestConnector.updatePayment((CoreUpdate) data.get("coreUpdate"), core);
				terminalBase.dispatchObjectEvent(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, "updateResponse", response);
			} else if (event.type.equals(EventTypeEnum.TERMINAL_UPDATE)) {
				boolean terminalUpdateResponse = RestConnector.updateTerminal((CoreTerminalUpdate) data.get("updateTerminal"), core);
				if (terminalUpdateResponse) {
					// Listeners get SETTINGS_RETRIEVED twice here: first this boolean flag, then
					// the refreshed settings map marked with "terminalHasBeenUpdated".
					terminalBase.dispatchObjectEvent(EventTypeEnum.SETTINGS_RETRIEVED, "terminalUpdateResponse", true);
					// Passes no platform, unlike the RETRIEVE_SETTINGS branch, and keeps the
					// current access token.
					CoreSettings coreSettings = RestConnector.getSettings(core, null);
					HashMap<String, Object> retrieved = new HashMap<String, Object>();
					retrieved.put("terminalConfiguration", coreSettings);
					retrieved.put("terminalHasBeenUpdated", true);
					terminalBase.dispatchMapEvent(EventTypeEnum.SETTINGS_RETRIEVED, retrieved);
				}
			} else if (event.type.equals(EventTypeEnum.TRANSACTION_REVERSAL)) {
				// make reversal call
				CoreReversal reversal = (CoreReversal) data.get("reversal");
				Boolean isRefund = null;
				Boolean isPluginRequest = null;
				if (data.containsKey("isRefund")) {
					// The "isRefund" key is passed on as the refund flag of the reversal
					// call.
					isRefund = (Boolean) data.get("isRefund");
				}
				// isPluginRequest is put in the result only when the caller supplied it, so
				// listeners can tell a missing flag from false.
				if (data.containsKey("isPluginRequest")) {
					isPluginRequest = (Boolean) data.get("isPluginRequest");
				}
				CoreResponse response = RestConnector.reverse(reversal, isRefund, core);
				HashMap<String, Object> retrieved = new HashMap<String, Object>();
				retrieved.put("reversal", response);
				if (isPluginRequest != null) {
					retrieved.put("isPluginRequest", isPluginRequest);
				}
				terminalBase.dispatchMapEvent(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, retrieved);
			} else if (event.type.equals(EventTypeEnum.SECURE_CARD)) {
				String action = (String) data.get("action");
				CoreSecureCard card = null;
				// action must be non-null; "get" builds a new card holding only the token, and
				// every other action passes the caller's card as is.
				if (action.equals("get")) {
					String token = (String) data.get("merchantReference");
					card = new CoreSecureCard();
					// A null or empty merchant reference leaves the new card's token at its
					// default.
					if (token != null && !token.isEmpty()) {
						card.token = token;
					}
				} else {
					card = (CoreSecureCard) data.get("coreSecureCard");
				}
				CoreSecureCardResponse response = RestConnector.manageSecureCard(card, core, action);
				terminalBase.dispatchObjectEvent(EventTypeEnum.SECURECARD_RESPONSE, "secureCardResponse", response);
			} else if (event.type.equals(EventTypeEnum.CLOSE_TRANSACTION_BATCH)) {
				CoreCloseBatchResponse response = RestConnector.closeBatch(core);
				terminalBase.dispatchObjectEvent(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, "closeBatchResponse", response);
			} else if (event.type.equals(EventTypeEnum.BALANCE_INQUIRY)) {
				CoreResponse response = RestConnector.getEbtBalance((CoreBalanceInquiryEbt) data.get("balanceInquiry"), core);
				terminalBase.dispatchObjectEvent(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, "balanceInquiryResponse", response);
			} else if (event.type.equals(EventTypeEnum.TRANSACTION_REPORT)) {
				// Like the batch summary branch, the report result is not dispatched; only errors
				// reach listeners.
				RestConnector.getEbtSummaryReport(core, (Date) data.get("settlementDate"), (String) data.get("criterionType"), (String) data.get("criterionValue"));
			}
		} catch (Exception e) {
			// Error events carry "error" and "message" keys; which event type is used depends on
			// the exception class.
			HashMap<String, Object> retrieved = new HashMap<String, Object>();
			if (e instanceof CoreException) {
				CoreException ce = (CoreException) e;
				retrieved.put("error", ce.error);
				retrieved.put("message", ce.getMessage() != null ? ce.getMessage() : e.getMessage());
				// CoreException.details must name an EventTypeEnum constant; if not, valueOf
				// throws IllegalArgumentException, and since this runs inside the catch, it leaves
				// onEvent.
				terminalBase.dispatchMapEvent(EventTypeEnum.valueOf(ce.details), retrieved);
			} else {
				// Any other exception, for example a ClassCastException in the SALE branch, is
				// reported as ERROR_SETTINGS whatever the event type was.
				retrieved.put("error", CoreError.ERROR_UNKNOWN);
				retrieved.put("message", "ERROR_UNKNOWN");
				terminalBase.dispatchMapEvent(EventTypeEnum.ERROR_SETTINGS, retrieved);
			}
		}
	}

}
