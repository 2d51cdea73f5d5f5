/*
 * Routes each incoming event to the terminal connector by its type, using an if-else chain on the
 * event type. Settings results reconfigure the connector and may re-dispatch the parsed settings.
 * Connect and disconnect events flip a flag that is only consulted on cancellation. Most
 * completion, error and polling events end in a disconnect call. Types with no branch are ignored.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreSettings;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.HashMap;

/**
 * The TerminalListener class listens for administrator and transaction events
 * and forwards them to the TerminalConnector.
 */
class TerminalListener extends EventListener {
    /**
     * In the settings branch this is cast to TerminalBase, so a connector of any other type throws
     * ClassCastException there.
     */
    public final TerminalConnector connector;
    /**
     * Starts false and changes only on DEVICE_CONNECTED and DEVICE_DISCONNECTED events.
     */
    public boolean connected;

    /**
     * TerminalListener Constructor
     */
    public TerminalListener(TerminalConnector connector) {
        this.connector = connector;
    }

    /**
     * Listen for administrator and transaction events and act on them
     */
    @Override
    public final void onEvent(Event event) {
        // Only the first matching branch runs; a null event type throws NullPointerException at
        // the first equals call.
        EventTypeEnum type = event.type;
        HashMap map = event.data;
        //Terminal Settings Results received
        if (type.equals(EventTypeEnum.SETTINGS_RETRIEVED)) {
            // When both keys are present, terminalConfiguration wins and the update-response
            // message is not sent.
            if (map.containsKey("terminalConfiguration")) {
                CoreSettings coreSettings = (CoreSettings) map.get("terminalConfiguration");
                connector.configure(coreSettings);
                // An absent flag or false configures and dispatches SETTINGS_RETRIEVED_AND_PARSED;
                // true only configures. A key present with a null value fails on unboxing.
                if (!map.containsKey("terminalHasBeenUpdated") || !((Boolean) map.get("terminalHasBeenUpdated"))) {
                    ((TerminalBase) connector).dispatchObjectEvent(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, "settings", coreSettings);
                }
            } else if (map.containsKey("terminalUpdateResponse")) {
                ((TerminalBase) connector).dispatchObjectEvent(EventTypeEnum.USER_MESSAGES, "message", CoreMessage.SETTINGS_UPDATE_SUCCESSFUL);
            }
        } else if (type.equals(EventTypeEnum.DEVICE_SETTINGS_RETRIEVED)) {
            if (map.containsKey("coreSettings")) {
                CoreSettings settings = (CoreSettings) map.get("coreSettings");
                // The retrieved device settings are applied to the connector before it disconnects.
                connector.configure(settings);
                connector.disconnect();
            } //Device Connected
        } else if (type.equals(EventTypeEnum.DEVICE_CONNECTED)) {
            connected = true;
        } //Device Disconnected
        else if (type.equals(EventTypeEnum.DEVICE_DISCONNECTED)) {
            connected = false;
        } //Transaction Cancelled
        else if (type.equals(EventTypeEnum.CANCEL_TRANSACTION)) {
            // A cancel that arrives before any DEVICE_CONNECTED, or after DEVICE_DISCONNECTED, is
            // ignored.
            if (connected) {
                connector.disconnect();
            }
        } //Sale Finished
        else if (type.equals(EventTypeEnum.SALE_RETRIEVED)) {
            connector.disconnect();
        } //DCC Finished
        else if (type.equals(EventTypeEnum.DCC_INQUIRY_RETRIEVED)) {
            connector.disconnect();
        } //Reversal Finished
        else if (type.equals(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED)) {
            // With no isPluginRequest key, or a true value, the listener disconnects; only an
            // explicit false skips the disconnect.
            Boolean connEvent = null;
            if (map.containsKey("isPluginRequest"))
                connEvent = (Boolean) map.get("isPluginRequest");
            if (connEvent == null || connEvent) {
                connector.disconnect();
            }
        } //Any Error
        else if (type.equals(EventTypeEnum.ERROR_SALE)
                || type.equals(EventTypeEnum.ERROR_REFUND)
                || type.equals(EventTypeEnum.ERROR_SETTINGS)
                || type.equals(EventTypeEnum.ERROR_DEVICE_SETTINGS)
                || type.equals(EventTypeEnum.ERROR_UPDATE)
                || type.equals(EventTypeEnum.ERROR_SECURE_CARD)
                || type.equals(EventTypeEnum.ERROR_REVERSAL)
                || type.equals(EventTypeEnum.ERROR_REPORTING)) {
            connector.disconnect();
        } //Print Receipt
        else if (type.equals(EventTypeEnum.PRINT_RECEIPT)) {
            // A print receipt event ends the session with a disconnect.
            connector.disconnect();
        } //When the device is initializing
        else if (type.equals(EventTypeEnum.DEVICE_INIT)) {
            // The whole map, including its "device" entry, is passed on; a missing key yields a
            // null device.
            connector.handleDeviceEvent((DeviceEnum) map.get("device"), map);
        } else if (type.equals(EventTypeEnum.REQUEST_CARD)) {
            connector.disconnect();
        } //Terminal Offline
        else if (type.equals(EventTypeEnum.TERMINAL_OFFLINE)) {
            connector.disconnect();
        } //Refund completed
        else if (type.equals(EventTypeEnum.REFUND_TRANSACTION_FINISHED)) {
            connector.disconnect();
        } else if (type.equals(EventTypeEnum.TOGGLE_POLLING)) {
            connector.disconnect();
        }  else if (type.equals(EventTypeEnum.CONTINUE_POLLING)) {
            connector.disconnect();
        }
    }
}
