/*
 * Implements every CoreAPIListener callback as a quiet handler: when the trace flag is set, each
 * callback passes its arguments to Logger, and when it is clear nothing is logged. The flag is
 * fixed by the chosen constructor and read by every logging callback, so one instance either
 * traces all events or none. Three callbacks, onGiftCardDataReturned, onRequestCVV and
 * onTransactionRetrieved, have empty bodies and stay silent even with tracing on. Because no
 * callback does more than log, extending this class leaves any callback that is not overridden
 * inert.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import com.dorvarex.android.sdk.Logger;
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
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;

import java.util.ArrayList;
import java.util.HashMap;

public class EmptyWorldnetCoreApiListener implements CoreAPIListener
{
    /**
     * Package-private and not final, so code in the same package can switch tracing after
     * construction; false means every callback skips logging.
     */
    boolean trace = false;


    /**
     * Leaves trace at its default false, so the instance logs nothing.
     */
    public EmptyWorldnetCoreApiListener()
    {
    }


    /**
     * Passing true makes every non-empty callback log its arguments through Logger.
     */
    public EmptyWorldnetCoreApiListener(boolean shouldTrace)
    {
        this.trace = shouldTrace;
    }


    @Override
    public void onAutoConfigProgressUpdate(String message)
    {
        if (trace) Logger.eventWithParams(message);
    }


    @Override
    public void onBalanceInquiryRetrieved(CoreResponse result)
    {
        // toJson() is evaluated only inside the trace branch, so a null result raises
        // NullPointerException only when tracing is on; with tracing off the argument is never
        // touched.
        if (trace) Logger.eventWithParams(result.toJson());
    }


    @Override
    public void onButtonPressed(Button theButton)
    {
        if (trace) Logger.eventWithParams(theButton);
    }


    @Override
    public void onClosedBatchTransactionsResponse(CoreTransactions result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onClosedBatchesSummaryResponse(CoreClosedBatchesDataResponse result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onDeviceConnected(DeviceEnum deviceType, HashMap<String, String> deviceProperties)
    {
        // The device type and the whole property map are handed to Logger together in one call.
        if (trace) Logger.eventWithParams(deviceType, deviceProperties);
    }


    @Override
    public void onDeviceConnectionError ()
    {
        // This callback carries no arguments, so tracing records only that the method was called.
        if (trace) Logger.traceMethodCall();
    }


    @Override
    public void onDeviceDisconnected (DeviceEnum deviceType)
    {
        if (trace) Logger.eventWithParams(deviceType);
    }


    @Override
    public void onDeviceError (CoreDeviceError errorType, String details)
    {
        if (trace) Logger.eventWithParams(errorType, details);
    }


    @Override
    public void onDeviceInfoReturned (HashMap<String, String> deviceProperties)
    {
        if (trace) Logger.eventWithParams(deviceProperties);
    }


    /**
     * Empty body: the gift card data and the sale are ignored, and nothing is logged even when
     * trace is true.
     */
    @Override
    public void onGiftCardDataReturned(HashMap<String, String> responseData, CoreSale coreSale)
    {
    }


    @Override
    public void onError(CoreError error, String message)
    {
        if (trace) Logger.eventWithParams(error, message);

    }


    @Override
    public void onLogMessage(String logMessage, LogLevel logLevel)
    {
        // Forwards the core's own log message and its level to Logger only when tracing; otherwise
        // the core's log output is discarded here.
        if (trace) Logger.eventWithParams(logMessage, logLevel);
    }


    @Override
    public void onLoyaltyCardDataRetrieved(CoreLoyaltyCardData result)
    {
        // Logs just the callback name; the loyalty card data itself is not passed to Logger.
        if (trace) Logger.trace("onLoyaltyCardDataRetrieved");
    }


    @Override
    public void onMessage (CoreMessage message)
    {
        if (trace) Logger.eventWithParams(message);
    }


    @Override
    public void onOfflineSaleRequest(CoreSale coreSale)
    {
        if (trace) Logger.eventWithParams(coreSale);
    }


    @Override
    public void onRefundResponse(CoreResponse result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onRequestCashBackSetAmount(CoreSale coresale)
    {
        if (trace) Logger.eventWithParams(coresale);
    }


    @Override
    public void onRequestCloseBatchResponse(CoreCloseBatchResponse coreCloseBatchResponse)
    {
        if (trace) Logger.eventWithParams(coreCloseBatchResponse);
    }


    /**
     * Empty body with no trace, unlike its sibling onRequestExpiryDate.
     */
    @Override
    public void onRequestCVV()
    {
    }


    @Override
    public void onRequestDccSelection(CoreDccInquiryResponse dcc)
    {
        if (trace) Logger.eventWithParams(dcc);
    }


    @Override
    public void onRequestExpiryDate()
    {
        // Traces an empty message, so the log entry shows the call but carries no text.
        if (trace) Logger.trace("");
    }


    @Override
    public void onRequestManualEntry (RequestManualEntryType manualEntryType, String manualEntryCardNumberOnly)
    {
        if (trace) Logger.eventWithParams(manualEntryType, manualEntryCardNumberOnly);
    }


    @Override
    public void onRequestPin(RequestPinType pinType)
    {
        if (trace) Logger.eventWithParams(pinType);
    }


    @Override
    public void onRequestSetAmount(CoreSale coresale)
    {
        if (trace) Logger.eventWithParams(coresale);
    }


    @Override
    public void onRequestUpdateResponse(CoreResponse result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onReversalRetrieved(CoreResponse result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onSaleResponse(CoreSaleResponse result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onSecureCardResponse(CoreSecureCardResponse result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onSelectApplication (ArrayList<String> applicationList)
    {
        if (trace) Logger.eventWithParams(applicationList);
    }


    @Override
    public void onSelectBTDevice (ArrayList<Object> availableDevices)
    {
        if (trace) Logger.eventWithParams(availableDevices);
    }


    @Override
    public void onSelectSerialPort (ArrayList<String> availableDevices)
    {
        if (trace) Logger.eventWithParams(availableDevices);
    }


    @Override
    public void onSettingsRetrieved(CoreSettings result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onSignatureRequired(CoreSignature coreSignature)
    {
        if (trace) Logger.eventWithParams(coreSignature);
    }


    @Override
    public void onTransactionListResponse(CoreTransactions result)
    {
        if (trace) Logger.eventWithParams(result);
    }


    @Override
    public void onTransactionReportRetrieved(CoreTransactionReports result)
    {
        // As with onBalanceInquiryRetrieved, toJson() runs only when tracing, so a null report
        // fails only in that case.
        if (trace) Logger.eventWithParams(result.toJson());
    }


    /**
     * Empty body: the retrieved response is dropped without logging.
     */
    @Override
    public void onTransactionRetrieved(CoreResponse response)
    {

    }
}
