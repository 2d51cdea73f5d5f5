/*
 * Routes incoming events to registered callback objects. A map from event type to an ordered list
 * of listeners is filled by addListener and the register methods. For each listener in the list
 * for an event's type, onEvent checks which callback interfaces the object implements and calls
 * the method matching the type. It passes values pulled from the event's data map by fixed string
 * keys. Error types go through dispatchError, which supplies a default code and message. The
 * constructor subscribes one listener to every event type onEvent handles, and the unregister
 * methods remove the same type sets their register counterparts add.
 */
package com.elvevo.core.admin;

import com.dorvarex.android.sdk.endpoints.worldnet.EmptyWorldnetCoreApiListener;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreLoyaltyCardData;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPIErrorListener;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISecureCardListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

/**
 * The listeners map below is the only state shared between registration and dispatch; onEvent
 * overrides the EventListener method and only reads it.
 */
class AdminListenerBase extends EventListener {
    /**
     * Maps each EventTypeEnum to an ArrayList of listeners kept in the order they were added. A
     * list is created on the first add for its type and is never taken out of the map, even when
     * emptied, so a type once registered stays a key.
     */
    public final HashMap listeners = new HashMap();

    /**
     * Appends the listener to the list for one type while keeping at most one equal entry.
     * Removing it first means a repeat call moves the listener to the end instead of adding a
     * copy: list [A, B] plus A becomes [B, A], so A is then called after B. Any exception is
     * swallowed, so a failed add leaves no trace and no log.
     */
    public final void addListener(EventTypeEnum eventType, CoreAPIErrorListener listener) {
        try {
            // Creates the list lazily, so only types that have been added ever become keys.
            if (this.listeners.get(eventType) == null) {
                this.listeners.put(eventType, new ArrayList());
            }
            removeListener(eventType, listener);
            ((ArrayList) this.listeners.get(eventType)).add(listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the first entry equal to the listener, since ArrayList.remove(Object) compares with
     * equals. A type with no list, or a listener not in it, is a no-op. The list stays in the map
     * even when this empties it.
     */
    public final void removeListener(EventTypeEnum eventType, CoreAPIErrorListener listener) {
        try {
            if (this.listeners.containsKey(eventType)) {
                ((ArrayList) this.listeners.get(eventType)).remove(listener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Subscribes the given listener to all 44 event types that onEvent handles, group by group.
     * Dispatch only calls methods on interfaces the object implements, so it gets callbacks only
     * for the groups whose interface it has.
     */
    public AdminListenerBase(EmptyWorldnetCoreApiListener emptyWorldnetCoreApiListener) {
        AdminLogger.getInstance().log("AdminListenerBase:  init ", LogLevel.LEVEL_INFO);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIBaseListener ", LogLevel.LEVEL_INFO);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIDeviceListener ", LogLevel.LEVEL_INFO);
        // The first eleven adds form the device group, which onEvent routes to
        // CoreAPIDeviceListener methods, including ERROR_DEVICE_SETTINGS through dispatchError.
        addListener(EventTypeEnum.DEVICE_CONNECTED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.DEVICE_DISCONNECTED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_DEVICE, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.DEVICE_CONNECTION_ERROR, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.BUTTON_PRESS, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, emptyWorldnetCoreApiListener);
        // The reporting and sale groups go through the public register methods, which write their
        // own log lines for the group.
        registerReportingListener(emptyWorldnetCoreApiListener);
        registerSaleListener(emptyWorldnetCoreApiListener);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPISecureCardListener ", LogLevel.LEVEL_INFO);
        // Secure card, settings, refund, reversal and update groups each pair a result type with
        // its error type, and onEvent sends each error type to dispatchError.
        addListener(EventTypeEnum.SECURECARD_RESPONSE, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_SECURE_CARD, emptyWorldnetCoreApiListener);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPISettingsListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_SETTINGS, emptyWorldnetCoreApiListener);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIRefundListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.REFUND_RETRIEVED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_REFUND, emptyWorldnetCoreApiListener);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIReversalListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_REVERSAL, emptyWorldnetCoreApiListener);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIUpdateListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, emptyWorldnetCoreApiListener);
        addListener(EventTypeEnum.ERROR_UPDATE, emptyWorldnetCoreApiListener);
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIMessageListener ", LogLevel.LEVEL_INFO);
        // Messages form a one-type group with no error type.
        addListener(EventTypeEnum.USER_MESSAGES, emptyWorldnetCoreApiListener);
    }

    @Override
    public void onEvent(Event event) {
        // Any type that was ever added passes this check, even if every listener was later
        // removed; an emptied list just logs a count of 0 and calls nothing.
        boolean eventFound = listeners.containsKey(event.type);

        if (eventFound) {
            EventTypeEnum eventType = event.type;
            HashMap eventData = event.data;
            // Iterates over a copy, so a callback that adds or removes listeners changes the map's
            // list, not this loop. Such changes take effect from the next event, and iteration
            // cannot fail with ConcurrentModificationException.
            ArrayList listenerList = new ArrayList((Collection) listeners.get(eventType));
            // The logged count includes any null entries, which the loop below skips.
            AdminLogger.getInstance().log("AdminListenerBase:  Number of listeners " + listenerList.size(), LogLevel.LEVEL_INFO);
            // Each listener is tested against every callback interface with separate ifs, so one
            // object may implement several. Each event type appears in only one interface's
            // branch, so a listener still gets at most one callback per event. Exceptions from a
            // cast, a missing required value or a callback are not caught here and end the loop
            // for the listeners after it.
            for (Object listener : listenerList) {
                if (listener != null) {
                    if (listener instanceof CoreAPIDeviceListener) {
                        CoreAPIDeviceListener deviceListener = (CoreAPIDeviceListener) listener;
                        if (eventType.equals(EventTypeEnum.DEVICE_CONNECTED)) {
                            // DEVICE_CONNECTED requires a non-null 'device' value, because it is
                            // logged with toString before the callback. An absent 'deviceInfo'
                            // reaches the callback as null.
                            DeviceEnum device = (DeviceEnum) eventData.get("device");
                            HashMap deviceInfo = (HashMap) eventData.get("deviceInfo");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onDeviceConnected " + device.toString(), LogLevel.LEVEL_INFO);
                            deviceListener.onDeviceConnected(device, deviceInfo);
                        } else if (eventType.equals(EventTypeEnum.DEVICE_DISCONNECTED)) {
                            DeviceEnum device = (DeviceEnum) eventData.get("device");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onDeviceDisconnected " + device.toString(), LogLevel.LEVEL_INFO);
                            deviceListener.onDeviceDisconnected(device);
                        } else if (eventType.equals(EventTypeEnum.ERROR_DEVICE)) {
                            CoreDeviceError errorCode = (CoreDeviceError) eventData.get("error");
                            // The message falls back to an empty string when the key is absent or
                            // holds a non-String. The CoreDeviceError code must be non-null
                            // because of the toString in the log line.
                            String errorMessage = eventData.containsKey("message") && (eventData.get("message") instanceof String) ? (String) eventData.get("message") : "";
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onDeviceError " + errorCode.toString(), LogLevel.LEVEL_ERROR);
                            deviceListener.onDeviceError(errorCode, errorMessage);
                        } else if (eventType.equals(EventTypeEnum.SELECT_APPLICATION_REQUIRED)) {
                            // The selection prompts here and below pass the list from the data map
                            // unchanged; an absent key reaches the callback as null.
                            ArrayList applicationList = (ArrayList) eventData.get("applications");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onSelectApplication ", LogLevel.LEVEL_INFO);
                            deviceListener.onSelectApplication(applicationList);
                        } else if (eventType.equals(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED)) {
                            ArrayList deviceList = (ArrayList) eventData.get("devices");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onSelectBTDevice ", LogLevel.LEVEL_INFO);
                            deviceListener.onSelectBTDevice(deviceList);
                        } else if (eventType.equals(EventTypeEnum.DEVICE_CONNECTION_ERROR)) {
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onDeviceConnectionError ", LogLevel.LEVEL_ERROR);
                            deviceListener.onDeviceConnectionError();
                        } else if (eventType.equals(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE)) {
                            // 'progress' must hold a String or be absent; any other type throws
                            // ClassCastException.
                            String progress = (String) eventData.get("progress");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onAutoConfigProgressUpdate ", LogLevel.LEVEL_INFO);
                            deviceListener.onAutoConfigProgressUpdate(progress);
                        } else if (eventType.equals(EventTypeEnum.SELECT_SERIAL_REQUIRED)) {
                            ArrayList portsList = (ArrayList) eventData.get("ports");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onSelectSerialPort ", LogLevel.LEVEL_INFO);
                            deviceListener.onSelectSerialPort(portsList);
                        } else if (eventType.equals(EventTypeEnum.DEVICE_INFO_RETRIEVED)) {
                            HashMap returnedInfo = (HashMap) eventData.get("deviceInfo");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onDeviceInfoReturned ", LogLevel.LEVEL_INFO);
                            deviceListener.onDeviceInfoReturned(returnedInfo);
                        } else if (eventType.equals(EventTypeEnum.BUTTON_PRESS)) {
                            Button buttonPressed = (Button) eventData.get("button");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIDeviceListener onButtonPressed ", LogLevel.LEVEL_INFO);
                            deviceListener.onButtonPressed(buttonPressed);
                        } else if (eventType.equals(EventTypeEnum.ERROR_DEVICE_SETTINGS)) {
                            // Device-settings errors take the shared CoreError path. ERROR_DEVICE
                            // above instead passes a CoreDeviceError to onDeviceError.
                            dispatchError(event, deviceListener);
                        }
                    }
                    if (listener instanceof CoreAPIReportingListener) {
                        CoreAPIReportingListener reportingListener = (CoreAPIReportingListener) listener;
                        if (eventType.equals(EventTypeEnum.TRANSACTIONS_RETRIEVED)) {
                            // The transaction list wrapper is built from the whole event data map
                            // rather than from one key, and so is the closed-batch list below.
                            CoreTransactions transactions = new CoreTransactions(eventData);
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReportingListener onTransactionListResponse ", LogLevel.LEVEL_INFO);
                            reportingListener.onTransactionListResponse(transactions);
                        } else if (eventType.equals(EventTypeEnum.TRANSACTION_RETRIEVED)) {
                            CoreResponse transactionResponse = (CoreResponse) eventData.get("transaction");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReportingListener onTransactionRetrieved ", LogLevel.LEVEL_INFO);
                            reportingListener.onTransactionRetrieved(transactionResponse);
                        } else if (eventType.equals(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE)) {
                            CoreCloseBatchResponse closeBatchResponse = (CoreCloseBatchResponse) eventData.get("closeBatchResponse");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReportingListener closeBatchResponse ", LogLevel.LEVEL_INFO);
                            reportingListener.onRequestCloseBatchResponse(closeBatchResponse);
                        } else if (eventType.equals(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED)) {
                            CoreTransactionReports transactionsReport = (CoreTransactionReports) eventData.get("transactions");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReportingListener onTransactionReportRetrieved ", LogLevel.LEVEL_INFO);
                            reportingListener.onTransactionReportRetrieved(transactionsReport);
                        } else if (eventType.equals(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE)) {
                            CoreClosedBatchesDataResponse batchesDataResponse = (CoreClosedBatchesDataResponse) eventData.get("batchesDataResponse");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReportingListener onClosedBatchesSummaryResponse ", LogLevel.LEVEL_INFO);
                            reportingListener.onClosedBatchesSummaryResponse(batchesDataResponse);
                        } else if (eventType.equals(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE)) {
                            CoreTransactions coreTransactions = new CoreTransactions(eventData);
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReportingListener onClosedBatchTransactionsResponse ", LogLevel.LEVEL_INFO);
                            reportingListener.onClosedBatchTransactionsResponse(coreTransactions);
                        } else if (eventType.equals(EventTypeEnum.ERROR_REPORTING)) {
                            dispatchError(event, reportingListener);
                        }
                    }
                    if (listener instanceof CoreAPISaleListener) {
                        CoreAPISaleListener saleListener = (CoreAPISaleListener) listener;
                        if (eventType.equals(EventTypeEnum.TRANSACTION_FINISHED)) {
                            // The 'response' value is passed on as is; an absent key gives the
                            // callback null.
                            CoreSaleResponse saleResponse = (CoreSaleResponse) eventData.get("response");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onSaleResponse ", LogLevel.LEVEL_INFO);
                            saleListener.onSaleResponse(saleResponse);
                        } else if (eventType.equals(EventTypeEnum.SALE_RETRIEVED)) {
                            // SALE_RETRIEVED ends in the same onSaleResponse call and reads the
                            // same 'response' key as TRANSACTION_FINISHED. The terminal check runs
                            // first, so a missing terminal throws before any callback.
                            TerminalBase terminal = (TerminalBase) eventData.get("coreTerminal");
                            // the event must carry its terminal
                            Objects.requireNonNull(terminal);
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onSaleResponse ", LogLevel.LEVEL_INFO);
                            CoreSaleResponse saleResponse = (CoreSaleResponse) eventData.get("response");
                            saleListener.onSaleResponse(saleResponse);
                        } else if (eventType.equals(EventTypeEnum.REQUEST_DCC_SELECTION)) {
                            // DCC selection also reads the 'response' key, but expects a
                            // CoreDccInquiryResponse there.
                            CoreDccInquiryResponse dccRateResponse = (CoreDccInquiryResponse) eventData.get("response");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onDccRatesResponse ", LogLevel.LEVEL_INFO);
                            saleListener.onRequestDccSelection(dccRateResponse);
                        } else if (eventType.equals(EventTypeEnum.SIGNATURE_REQUIRED)) {
                            // No event data is read here; the object is created inside the loop,
                            // so each listener gets its own new CoreSignature.
                            CoreSignature signature = new CoreSignature();
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onSignatureRequired ", LogLevel.LEVEL_INFO);
                            saleListener.onSignatureRequired(signature);
                        } else if (eventType.equals(EventTypeEnum.REQUEST_AMOUNT)) {
                            CoreSale sale = (CoreSale) eventData.get("coreSale");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onRequestSetAmount ", LogLevel.LEVEL_INFO);
                            saleListener.onRequestSetAmount(sale);
                        } else if (eventType.equals(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT)) {
                            // The amount and cash-back prompts read the same 'coreSale' key and
                            // differ only in which callback they call.
                            CoreSale sale = (CoreSale) eventData.get("coreSale");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onRequestCashBackSetAmount ", LogLevel.LEVEL_INFO);
                            saleListener.onRequestCashBackSetAmount(sale);
                        } else if (eventType.equals(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED)) {
                            CoreLoyaltyCardData loyaltyCardData = (CoreLoyaltyCardData) eventData.get("coreLoyaltyCardData");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onLoyaltyCardDataRetrieved ", LogLevel.LEVEL_INFO);
                            saleListener.onLoyaltyCardDataRetrieved(loyaltyCardData);
                        } else if (eventType.equals(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED)) {
                            // Gift card events need two keys, the data map and the sale, which are
                            // handed over together in one call.
                            HashMap giftCardData = (HashMap) eventData.get("giftCardData");
                            CoreSale sale = (CoreSale) eventData.get("coreSale");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onGiftCardDataReturned ", LogLevel.LEVEL_INFO);
                            saleListener.onGiftCardDataReturned(giftCardData, sale);
                        } else if (eventType.equals(EventTypeEnum.OFFLINE_TRANSACTION)) {
                            TerminalBase terminal = (TerminalBase) eventData.get("coreTerminal");
                            // the event must carry its terminal
                            Objects.requireNonNull(terminal);
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener OnOfflineSaleRequest ", LogLevel.LEVEL_INFO);
                            // As with SALE_RETRIEVED, the terminal is required before the sale is
                            // read from 'offlineRequest' and passed on.
                            CoreSale offlineRequest = (CoreSale) eventData.get("offlineRequest");
                            saleListener.onOfflineSaleRequest(offlineRequest);
                        } else if (eventType.equals(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED)) {
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onBalanceInquiryRetrieved ", LogLevel.LEVEL_INFO);
                            CoreResponse balanceInquiryResponse = (CoreResponse) eventData.get("balanceInquiryResponse");
                            saleListener.onBalanceInquiryRetrieved(balanceInquiryResponse);
                        } else if (eventType.equals(EventTypeEnum.REQUEST_PIN)) {
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onRequestPin ", LogLevel.LEVEL_INFO);
                            RequestPinType pinType = (RequestPinType) eventData.get("pinType");
                            saleListener.onRequestPin(pinType);
                        } else if (eventType.equals(EventTypeEnum.REQUEST_EXPIRY_DATE)) {
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onRequestExpiryDate ", LogLevel.LEVEL_INFO);
                            saleListener.onRequestExpiryDate();
                        } else if (eventType.equals(EventTypeEnum.REQUEST_MANUAL_ENTRY)) {
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onRequestManualEntry ", LogLevel.LEVEL_INFO);
                            // Manual entry passes an entry type and a String from 'data'; either
                            // arrives as null if its key is missing.
                            RequestManualEntryType type = (RequestManualEntryType) eventData.get("type");
                            String data = (String) eventData.get("data");
                            saleListener.onRequestManualEntry(type, data);
                        } else if (eventType.equals(EventTypeEnum.REQUEST_CVV)) {
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISaleListener onRequestCVV ", LogLevel.LEVEL_INFO);
                            saleListener.onRequestCVV();
                        } else if (eventType.equals(EventTypeEnum.ERROR_SALE)) {
                            dispatchError(event, saleListener);
                        }
                    }
                    if (listener instanceof CoreAPISecureCardListener) {
                        CoreAPISecureCardListener secureCardListener = (CoreAPISecureCardListener) listener;
                        if (eventType.equals(EventTypeEnum.SECURECARD_RESPONSE)) {
                            CoreSecureCardResponse secureCardResponse = (CoreSecureCardResponse) eventData.get("secureCardResponse");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISecureCardListener onSecureCardResponse ", LogLevel.LEVEL_INFO);
                            secureCardListener.onSecureCardResponse(secureCardResponse);
                        } else if (eventType.equals(EventTypeEnum.ERROR_SECURE_CARD)) {
                            dispatchError(event, secureCardListener);
                        }
                    }
                    if (listener instanceof CoreAPISettingsListener) {
                        CoreAPISettingsListener settingsListener = (CoreAPISettingsListener) listener;
                        if (eventType.equals(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED)) {
                            CoreSettings coreSettings = (CoreSettings) eventData.get("settings");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPISettingsListener onSettingsRetrieved ", LogLevel.LEVEL_INFO);
                            settingsListener.onSettingsRetrieved(coreSettings);
                        } else if (eventType.equals(EventTypeEnum.ERROR_SETTINGS)) {
                            dispatchError(event, settingsListener);
                        }
                    }
                    if (listener instanceof CoreAPIReversalListener) {
                        CoreAPIReversalListener reversalListener = (CoreAPIReversalListener) listener;
                        // The 'isPluginRequest' flag is read for every event, but it only gates
                        // the reversal types below.
                        Boolean isDccRequest = null;
                        if (eventData.containsKey("isPluginRequest")) {
                            isDccRequest = (Boolean) eventData.get("isPluginRequest");
                        }

                        // Reversal events are skipped for this listener only when
                        // 'isPluginRequest' is present and true. An absent key, a key mapped to
                        // null, or false all let them through. For example,
                        // TRANSACTION_REVERSAL_RETRIEVED with isPluginRequest=true calls nothing,
                        // and with no such key it calls onReversalRetrieved. A non-Boolean value
                        // throws ClassCastException at the cast above.
                        if (isDccRequest == null || !isDccRequest) {
                            if (eventType.equals(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED)) {
                                CoreResponse reversal = (CoreResponse) eventData.get("reversal");
                                AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIReversalListener onReversalRetrieved ", LogLevel.LEVEL_INFO);
                                reversalListener.onReversalRetrieved(reversal);
                            } else if (eventType.equals(EventTypeEnum.ERROR_REVERSAL)) {
                                dispatchError(event, reversalListener);
                            }
                        }
                    }
                    if (listener instanceof CoreAPIRefundListener) {
                        CoreAPIRefundListener refundListener = (CoreAPIRefundListener) listener;
                        if (eventType.equals(EventTypeEnum.REFUND_RETRIEVED)) {
                            // Refund results use the 'response' key name, as sale events do; the
                            // event type, not the key, decides which callback runs.
                            CoreResponse refundResponse = (CoreResponse) eventData.get("response");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIRefundListener onRefundResponse ", LogLevel.LEVEL_INFO);
                            refundListener.onRefundResponse(refundResponse);
                        } else if (eventType.equals(EventTypeEnum.ERROR_REFUND)) {
                            dispatchError(event, refundListener);
                        }
                    }
                    if (listener instanceof CoreAPIUpdateListener) {
                        CoreAPIUpdateListener updateListener = (CoreAPIUpdateListener) listener;
                        if (eventType.equals(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED)) {
                            CoreResponse updateResponse = (CoreResponse) eventData.get("updateResponse");
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIUpdateListener updateResponse ", LogLevel.LEVEL_INFO);
                            updateListener.onRequestUpdateResponse(updateResponse);
                        } else if (eventType.equals(EventTypeEnum.ERROR_UPDATE)) {
                            dispatchError(event, updateListener);
                        }
                    }
                    if (listener instanceof CoreAPIMessageListener) {
                        CoreAPIMessageListener messageListener = (CoreAPIMessageListener) listener;
                        if (eventType.equals(EventTypeEnum.USER_MESSAGES)) {
                            CoreMessage message = (CoreMessage) eventData.get("message");
                            // The message must be non-null, because toString is called on it for
                            // the log before the callback.
                            AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIMessageListener onMessage " + message.toString(), LogLevel.LEVEL_INFO);
                            messageListener.onMessage(message);
                        }
                    }
                }
            }
        } else {
            // Reached only for a type never passed to addListener, since emptied lists stay in the
            // map.
            AdminLogger.getInstance().log("AdminListenerBase:  LISTENER NOT REGISTERED", LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Shared error path for the eight error types named in the guard; for any other type it
     * returns without calling the listener. It is static and uses only the event and listener
     * passed in.
     */
    public static void dispatchError(Event event, CoreAPIErrorListener listener) {
        if (!event.type.equals(EventTypeEnum.ERROR_SALE) && !event.type.equals(EventTypeEnum.ERROR_REFUND) && !event.type.equals(EventTypeEnum.ERROR_SETTINGS) && !event.type.equals(EventTypeEnum.ERROR_UPDATE) && !event.type.equals(EventTypeEnum.ERROR_SECURE_CARD) && !event.type.equals(EventTypeEnum.ERROR_REVERSAL) && !event.type.equals(EventTypeEnum.ERROR_REPORTING) && !event.type.equals(EventTypeEnum.ERROR_DEVICE_SETTINGS)) {
            return;
        }

        HashMap eventData = event.data;
        // The 'error' value must be a CoreError or absent; any other type throws
        // ClassCastException here.
        CoreError errorCode = (CoreError) eventData.get("error");
        String errorMessage = "";
        if (eventData.containsKey("message") && (eventData.get("message") instanceof String)) {
            errorMessage = (String) eventData.get("message");
        }

        // A missing code becomes ERROR_UNKNOWN before logging, so this path never hands onError a
        // null code. For example, data holding only a message "x" yields onError(ERROR_UNKNOWN,
        // "x"), and empty data yields onError(ERROR_UNKNOWN, "").
        if (errorCode == null) {
            errorCode = CoreError.ERROR_UNKNOWN;
        }

        AdminLogger.getInstance().log("AdminListenerBase:  CoreAPIListener onError " + errorCode.toString() + " " + errorMessage, LogLevel.LEVEL_ERROR);
        listener.onError(errorCode, errorMessage);
    }

    /**
     * Adds the listener to the seven reporting types. The parameter is typed as CoreAPIListener,
     * but onEvent only calls reporting methods if the object also implements
     * CoreAPIReportingListener.
     */
    public final void registerReportingListener(CoreAPIListener baseListener) {
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIReportingListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, baseListener);
        addListener(EventTypeEnum.TRANSACTION_RETRIEVED, baseListener);
        addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, baseListener);
        addListener(EventTypeEnum.ERROR_REPORTING, baseListener);
        addListener(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, baseListener);
        addListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, baseListener);
        addListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, baseListener);
    }

    /**
     * Adds the listener to the fifteen sale-flow types, including the amount, cash-back, PIN, CVV,
     * expiry and manual entry prompts. Callbacks follow only if the object implements
     * CoreAPISaleListener. Calling this twice leaves one entry per type, moved to the end of each
     * list.
     */
    public final void registerSaleListener(CoreAPIListener baseListener) {
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPISaleListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTION_FINISHED, baseListener);
        addListener(EventTypeEnum.REQUEST_DCC_SELECTION, baseListener);
        addListener(EventTypeEnum.SALE_RETRIEVED, baseListener);
        addListener(EventTypeEnum.SIGNATURE_REQUIRED, baseListener);
        addListener(EventTypeEnum.REQUEST_AMOUNT, baseListener);
        addListener(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, baseListener);
        addListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, baseListener);
        addListener(EventTypeEnum.OFFLINE_TRANSACTION, baseListener);
        addListener(EventTypeEnum.ERROR_SALE, baseListener);
        addListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, baseListener);
        addListener(EventTypeEnum.REQUEST_PIN, baseListener);
        addListener(EventTypeEnum.REQUEST_EXPIRY_DATE, baseListener);
        addListener(EventTypeEnum.REQUEST_CVV, baseListener);
        addListener(EventTypeEnum.REQUEST_MANUAL_ENTRY, baseListener);
        addListener(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, baseListener);
    }

    /**
     * Subscribes to the refund result and its error type, so one object handles both outcomes; the
     * error reaches onError through dispatchError.
     */
    public final void registerRefundListener(CoreAPIRefundListener refundListener) {
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIRefundListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.REFUND_RETRIEVED, refundListener);
        addListener(EventTypeEnum.ERROR_REFUND, refundListener);
    }

    /**
     * Settings results arrive as a CoreSettings under the 'settings' key, and errors go through
     * dispatchError.
     */
    public final void registerSettingsListener(CoreAPISettingsListener settingsListener) {
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPISettingsListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, settingsListener);
        addListener(EventTypeEnum.ERROR_SETTINGS, settingsListener);
    }

    /**
     * Update results arrive as a CoreResponse under 'updateResponse', and errors go through
     * dispatchError.
     */
    public final void registerUpdateListener(CoreAPIUpdateListener updateListener) {
        AdminLogger.getInstance().log("AdminListenerBase:  registerCoreAPIUpdateListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, updateListener);
        addListener(EventTypeEnum.ERROR_UPDATE, updateListener);
    }

    /**
     * Removes the listener from every type registerReportingListener adds it to.
     */
    public final void unregisterReportingListener(CoreAPIReportingListener reportingListener) {
        // Each removal is independent, so a listener present for only some of these types is
        // removed from those, and the other calls are no-ops.
        removeListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, reportingListener);
        removeListener(EventTypeEnum.TRANSACTION_RETRIEVED, reportingListener);
        removeListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, reportingListener);
        removeListener(EventTypeEnum.ERROR_REPORTING, reportingListener);
        removeListener(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, reportingListener);
        removeListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, reportingListener);
        removeListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, reportingListener);
    }

    /**
     * Removes the listener from every type registerSaleListener adds it to.
     */
    public final void unregisterSaleListener(CoreAPISaleListener saleListener) {
        // Removal leaves the emptied lists in the map, so later events of these types log a count
        // of 0 rather than LISTENER NOT REGISTERED.
        removeListener(EventTypeEnum.TRANSACTION_FINISHED, saleListener);
        removeListener(EventTypeEnum.REQUEST_DCC_SELECTION, saleListener);
        removeListener(EventTypeEnum.SALE_RETRIEVED, saleListener);
        removeListener(EventTypeEnum.SIGNATURE_REQUIRED, saleListener);
        removeListener(EventTypeEnum.REQUEST_AMOUNT, saleListener);
        removeListener(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, saleListener);
        removeListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, saleListener);
        removeListener(EventTypeEnum.OFFLINE_TRANSACTION, saleListener);
        removeListener(EventTypeEnum.ERROR_SALE, saleListener);
        removeListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, saleListener);
        removeListener(EventTypeEnum.REQUEST_PIN, saleListener);
        removeListener(EventTypeEnum.REQUEST_EXPIRY_DATE, saleListener);
        removeListener(EventTypeEnum.REQUEST_CVV, saleListener);
        removeListener(EventTypeEnum.REQUEST_MANUAL_ENTRY, saleListener);
        removeListener(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, saleListener);
    }

    /**
     * Removes by equals from both refund types; a listener that was never added changes nothing.
     */
    public final void unregisterRefundListener(CoreAPIRefundListener refundListener) {
        removeListener(EventTypeEnum.REFUND_RETRIEVED, refundListener);
        removeListener(EventTypeEnum.ERROR_REFUND, refundListener);
    }

    /**
     * Mirrors registerSettingsListener, removing the listener from the same two types.
     */
    public final void unregisterSettingsListener(CoreAPISettingsListener settingsListener) {
        removeListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, settingsListener);
        removeListener(EventTypeEnum.ERROR_SETTINGS, settingsListener);
    }

    /**
     * Mirrors registerUpdateListener, removing the listener from the same two types.
     */
    public final void unregisterUpdateListener(CoreAPIUpdateListener updateListener) {
        removeListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, updateListener);
        removeListener(EventTypeEnum.ERROR_UPDATE, updateListener);
    }
}
