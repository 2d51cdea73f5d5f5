/*
 * Implements CoreAPIListener so that an unexpected callback fails loudly: each callback a subclass
 * does not override logs its arguments to a LogStream and throws ShouldntHappenException. Most
 * callbacks build the exception through LogAndHashHelpers.logAndCreateShouldntHappen, passing
 * their arguments in an Object array, while onDeviceConnectionError, onLogMessage,
 * onLoyaltyCardDataRetrieved and onRequestExpiryDate log directly and throw a new
 * ShouldntHappenException. onGiftCardDataReturned, onRequestCVV and onTransactionRetrieved are
 * empty, so those three are ignored rather than treated as errors. The exception is thrown inside
 * the callback, so it propagates into whatever invoked the listener.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.ShouldntHappenException;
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

import unnamed.LogAndHashHelpers;

public class WorldnetCoreApiListenerBase implements CoreAPIListener
{
    /**
     * Log target shared by every callback; set once by the constructor with type "endpoint" and a
     * context name that identifies this listener in the log.
     */
    private LogStream logStream;


    public WorldnetCoreApiListenerBase()
    {
        // Without a name the context is just the class name, so logs from separate instances
        // cannot be told apart by context.
        logStream = LogStream.withContext("WorldnetCoreApiListenerBase").withType("endpoint");
    }


    public WorldnetCoreApiListenerBase(String contextName)
    {
        // The context appends the given name, e.g. "Sale" gives
        // "WorldnetCoreApiListenerBase-Sale"; a null name gives the suffix "null" through string
        // concatenation.
        logStream = LogStream.withContext("WorldnetCoreApiListenerBase-" + contextName).withType("endpoint");
    }


    @Override
    public void onAutoConfigProgressUpdate(String message)
    {
        // The helper returns the exception instead of throwing it, so this throw is what ends the
        // callback and carries the exception to the caller.
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{message});
    }


    @Override
    public void onBalanceInquiryRetrieved(CoreResponse result)
    {
        // result.toJson() runs before the helper, so a null result throws NullPointerException
        // rather than ShouldntHappenException.
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result.toJson()});
    }


    @Override
    public void onButtonPressed(Button theButton)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{theButton});
    }


    @Override
    public void onClosedBatchTransactionsResponse(CoreTransactions result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onClosedBatchesSummaryResponse(CoreClosedBatchesDataResponse result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onDeviceConnected(DeviceEnum deviceType, HashMap<String, String> deviceProperties)
    {
        // Both arguments go into one Object array in parameter order, so the log shows the device
        // type before the property map.
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{deviceType, deviceProperties});
    }


    @Override
    public void onDeviceConnectionError ()
    {
        // There are no arguments to log, so only a bare event is recorded before throwing.
        logStream.event();
        throw new ShouldntHappenException();
    }


    @Override
    public void onDeviceDisconnected (DeviceEnum deviceType)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{deviceType});
    }


    @Override
    public void onDeviceError (CoreDeviceError errorType, String details)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{errorType, details});
    }


    @Override
    public void onDeviceInfoReturned (HashMap<String, String> deviceProperties)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{deviceProperties});
    }


    /**
     * Empty body: unlike most callbacks, gift card data does not throw here and is silently
     * dropped unless a subclass overrides it.
     */
    @Override
    public void onGiftCardDataReturned(HashMap<String, String> responseData, CoreSale coreSale)
    {

    }


    @Override
    public void onError(CoreError error, String message)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{error, message});
    }


    @Override
    public void onLogMessage(String logMessage, LogLevel logLevel)
    {
        // Only the message text is logged, always at debug; logLevel is not used. The throw then
        // follows, so any log line from the core becomes an exception unless this is overridden.
        logStream.debug(logMessage);
        throw new ShouldntHappenException();
    }


    @Override
    public void onLoyaltyCardDataRetrieved(CoreLoyaltyCardData result)
    {
        // Traces the call only; the loyalty card data is not logged.
        logStream.trace();
        throw new ShouldntHappenException();
    }


    @Override
    public void onMessage (CoreMessage message)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{message});
    }


    @Override
    public void onOfflineSaleRequest(CoreSale coreSale)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{coreSale});
    }


    @Override
    public void onRefundResponse(CoreResponse result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onRequestCashBackSetAmount(CoreSale coresale)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{coresale});
    }


    @Override
    public void onRequestCloseBatchResponse(CoreCloseBatchResponse coreCloseBatchResponse)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{coreCloseBatchResponse});
    }


    /**
     * Empty body, so a CVV request is ignored instead of raising ShouldntHappenException.
     */
    @Override
    public void onRequestCVV()
    {

    }


    @Override
    public void onRequestDccSelection(CoreDccInquiryResponse dcc)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{dcc});
    }


    @Override
    public void onRequestExpiryDate()
    {
        // Traces the call without arguments, then throws, unlike the empty onRequestCVV.
        logStream.trace();
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestManualEntry (RequestManualEntryType manualEntryType, String manualEntryCardNumberOnly)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{manualEntryType, manualEntryCardNumberOnly});
    }


    @Override
    public void onRequestPin(RequestPinType pinType)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{pinType});
    }


    @Override
    public void onRequestSetAmount(CoreSale coresale)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{coresale});
    }


    @Override
    public void onRequestUpdateResponse(CoreResponse result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onReversalRetrieved(CoreResponse result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onSaleResponse(CoreSaleResponse result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onSecureCardResponse(CoreSecureCardResponse result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onSelectApplication (ArrayList<String> applicationList)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{applicationList});
    }


    @Override
    public void onSelectBTDevice (ArrayList<Object> availableDevices)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{availableDevices});
    }


    @Override
    public void onSelectSerialPort (ArrayList<String> availableDevices)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{availableDevices});
    }


    @Override
    public void onSettingsRetrieved(CoreSettings result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onSignatureRequired(CoreSignature coreSignature)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{coreSignature});
    }


    @Override
    public void onTransactionListResponse(CoreTransactions result)
    {
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result});
    }


    @Override
    public void onTransactionReportRetrieved(CoreTransactionReports result)
    {
        // As in onBalanceInquiryRetrieved, toJson() is evaluated first, so a null report fails
        // with NullPointerException.
        throw LogAndHashHelpers.logAndCreateShouldntHappen(logStream, new Object[]{result.toJson()});
    }


    /**
     * Empty body: a retrieved transaction is accepted silently rather than treated as unexpected.
     */
    @Override
    public void onTransactionRetrieved(CoreResponse response)
    {

    }
}
