/*
 * Callback contract, extending the error listener, that drives a sale from the caller's side. Some
 * methods deliver results, such as the sale response, the balance inquiry, and gift card and
 * loyalty data. Others ask the caller for input during the flow: an amount or cash back amount, a
 * PIN, manual card entry, a CVV, an expiry date, a signature, offline sale handling and DCC
 * selection.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreLoyaltyCardData;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;

import java.util.HashMap;

public interface CoreAPISaleListener extends CoreAPIErrorListener
{
    void onSignatureRequired(CoreSignature coreSignature);

    void onRequestSetAmount(CoreSale coreSale);

    void onRequestCashBackSetAmount(CoreSale coreSale);

    void onOfflineSaleRequest(CoreSale coreSale);

    void onRequestPin(RequestPinType pinType);

    void onSaleResponse(CoreSaleResponse coreResponse);

    void onBalanceInquiryRetrieved(CoreResponse coreResponse);

    void onRequestManualEntry(RequestManualEntryType cardDataType, String cardNumber);

    void onRequestCVV();

    void onRequestExpiryDate();

    void onGiftCardDataReturned(HashMap<String, String> deviceInfo, CoreSale sale);

    void onLoyaltyCardDataRetrieved(CoreLoyaltyCardData loyaltyData);

    void onRequestDccSelection(CoreDccInquiryResponse dccInquiryResponse);
}
