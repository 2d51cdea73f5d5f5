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


public class WorldnetCoreApiListenerBase implements CoreAPIListener
{
    private LogStream logStream;


    public WorldnetCoreApiListenerBase()
    {
        logStream = LogStream.withContext("WorldnetCoreApiListenerBase").withType("endpoint");
    }


    public WorldnetCoreApiListenerBase(String contextName)
    {
        logStream = LogStream.withContext("WorldnetCoreApiListenerBase-" + contextName).withType("endpoint");
    }


    @Override
    public void onAutoConfigProgressUpdate(String message)
    {
        logStream.eventWithParams(message);
        throw new ShouldntHappenException();
    }


    @Override
    public void onBalanceInquiryRetrieved(CoreResponse result)
    {
        logStream.eventWithParams(result.toJson());
        throw new ShouldntHappenException();
    }


    @Override
    public void onButtonPressed(Button theButton)
    {
        logStream.eventWithParams(theButton);
        throw new ShouldntHappenException();
    }


    @Override
    public void onClosedBatchTransactionsResponse(CoreTransactions result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onClosedBatchesSummaryResponse(CoreClosedBatchesDataResponse result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onDeviceConnected(DeviceEnum deviceType, HashMap<String, String> deviceProperties)
    {
        logStream.eventWithParams(deviceType, deviceProperties);
        throw new ShouldntHappenException();
    }


    @Override
    public void onDeviceConnectionError ()
    {
        logStream.event();
        throw new ShouldntHappenException();
    }


    @Override
    public void onDeviceDisconnected (DeviceEnum deviceType)
    {
        logStream.eventWithParams(deviceType);
        throw new ShouldntHappenException();
    }


    @Override
    public void onDeviceError (CoreDeviceError errorType, String details)
    {
        logStream.eventWithParams(errorType, details);
        throw new ShouldntHappenException();
    }


    @Override
    public void onDeviceInfoReturned (HashMap<String, String> deviceProperties)
    {
        logStream.eventWithParams(deviceProperties);
        throw new ShouldntHappenException();
    }


    @Override
    public void onGiftCardDataReturned(HashMap<String, String> responseData, CoreSale coreSale)
    {

    }


    @Override
    public void onError(CoreError error, String message)
    {
        logStream.eventWithParams(error, message);
        throw new ShouldntHappenException();
    }


    @Override
    public void onLogMessage(String logMessage, LogLevel logLevel)
    {
        logStream.debug(logMessage);
        throw new ShouldntHappenException();
    }


    @Override
    public void onLoyaltyCardDataRetrieved(CoreLoyaltyCardData result)
    {
        logStream.trace();
        throw new ShouldntHappenException();
    }


    @Override
    public void onMessage (CoreMessage message)
    {
        logStream.eventWithParams(message);
        throw new ShouldntHappenException();
    }


    @Override
    public void onOfflineSaleRequest(CoreSale coreSale)
    {
        logStream.eventWithParams(coreSale);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRefundResponse(CoreResponse result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestCashBackSetAmount(CoreSale coresale)
    {
        logStream.eventWithParams(coresale);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestCloseBatchResponse(CoreCloseBatchResponse coreCloseBatchResponse)
    {
        logStream.eventWithParams(coreCloseBatchResponse);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestCVV()
    {

    }


    @Override
    public void onRequestDccSelection(CoreDccInquiryResponse dcc)
    {
        logStream.eventWithParams(dcc);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestExpiryDate()
    {
        logStream.trace();
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestManualEntry (RequestManualEntryType manualEntryType, String manualEntryCardNumberOnly)
    {
        logStream.eventWithParams(manualEntryType, manualEntryCardNumberOnly);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestPin(RequestPinType pinType)
    {
        logStream.eventWithParams(pinType);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestSetAmount(CoreSale coresale)
    {
        logStream.eventWithParams(coresale);
        throw new ShouldntHappenException();
    }


    @Override
    public void onRequestUpdateResponse(CoreResponse result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onReversalRetrieved(CoreResponse result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSaleResponse(CoreSaleResponse result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSecureCardResponse(CoreSecureCardResponse result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSelectApplication (ArrayList<String> applicationList)
    {
        logStream.eventWithParams(applicationList);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSelectBTDevice (ArrayList<Object> availableDevices)
    {
        logStream.eventWithParams(availableDevices);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSelectSerialPort (ArrayList<String> availableDevices)
    {
        logStream.eventWithParams(availableDevices);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSettingsRetrieved(CoreSettings result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onSignatureRequired(CoreSignature coreSignature)
    {
        logStream.eventWithParams(coreSignature);
        throw new ShouldntHappenException();
    }


    @Override
    public void onTransactionListResponse(CoreTransactions result)
    {
        logStream.eventWithParams(result);
        throw new ShouldntHappenException();
    }


    @Override
    public void onTransactionReportRetrieved(CoreTransactionReports result)
    {
        logStream.eventWithParams(result.toJson());
        throw new ShouldntHappenException();
    }


    @Override
    public void onTransactionRetrieved(CoreResponse response)
    {

    }
}
