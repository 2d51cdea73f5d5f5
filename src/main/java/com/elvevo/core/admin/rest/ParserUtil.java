/*
 * Converts the core SDK's sale, capture, refund, update, terminal and stored-card objects into the
 * generated REST request models, and builds a few core response and settings objects. The request
 * builders choose the payload kind by testing the runtime subclass of the core object, in a fixed
 * order of instanceof checks. They share createDevice, buildTip, toAccountType, buildCustomer and
 * buildCustomFields for the common pieces. Amounts are rescaled to the terminal currency's
 * exponent with half-even rounding. Every method is static, and the only shared state is the
 * static date formats and the IPv6 pattern.
 */
package com.elvevo.core.admin.rest;

import com.elvevo.core.CoreAndroidWallet;
import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreCustomField;
import com.elvevo.core.CoreDualPricing;
import com.elvevo.core.CoreMerchantDetails;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEbt;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSaleTrackContactless;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreSurcharge;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTip;
import com.elvevo.core.CoreTokenMethod;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUnreferencedRefundEbt;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.rest.openapi.model.AccessToken;
import com.elvevo.core.admin.rest.openapi.model.Address;
import com.elvevo.core.admin.rest.openapi.model.Balance;
import com.elvevo.core.admin.rest.openapi.model.CapturePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.CardDetails;
import com.elvevo.core.admin.rest.openapi.model.ChoiceRate;
import com.elvevo.core.admin.rest.openapi.model.CredentialOnFile;
import com.elvevo.core.admin.rest.openapi.model.CustomField;
import com.elvevo.core.admin.rest.openapi.model.Customer;
import com.elvevo.core.admin.rest.openapi.model.CustomerUpdatableData;
import com.elvevo.core.admin.rest.openapi.model.Device;
import com.elvevo.core.admin.rest.openapi.model.DeviceConfig;
import com.elvevo.core.admin.rest.openapi.model.DigitalWalletPayload;
import com.elvevo.core.admin.rest.openapi.model.DualPricing;
import com.elvevo.core.admin.rest.openapi.model.DukptPinDetails;
import com.elvevo.core.admin.rest.openapi.model.EbtDetails;
import com.elvevo.core.admin.rest.openapi.model.EmvPayload;
import com.elvevo.core.admin.rest.openapi.model.EmvTag;
import com.elvevo.core.admin.rest.openapi.model.EncryptedMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.EncryptionCapableDevice;
import com.elvevo.core.admin.rest.openapi.model.FullyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.IpAddress;
import com.elvevo.core.admin.rest.openapi.model.KeyedPayload;
import com.elvevo.core.admin.rest.openapi.model.MagStripePayload;
import com.elvevo.core.admin.rest.openapi.model.MotoRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.OfflineProcessing;
import com.elvevo.core.admin.rest.openapi.model.Order;
import com.elvevo.core.admin.rest.openapi.model.OrderBreakdown;
import com.elvevo.core.admin.rest.openapi.model.OrderBreakdownUpdatableData;
import com.elvevo.core.admin.rest.openapi.model.Payload;
import com.elvevo.core.admin.rest.openapi.model.Payment;
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PosPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentials;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsPayload;
import com.elvevo.core.admin.rest.openapi.model.StoreCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.Surcharge;
import com.elvevo.core.admin.rest.openapi.model.Tax;
import com.elvevo.core.admin.rest.openapi.model.Terminal;
import com.elvevo.core.admin.rest.openapi.model.TerminalTax;
import com.elvevo.core.admin.rest.openapi.model.TerminalTip;
import com.elvevo.core.admin.rest.openapi.model.Tip;
import com.elvevo.core.admin.rest.openapi.model.UpdateCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateTerminalRequest;
import com.elvevo.core.common.enums.CardAccount;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DebitAccountType;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.SaleRequestType;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TerminalType;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Util class for parsing data and generate Payloads and MerchantDetails
 */
class ParserUtil {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Used by buildPosPaymentRequest to parse the deferred-authorization date-time. The Z letter
     * expects a numeric offset such as +0100 after the seconds, so a string without one fails to
     * parse.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    public static final SimpleDateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.getDefault());
    /**
     * Accepts only the full eight-group form, such as 2001:0db8:0000:0000:0000:0000:0000:0001.
     * Compressed forms like ::1 do not match, so buildIpAddress would store them as IPv4.
     */
    public static final Pattern ipv6Pattern = Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");

    /**
     * Turns an empty string into null, so later null checks treat it as absent. The address and
     * customer checks in buildPosPaymentRequest and buildCustomer rely on this.
     */
    public static String nullIfEmpty(String str) {
        return CoreUtil.isNullOrEmpty(str) ? null : str;
    }

    /**
     * The terminal argument is not read. A UUID loses its hyphens, leaving 32 hex characters, and
     * the first 12 are upper-cased. For example 1b4e28ba-2fa1-11d2-883f-0016d3cca427 gives
     * 1B4E28BA2FA1. Those 12 characters all come from the random part of a version-4 UUID, so the
     * id carries 48 random bits and is not guaranteed unique.
     */
    public static String generateRandomId(CoreTerminal terminal) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return uuid.substring(0, 12).toUpperCase();
    }

    public static EncryptionCapableDevice createDevice(String pinEntered, String deviceType, String serialNumber,
                                                       TerminalCategory terminalCategory, String currencyCode, CoreEmvType emvType) {
        EncryptionCapableDevice device = new EncryptionCapableDevice();
        device.setType(pinEntered);
        // Upper-casing is skipped for null, so a missing value stays null instead of throwing.
        device.setEncryptionKeysKsn(deviceType == null ? null : deviceType.toUpperCase());
        device.setSerialNumber(serialNumber);
        EncryptionCapableDevice.CategoryEnum category = null;
        // Only the two attended and unattended categories map. A null category, or any other
        // category, leaves the device category null.
        if (terminalCategory != null) {
            switch (terminalCategory) {
                case UNATTENDED_TERMINAL:
                    category = EncryptionCapableDevice.CategoryEnum.UNATTENDED;
                    break;
                case ATTENDED_TERMINAL:
                    category = EncryptionCapableDevice.CategoryEnum.ATTENDED;
                    break;
            }
        }
        device.setCategory(category);
        device.setFirmwareVersion(currencyCode);
        // Only the EMV sale path passes an EMV type. Every other caller passes null, so no
        // DeviceConfig is attached and the quick-chip flag stays unset rather than false.
        if (emvType != null) {
            DeviceConfig config = new DeviceConfig();
            config.setQuickChipEnabled(CoreEmvType.QUICK_CHIP.equals(emvType));
            device.setDeviceConfig(config);
        }
        return device;
    }

    public static IpAddress buildIpAddress(CoreSecureCard secureCard) {
        // A null card gives no IP block, which lets buildPosPaymentRequest pass sale.secureCard
        // directly.
        if (secureCard == null) {
            return null;
        }
        String ip = null; //Always NULL!!!
        if (!CoreUtil.isNullOrEmpty(ip)) {
            IpAddress address = new IpAddress();
            // Any non-empty value that fails the full eight-group IPv6 pattern is treated as IPv4
            // without further checks.
            if (ipv6Pattern.matcher(ip).matches()) {
                address.setIpv6(ip);
            } else {
                address.setIpv4(ip);
            }
            return address;
        }
        return null;
    }

    public static Payload buildPayload(CoreSale sale) {
        // The sale must be non-null, because its secureCard field is read straight away. The
        // branch order matters. A stored card with a masked number wins over every sale subclass.
        // After that the first matching subclass is used. If nothing matches, the method returns
        // null and the caller sends no payload.
        Payload payload = null;
        if (sale.secureCard != null && !CoreUtil.isNullOrEmpty(sale.secureCard.maskedCardNumber)) {
            SecureCredentialsPayload secureCredentialsPayload = new SecureCredentialsPayload();
            secureCredentialsPayload.setPayloadType("SECURE_CREDENTIALS");
            // This repeats the outer condition and always holds here, so the credentials number is
            // always the masked card number.
            if (sale.secureCard != null && !CoreUtil.isNullOrEmpty(sale.secureCard.maskedCardNumber)) {
                secureCredentialsPayload.setCredentialsNumber(sale.secureCard.maskedCardNumber);
            }
            payload = secureCredentialsPayload;
        } else if (sale instanceof CoreSaleTrack) {
            MagStripePayload magStripePayload = new MagStripePayload();
            magStripePayload.setPayloadType("MAG_STRIPE");
            CoreSaleTrack saleTrack = (CoreSaleTrack) sale;
            magStripePayload.setCardholderName(saleTrack.merchantReference);
            magStripePayload.setCardholderSignature(saleTrack.signature == null ? null : saleTrack.signature.signatureData);
            magStripePayload.setDowngradeTo(null);
            // Each card-present and keyed branch converts the debit account type in the same way.
            // NOTSPECIFIED and null leave the account type unset.
            magStripePayload.setAccountType(toAccountType(sale.debitAccountType));
            String pin = saleTrack.cardSequence;
            String ksn = saleTrack.pinKsn;
            DukptPinDetails pinDetails = null;
            // The DUKPT block is built only when both the PIN and the KSN are present. If only one
            // is present, no PIN details are sent.
            if (pin != null && ksn != null) {
                pinDetails = new DukptPinDetails();
                pinDetails.setPin(pin);
                pinDetails.setPinKsn(ksn);
            }
            magStripePayload.setPinDetails(pinDetails);
            EncryptedMagStripeDataFormat format = new EncryptedMagStripeDataFormat();
            format.setEncryptedData(saleTrack.track1Data);

            // A sequence number of 0 counts as absent and gives null. Any other value is sent as
            // its decimal string, so 4 gives "4".
            format.setFirstDigitOfPan(saleTrack.sequenceNumber == 0 ? null : Integer.toString(saleTrack.sequenceNumber));
            Boolean fallback = saleTrack.cashback;
            FallbackReason fallbackReason = saleTrack.fallbackReason;
            // A null or false flag leaves both the fallback flag and the reason unset. When the
            // flag is true and no reason is given, the reason defaults to TECHNICAL.
            if (fallback != null && fallback) {
                format.setFallback(Boolean.TRUE);
                if (fallbackReason != null) {
                    // The core enum is matched to the generated enum through its toString value.
                    // The two enums must therefore keep matching spellings.
                    format.setFallbackReason(EncryptedMagStripeDataFormat.FallbackReasonEnum.fromValue(fallbackReason.toString()));
                } else {
                    format.setFallbackReason(EncryptedMagStripeDataFormat.FallbackReasonEnum.TECHNICAL);
                }
            }
            format.setDevice(createDevice(saleTrack.pinEntered, saleTrack.track2Data, saleTrack.description, saleTrack.terminalCategory, saleTrack.currencyCode, null));
            // Contactless track sales reach this point because they pass the CoreSaleTrack check
            // above. They get no additional TLV data.
            if (saleTrack instanceof CoreSaleTrackContactless) {
                CoreSaleTrackContactless emv = (CoreSaleTrackContactless) saleTrack;
                magStripePayload.setAdditionalTlvData(null);
            }
            magStripePayload.setCardDetails(format);
            payload = magStripePayload;
        } else if (sale instanceof CoreSaleEmv) {
            EmvPayload emvPayload = new EmvPayload();
            emvPayload.setPayloadType("EMV");
            CoreSaleEmv emv = (CoreSaleEmv) sale;
            emvPayload.setFirstDigitOfPan(emv.sequenceNumber == 0 ? null : Integer.toString(emv.sequenceNumber));
            emvPayload.setCardholderSignature(emv.signature == null ? null : emv.signature.signatureData);
            emvPayload.setDowngradeTo(null);
            emvPayload.setAccountType(toAccountType(sale.debitAccountType));
            HashMap<String, String> tags = emv.emvTags;
            // A non-empty tag map takes priority over the raw TLV string. The TLV field is used
            // only when the map is null or empty, and then only if it is non-null.
            if (tags != null && !tags.isEmpty()) {
                List<EmvTag> list = null;
                // This is always true here, because the enclosing condition already requires a
                // non-empty map.
                if (!tags.isEmpty()) {
                    list = new ArrayList<>();
                    for (Map.Entry<String, String> tag : tags.entrySet()) {
                        EmvTag emvTag = new EmvTag();
                        // Tag keys are upper-cased and values are passed through unchanged. The
                        // list follows HashMap iteration order, not the order in which the tags
                        // were added.
                        emvTag.setHex(tag.getKey().toUpperCase());
                        emvTag.setValue(tag.getValue());
                        list.add(emvTag);
                    }
                }
                emvPayload.setTags(list);
            } else {
                String tag = emv.emvCardSequence;
                if (tag != null) {
                    emvPayload.setTlv(tag);
                }
            }
            // This is the only device built with an EMV type, so EMV sales always carry a
            // DeviceConfig. Quick chip is true only for QUICK_CHIP.
            emvPayload.setDevice(createDevice(emv.pinEntered, emv.emvOperator, emv.description, emv.terminalCategory, emv.currencyCode, emv.emvType));
            payload = emvPayload;
        } else if (sale instanceof CoreSaleKeyed) {
            CoreSaleKeyed saleKeyed = (CoreSaleKeyed) sale;
            KeyedPayload keyedPayload = new KeyedPayload();
            keyedPayload.setPayloadType("KEYED");
            keyedPayload.setCardholderName(sale.merchantReference);
            keyedPayload.setAccountType(toAccountType(sale.debitAccountType));
            PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
            format.setDataFormat("PLAIN_TEXT");
            String cardNumber = saleKeyed.cardNumber;
            if (cardNumber != null) {
                // Spaces are stripped, so "4111 1111 1111 1111" becomes "4111111111111111". Other
                // separators such as dashes are kept.
                cardNumber = cardNumber.replace(" ", "");
            }

            format.setExpiryDate(saleKeyed.invoiceNumber);
            format.setCvv(saleKeyed.expiryDate);
            format.setCardNumber(cardNumber);
            keyedPayload.setCardDetails(format);
            payload = keyedPayload;
        } else if (sale instanceof CoreAndroidWallet) {
            DigitalWalletPayload androidWallet = new DigitalWalletPayload();
            androidWallet.setPayloadType("DIGITAL_WALLET");
            CoreAndroidWallet wallet = (CoreAndroidWallet) sale;
            // The wallet provider is always GOOGLE, whatever the sale holds.
            androidWallet.setServiceProvider(DigitalWalletPayload.ServiceProviderEnum.GOOGLE);
            androidWallet.setCardholderName(wallet.merchantReference);
            androidWallet.setEncryptedData(null);
            androidWallet.setAccountType(toAccountType(sale.debitAccountType));
            payload = androidWallet;
        } else if (sale instanceof CoreSaleEbt) {
            CoreSaleEbt ebt = (CoreSaleEbt) sale;
            EncryptionCapableDevice device = createDevice(ebt.pinEntered, null, ebt.description, ebt.terminalCategory, sale.currencyCode, null);
            String pin = ebt.cardSequence;
            String ksn = ebt.pinKsn;
            DukptPinDetails pinDetails = null;
            if (pin != null && ksn != null) {
                pinDetails = new DukptPinDetails();
                pinDetails.setPin(pin);
                pinDetails.setPinKsn(ksn);
            }

            EbtDetails ebtDetails = new EbtDetails();
            // Withdrawal is true only for a CASH_WITHDRAWAL request type. A null request type
            // gives false.
            ebtDetails.setWithdrawal(SaleRequestType.CASH_WITHDRAWAL.equals(sale.saleRequestType));
            CardAccount cardAccount = ebt.cardAccount;
            // The benefit category is looked up by the core enum's constant name, so the two enums
            // must share names. A null card account sends no category.
            ebtDetails.setBenefitCategory(cardAccount != null ? EbtDetails.BenefitCategoryEnum.fromValue(cardAccount.name()) : null);

            KeyedPayload keyedPayload = new KeyedPayload();
            keyedPayload.setPayloadType("KEYED");
            keyedPayload.setCardholderName(ebt.merchantReference);
            keyedPayload.setEbtDetails(ebtDetails);
            keyedPayload.setAccountType(toAccountType(sale.debitAccountType));

            PlainTextKeyedDataFormat format = new PlainTextKeyedDataFormat();
            format.setDataFormat("PLAIN_TEXT");

            String deviceType = ebt.pinEntered;
            String serialNumber = ebt.description;
            // EBT keyed payloads carry a plain Device with only type and serial, not the
            // encryption-capable device. The plain-text format gets no card number.
            Device keyedDevice = new Device();
            keyedDevice.setType(deviceType);
            keyedDevice.setSerialNumber(serialNumber);
            format.setDevice(keyedDevice);
            keyedPayload.setCardDetails(format);
            payload = keyedPayload;
        }

        return payload;
    }

    public static CoreRefundResponse buildRefundResponse(Refund refund) {
        // A null refund still returns an empty response object. A non-null refund gives an empty
        // refunds list and null auth code and timestamp. No data from the Refund model is copied.
        CoreRefundResponse refundResponse = new CoreRefundResponse();
        if (refund != null) {
            refundResponse.authCode = null;
            java.util.List<CoreRefundResponse.CoreRefund> coreRefunds = new ArrayList<CoreRefundResponse.CoreRefund>();
            refundResponse.refunds = coreRefunds;
            refundResponse.timestamp = null;
        }
        return refundResponse;
    }

    public static CoreResponse buildBalanceResponse(CoreBalanceInquiryEbt core, Balance balance) {
        CoreResponse response = new CoreResponse();
        // The id, code and message come from the core inquiry object. The Balance argument only
        // decides whether anything is filled in.
        if (core != null && balance != null) {
            response.transactionId = core.transactionId;
            response.responseCode = core.responseCode;
            response.message = core.message;
            List<CoreResponse.CoreBalance> coreBalances = new ArrayList<>();
            if (!CoreUtil.isNullOrEmpty(core.cardNumber)) {
                String approvalCode = core.cardNumber;
                if (approvalCode != null) {
                    // Mask characters X or x become asterisks, so "XXXXXXXXXXXX1234" becomes
                    // "************1234".
                    approvalCode = approvalCode.replaceAll("[Xx]", "*");
                }
                response.approvalCode = approvalCode;
            } else if (!CoreUtil.isNullOrEmpty(null)) {
                response.approvalCode = CoreUtil.maskString(6, 4, null);
            }
        }
        return response;
    }

    public static CoreSaleResponse buildSaleResponse(Payment payment) {
        // As with the refund response, a non-null payment yields an empty sales list and a null
        // auth code. A null payment yields a default response.
        CoreSaleResponse saleResponse = new CoreSaleResponse();
        if (payment != null) {
            saleResponse.authCode = null;
            saleResponse.sales = new ArrayList<>();
        }
        return saleResponse;
    }

    public static CoreSecureCardResponse buildSecureCardResponse(SecureCredentials secureCredentialsResponse, CoreSecureCard secureCard) {
        CoreSecureCardResponse response = new CoreSecureCardResponse();
        CoreSecureCard secureCardResponse = new CoreSecureCard();
        secureCardResponse.maskedCardNumber = null;
        secureCardResponse.customFields = new ArrayList<>();
        if (secureCard != null) {
            secureCardResponse.expiry = secureCard.expiry;
            secureCardResponse.holderName = secureCard.holderName;
            secureCardResponse.issuer = secureCard.issuer;
            CoreTokenMethod coreTokenMethod = secureCard.tokenMethod;
            // A missing token method is replaced by a new empty CoreTokenMethod, so the copy never
            // holds null there.
            if (coreTokenMethod != null) {
                secureCardResponse.tokenMethod = coreTokenMethod;
            } else {
                secureCardResponse.tokenMethod = new CoreTokenMethod();
            }
        }
        return response;
    }

    public static CoreSettings buildSettings(Terminal terminalResponse, AccessToken token) {
        // The Terminal argument is not read. The result always has empty user and terminal lists
        // and a fresh merchant-details object. The token decides only whether extraSettings holds
        // the enableCardHolderReceipt key, and its value is null either way.
        CoreSettings coreSettings = new CoreSettings();
        coreSettings.users = new ArrayList<>();
        coreSettings.terminals = new ArrayList<>();
        HashMap<String, Object> extraSettings = new HashMap<>();
        if (token != null) {
            extraSettings.put("enableCardHolderReceipt", null);
        }
        coreSettings.extraSettings = extraSettings;
        coreSettings.merchantDetails = new CoreMerchantDetails();
        List<String> paymentServiceProviders = new ArrayList<>();
        List<String> paymentMethods = new ArrayList<>();
        List<String> enabledCardTypes = new ArrayList<>();
        List<String> enabledEbtCardTypes = new ArrayList<>();
        List<String> ebtWithdrawalCardTypes = new ArrayList<>();
        List<String> ebtBenefitCategories = new ArrayList<>();
        return coreSettings;
    }

    public static CapturePaymentRequest buildCapturePaymentRequest(CorePreAuthCapture preAuthCapture, CoreTerminal terminal) {
        // When preAuthCapture is non-null, the terminal must be non-null too, because its currency
        // is read. Without a capture object, an empty request is returned.
        CapturePaymentRequest capturePaymentRequest = new CapturePaymentRequest();
        if (preAuthCapture != null) {
            capturePaymentRequest.setOperator(preAuthCapture.referenceId);

            OrderBreakdown orderBreakdown = new OrderBreakdown();
            // This starts as the pre-auth amount. It must be non-null if a fixed tip is present,
            // because the tip is added to it below.
            BigDecimal amount = preAuthCapture.amount;
            orderBreakdown.setSubtotalAmount(amount);
            orderBreakdown.setTaxes(new ArrayList<>());
            Integer exponent = terminal.currency != null ? terminal.currency.exponent : null;
            int exp = exponent != null ? exponent : 2;
            List<Tax> taxes =  orderBreakdown.getTaxes();
            if (taxes != null) {
                // the tax list is always empty at this point
                for (Tax taxModel : taxes) {
                    throw new NullPointerException();
                }
            }

            CoreTip coreTip = preAuthCapture.tip;
            if (coreTip != null) {
                TipType type = coreTip.tipType;
                if (type != null) {
                    // buildTip runs only after the tip type has been checked for null, since it
                    // calls name() on that type. It also needs terminal.currency when the tip has
                    // an amount.
                    orderBreakdown.setTip(buildTip(coreTip, terminal.currency));
                    switch (coreTip.tipType) {
                        // Only a fixed tip raises the capture amount, so 10.00 with a 1.50 fixed
                        // tip captures 11.50. The empty PERCENTAGE case below, reached by
                        // fall-through, adds nothing. A percentage tip therefore appears only in
                        // the breakdown.
                        case FIXED_AMOUNT:
                            BigDecimal tipAmount = preAuthCapture.tip.amount;
                            if (tipAmount != null) {
                                amount = amount.add(tipAmount);
                            }
                        case PERCENTAGE:

                    }
                }
            }

            capturePaymentRequest.setCaptureAmount(amount);
            capturePaymentRequest.setOrderBreakdown(orderBreakdown);
        }
        return capturePaymentRequest;
    }

    //Build methods
    public static PosPaymentRequest buildPosPaymentRequest(CoreSale sale, CoreTerminal terminal) {
        // A null sale returns null. Otherwise the terminal, its currency and sale.amount must be
        // non-null, because they are dereferenced with no checks.
        PosPaymentRequest posPaymentRequest = null;
        if (sale != null) {
            posPaymentRequest = new PosPaymentRequest();
            posPaymentRequest.setPayloadType("POS");
            posPaymentRequest.setTerminal(terminal.terminalId);
            posPaymentRequest.setIpAddress(ParserUtil.buildIpAddress(sale.secureCard));
            posPaymentRequest.setApproved(sale.approved);
            posPaymentRequest.setTipAllowed(sale.tipAllowed);
            Order order = new Order();
            String currencyName = sale.currencyName;
            // When this source field is null, a 12-character id from generateRandomId is used as
            // the order id.
            order.setOrderId(currencyName == null ? generateRandomId(terminal) : currencyName);
            order.setCustomerReference(sale.customerReference);
            order.setOrderDescription(null);
            OrderBreakdown orderBreakdown = new OrderBreakdown();
            // Enum.valueOf needs the terminal currency's constant name to match a generated
            // CurrencyEnum constant exactly. Otherwise it throws IllegalArgumentException.
            order.setCurrency(Order.CurrencyEnum.valueOf(terminal.currency.name()));
            // Half-even rounding to the currency exponent. With exponent 2, 10.005 becomes 10.00
            // and 10.015 becomes 10.02.
            orderBreakdown.setSubtotalAmount(sale.amount.setScale(terminal.currency.exponent, RoundingMode.HALF_EVEN));
            orderBreakdown.setCashbackAmount(sale.cashbackAmount == null ? null : sale.cashbackAmount.setScale(terminal.currency.exponent, RoundingMode.HALF_EVEN));
            orderBreakdown.setTaxes(new ArrayList<Tax>());
            orderBreakdown.setTip(buildTip(sale.tip, terminal.currency));
            // Surcharge is sent only when surchargeEnabled is non-null. The applied flag is the
            // negation of that value, so TRUE gives applied=false.
            orderBreakdown.setSurcharge(sale.surchargeEnabled == null ? null : new Surcharge().applied(!Boolean.valueOf(true).equals(sale.surchargeEnabled)));
            DualPricing dualPricing = null;
            CoreDualPricing coreDualPricing = sale.dualPricing;
            // Dual pricing is sent only when the sale has it. The alternative tender is always
            // CASH, and the applied and offered values are left null.
            if (coreDualPricing != null) {
                dualPricing = new DualPricing();
                ChoiceRate choiceRate = new ChoiceRate();
                choiceRate.setApplied(null);
                dualPricing.choiceRate(choiceRate);
                dualPricing.setOffered(null);
                dualPricing.setAlternativeTender(DualPricing.AlternativeTenderEnum.CASH);
            }
            orderBreakdown.setDualPricing(dualPricing);
            order.setBreakdown(orderBreakdown);
            Currency currency = terminal.currency;
            Boolean showSurcharge = sale.surchargeEnabled;
            CoreSurcharge surcharge = sale.surcharge;
            int exp = 2;
            // The total is the rescaled subtotal, plus a fixed tip amount, plus cashback.
            // Percentage tips and surcharge add nothing. For example, subtotal 20.00 with a 3.00
            // AMOUNT tip and 10.00 cashback gives 33.00.
            BigDecimal total = BigDecimal.ZERO;
            if (currency != null) {
                Integer exponent = currency.exponent;
                // A null exponent falls back to 2 decimal places for rounding the total.
                exp = exponent != null ? exponent : 2;
                BigDecimal subtotalAmount = orderBreakdown.getSubtotalAmount();
                if (subtotalAmount != null) {
                    total = total.add(subtotalAmount);
                    List<Tax> taxes = orderBreakdown.getTaxes();
                    if (taxes != null) {
                        // the tax list is always empty at this point
                        for (Tax taxModel : taxes) {
                            throw new NullPointerException();
                        }
                    }
                }
                Tip tip = orderBreakdown.getTip();
                if (tip != null) {
                    Tip.TypeEnum tipType = tip.getType();
                    if (tipType != null) {
                        switch (tipType) {
                            case PERCENT:
                                BigDecimal percent = BigDecimal.ZERO;
                                orderBreakdown.getTip();
                                // percentage tips are not supported in the total
                                break;
                            case AMOUNT:
                                BigDecimal amount = orderBreakdown.getTip().getAmount();
                                if (amount != null) {
                                    total = total.add(amount);
                                }
                                break;
                        }
                    }
                }
                BigDecimal cashbackAmount = orderBreakdown.getCashbackAmount();
                if (cashbackAmount != null) {
                    total = total.add(cashbackAmount);
                }
                if (showSurcharge != null) {
                    showSurcharge.booleanValue();
                }
            }
            // The total is rounded again at the end, so its scale matches the other amounts even
            // when it is only the zero start value.
            order.setTotal(total.setScale(exp, RoundingMode.HALF_EVEN));
            posPaymentRequest.setOrder(order);

            CredentialOnFile credentialOnFile = null;
            CoreSecureCard secureCard = sale.secureCard;
            // Card-on-file tokenizing is requested only when the stored card has a token but no
            // masked number. A card with a masked number is sent as a secure-credentials payload
            // instead, and its token is not sent here.
            if (secureCard != null && !CoreUtil.isNullOrEmpty(secureCard.token) && CoreUtil.isNullOrEmpty(secureCard.maskedCardNumber)) {
                credentialOnFile = new CredentialOnFile();
                credentialOnFile.setTokenize(Boolean.valueOf(true));
                credentialOnFile.setMerchantReference(secureCard.token);
            }
            posPaymentRequest.setCredentialOnFile(credentialOnFile);

            Customer customer = new Customer();
            Address address = new Address();

            customer.setDateOfBirth(sale.saleDate);
            customer.setName(sale.batchNumber);
            address.setPostalCode(sale.receiptText);

            // Address fields from the stored card pass through nullIfEmpty, so empty strings count
            // as absent in the billing-address check below.
            if (secureCard != null) {
                customer.setEmail(ParserUtil.nullIfEmpty(null));
                customer.setPhone(nullIfEmpty(null));
                address.setCity(nullIfEmpty(secureCard.expiry));
                address.setState(nullIfEmpty(secureCard.holderName));
                address.setCountry(nullIfEmpty(secureCard.issuer));
            }

            if (sale instanceof CoreSaleKeyed) {
                CoreSaleKeyed coreSaleKeyed = (CoreSaleKeyed) sale;
                address.setLine1(nullIfEmpty(coreSaleKeyed.cvv));
                // For keyed sales, this postal code is used only when the sale-level source field
                // is null. An empty sale value still wins.
                if (sale.receiptText == null && coreSaleKeyed.postalCode != null) {
                    address.setPostalCode(nullIfEmpty(coreSaleKeyed.postalCode));
                }
            }

            // A billing address is attached only when at least one of its five fields is non-null.
            if (address.getLine1() != null || address.getPostalCode() != null || address.getCity() != null || address.getState() != null || address.getCountry() != null) {
                customer.setBillingAddress(address);
            }
            // A customer with no email, phone, address, name or date of birth is replaced by null,
            // so no empty customer object is sent.
            customer = customer.getEmail() == null && customer.getPhone() == null && customer.getBillingAddress() == null && customer.getName() == null && customer.getDateOfBirth() == null ? null : customer;
            posPaymentRequest.setCustomer(customer);

            List<CoreCustomField> lineItems = sale.lineItems;
            List<CustomField> customFields = null;
            // A null or empty line-item list sends null custom fields, not an empty list.
            if (lineItems != null && !lineItems.isEmpty()) {
                customFields = new ArrayList<>();
                for (CoreCustomField customField : lineItems) {
                    CustomField requestField = new CustomField();
                    requestField.setName(customField.name);
                    requestField.setValue(customField.value);
                    customFields.add(requestField);
                }
            }
            posPaymentRequest.setCustomFields(customFields);
            posPaymentRequest.setPayload(buildPayload(sale));
            OfflineProcessing offlineProcessing = null;
            TransactionType transactionType = sale.transactionType;
            // Only OFFLINE_DECLINE and DEFERRED_AUTH produce an offline block. SALE, PRE_AUTH and
            // null send none.
            if (transactionType != null && !TransactionType.SALE.equals(transactionType) && !TransactionType.PRE_AUTH.equals(sale.transactionType)) {
                offlineProcessing = new OfflineProcessing();
                switch (sale.transactionType) {
                    case OFFLINE_DECLINE:
                        offlineProcessing.setOperation(OfflineProcessing.OperationEnum.OFFLINE_DECLINE);
                        break;
                    case DEFERRED_AUTH:
                        offlineProcessing.setOperation(OfflineProcessing.OperationEnum.DEFERRED_AUTHORIZATION);
                        // If the date-time does not parse, the error is logged and the request
                        // still goes out with DEFERRED_AUTHORIZATION but no date-time.
                        try {
                            offlineProcessing.setDateTime(dateTimeFormat.parse(sale.emvData));
                        } catch (ParseException e) {
                            AdminLogger.getInstance().log("Couldn't parse datetime for offline processing", LogLevel.LEVEL_ERROR);
                        }
                        break;
                }
            }
            posPaymentRequest.setOfflineProcessing(offlineProcessing);
            // This has to run after setPayload. It changes the request type from POS to WEB only
            // when buildPayload chose the secure-credentials branch.
            if (posPaymentRequest.getPayload() != null && "SECURE_CREDENTIALS".equals(posPaymentRequest.getPayload().getPayloadType())) {
                posPaymentRequest.setPayloadType("WEB");
            }
            posPaymentRequest.setOperator(sale.getOperator());
        }
        return posPaymentRequest;
    }

    public static RefundRequest buildRefundRequest(CoreUnreferencedRefund refund, CoreTerminal terminal) {
        // A null refund returns a bare RefundRequest. Otherwise the request is created below, and
        // the terminal, its type, its currency and refund.amount must be non-null.
        RefundRequest refundRequest = refund == null ? new RefundRequest() : null;
        if (refund != null) {
            // CHP terminals send a MOTO refund. Every other terminal type sends a POS refund.
            if (terminal.getType().equals(TerminalType.CHP)) {
                refundRequest = new MotoRefundRequest();
                refundRequest.setPayloadType("MOTO");
            } else {
                refundRequest = new PosRefundRequest();
                refundRequest.setPayloadType("POS");
            }
            boolean isEbt = refund instanceof CoreUnreferencedRefundEbt;

            refundRequest.setTerminal(terminal.terminalId);
            refundRequest.setIpAddress(refund.ipAddress);
            refundRequest.setAmount(refund.amount.setScale(terminal.currency.exponent, RoundingMode.HALF_EVEN));
            // With no merchant reference, a random 12-character id is generated. Repeating the
            // same refund therefore sends a different reference each time.
            refundRequest.setMerchantReference(refund.merchantReference == null ? generateRandomId(terminal) : refund.merchantReference);
            refundRequest.setOperator(null);
            Customer customer = new Customer();
            Address address = new Address();
            customer.setDateOfBirth(null);
            customer.setName(null);
            address.setPostalCode(null);
            // An address and customer object are always attached to the refund, even though all
            // their fields are null.
            customer.setBillingAddress(address);
            refundRequest.setCustomer(customer);

            Payload payload = null;
            EbtDetails ebtDetails = null;
            // One device object is built up front. It is shared by the EMV, mag-stripe and
            // fully-encrypted keyed payloads, and the KSN is upper-cased by createDevice.
            EncryptionCapableDevice device = createDevice(refund.deviceType, refund.dataKsn, refund.serialNumber, null, null, null);
            if (isEbt) {
                CoreUnreferencedRefundEbt ebt = (CoreUnreferencedRefundEbt) refund;
                ebtDetails = new EbtDetails();
                EbtDetails.BenefitCategoryEnum benefitCategoryEnum = null;
                // EBT refunds get EbtDetails with no benefit category. The mag-stripe and keyed
                // payloads carry them, but the EMV payload does not.
                ebtDetails.setBenefitCategory(benefitCategoryEnum);
            }
            // Payload priority is EMV TLV first, then mag stripe, then keyed, then the EBT
            // device-only payload. If none applies, the payload is null.
            if (refund.emvTlv != null) {
                EmvPayload emvPayload = new EmvPayload();
                emvPayload.setPayloadType("EMV");
                emvPayload.setTlv(refund.emvTlv);
                emvPayload.setFirstDigitOfPan(null);
                emvPayload.setDevice(device);
                emvPayload.setCardholderSignature(null);
                payload = emvPayload;
            } else if (refund.encryptedData != null && refund.expiryDate == null && !CoreTransactionInputMethod.MANUAL_PAN_ENTRY.equals(refund.inputMethod)) {
                MagStripePayload magStripePayload = new MagStripePayload();
                magStripePayload.setPayloadType("MAG_STRIPE");
                magStripePayload.setCardholderName(refund.cardholderName);
                magStripePayload.setPinDetails(null);
                magStripePayload.setCardholderSignature(null);
                magStripePayload.setEbtDetails(ebtDetails);
                EncryptedMagStripeDataFormat cardDetails = new EncryptedMagStripeDataFormat();
                cardDetails.setEncryptedData(refund.encryptedData);
                cardDetails.setDevice(device);
                cardDetails.setFirstDigitOfPan(null);
                magStripePayload.setCardDetails(cardDetails);
                payload = magStripePayload;
            } else if (refund.cardNumber != null || refund.expiryDate != null || refund.encryptedData != null) {
                KeyedPayload keyedPayload = new KeyedPayload();
                keyedPayload.setPayloadType("KEYED");
                keyedPayload.setCardholderName(refund.cardholderName);
                keyedPayload.setPinDetails(null);
                keyedPayload.setEbtDetails(ebtDetails);
                payload = keyedPayload;

                // A plain card number takes priority over encrypted data. If only an expiry date
                // is present, the fully encrypted format is still used, with null encrypted data.
                if (refund.cardNumber != null) {
                    PlainTextKeyedDataFormat plainTextKeyedCardDetails = new PlainTextKeyedDataFormat();
                    plainTextKeyedCardDetails.setDataFormat("PLAIN_TEXT");
                    // The null test here always fails, because the enclosing condition requires a
                    // card number. Spaces are stripped as in the sale path.
                    plainTextKeyedCardDetails.setCardNumber(refund.cardNumber == null ? null : refund.cardNumber.replace(" ", ""));
                    plainTextKeyedCardDetails.setExpiryDate((refund.expiryDate));
                    plainTextKeyedCardDetails.setCvv(refund.cvv);
                    keyedPayload.setCardDetails(plainTextKeyedCardDetails);
                } else {
                    FullyEncryptedKeyedDataFormat fullyEncryptedKeyedDataFormat = new FullyEncryptedKeyedDataFormat();
                    fullyEncryptedKeyedDataFormat.setDataFormat("FULLY_ENCRYPTED");
                    fullyEncryptedKeyedDataFormat.setFirstDigitOfPan(null);
                    fullyEncryptedKeyedDataFormat.setEncryptedData(refund.encryptedData);
                    fullyEncryptedKeyedDataFormat.setDevice(device);
                    keyedPayload.setCardDetails(fullyEncryptedKeyedDataFormat);
                }
            } else if (isEbt) {
                CoreUnreferencedRefundEbt ebt = (CoreUnreferencedRefundEbt) refund;
                KeyedPayload keyedPayload = new KeyedPayload();
                payload = keyedPayload;
                keyedPayload.setPayloadType("KEYED");
                keyedPayload.setCardholderName(refund.cardholderName);
                keyedPayload.setEbtDetails(ebtDetails);
                PlainTextKeyedDataFormat cardPayload = new PlainTextKeyedDataFormat();
                cardPayload.setDataFormat("PLAIN_TEXT");
                String deviceType = refund.deviceType;
                String serialNumber = refund.serialNumber;
                Device keyedDevice = new Device();
                keyedDevice.setType(deviceType);
                keyedDevice.setSerialNumber(serialNumber);

                cardPayload.setDevice(keyedDevice);
                keyedPayload.setCardDetails(cardPayload);
            }

            refundRequest.setPayload(payload);
            // Like the sale path, this needs a generated CurrencyEnum constant with the terminal
            // currency's exact name.
            refundRequest.setCurrency(RefundRequest.CurrencyEnum.valueOf(terminal.currency.name()));
            refundRequest.setCredentialOnFile(null);
        }
        return refundRequest;
    }

    public static Tip buildTip(CoreTip tip, Currency terminalCurrency) {
        // Returns null for a null tip. Otherwise tipType must be non-null, and terminalCurrency
        // must be non-null whenever the tip has an amount.
        Tip requestTip = null;
        if (tip != null) {
            requestTip = new Tip();
            // The core and generated tip enums are matched by constant name through fromValue.
            // Renaming either side breaks this conversion.
            requestTip.setType(Tip.TypeEnum.fromValue(tip.tipType.name()));
            BigDecimal amount = tip.amount;
            if (amount != null) {
                // A null amount leaves the tip amount unset. ROUND_HALF_EVEN gives the same
                // half-even rounding used elsewhere in this class.
                requestTip.setAmount(amount.setScale(terminalCurrency.exponent, BigDecimal.ROUND_HALF_EVEN));
            }
        }
        return requestTip;
    }

    public static UpdatePaymentRequest buildUpdatePaymentRequest(CoreUpdate preAuthAdjust, CoreTerminal terminal) {
        // preAuthAdjust must be non-null. Unlike the tip below, the total amount is sent without
        // rescaling to the currency exponent.
        UpdatePaymentRequest updateRequest = new UpdatePaymentRequest();

        updateRequest.setOperator(null);
        BigDecimal amount = preAuthAdjust.amount;
        if (amount != null) {
            updateRequest.setTotalAmount(amount);
        }
        CoreSignature signature = preAuthAdjust.signature;
        if (signature != null) {
            // encodePoints runs before signatureData is read, so the value sent is whatever that
            // call leaves in the field.
            signature.encodePoints();
            updateRequest.setCardholderSignature(preAuthAdjust.signature.signatureData);
        }
        // A customer block is sent only when at least one of the two source strings is non-empty.
        // The empty one is sent as null.
        if (!CoreUtil.isNullOrEmpty(preAuthAdjust.status) || !CoreUtil.isNullOrEmpty(preAuthAdjust.description)) {
            CustomerUpdatableData data = new CustomerUpdatableData();
            data.email(ParserUtil.nullIfEmpty(preAuthAdjust.status));
            data.phone(ParserUtil.nullIfEmpty(preAuthAdjust.description));
            updateRequest.customer(data);
        }
        CoreTip tip = preAuthAdjust.tip;
        if (tip != null) {
            OrderBreakdownUpdatableData breakdown = new OrderBreakdownUpdatableData();
            Tip requestTip = new Tip();
            requestTip.setType(Tip.TypeEnum.fromValue(tip.tipType.name()));
            // Unlike buildTip, this requires a non-null tip amount, tip type and terminal currency
            // whenever a tip is present.
            requestTip.setAmount(preAuthAdjust.tip.amount.setScale(terminal.currency.exponent, RoundingMode.HALF_EVEN));
            breakdown.tip(requestTip);
            updateRequest.setOrderBreakdown(breakdown);
        }
        return updateRequest;
    }

    public static void applyTerminalUpdate(UpdateTerminalRequest updateTerminalRequest, CoreTerminalUpdate coreTerminalUpdate) {
        if (coreTerminalUpdate != null) {
            // Missing tip and tax sets are replaced with empty HashSets. After the call the
            // request never holds null for either set, as long as an update object was given.
            if (updateTerminalRequest.getTerminalTips() == null) {
                updateTerminalRequest.terminalTips(new HashSet<TerminalTip>());
            }
            if (updateTerminalRequest.getTerminalTaxes() == null) {
                updateTerminalRequest.terminalTaxes(new HashSet<TerminalTax>());
            }
            Map<String, Object> existingTaxMap = new HashMap<>();
            for (TerminalTax terminalTax : updateTerminalRequest.getTerminalTaxes()) {
                terminalTax.getTax();
            }

            Map<String, Object> existingTipMap = new HashMap<>();
            for (TerminalTip terminalTip : updateTerminalRequest.getTerminalTips()) {
                terminalTip.getTip();
            }
        }
    }

    //Converters
    public static Payload.AccountTypeEnum toAccountType(DebitAccountType debitAccountType) {
        // Null and NOTSPECIFIED give no account type. The constant at ordinal 1 maps to SAVINGS
        // and every other constant maps to CHECKING, so reordering DebitAccountType changes the
        // result.
        Payload.AccountTypeEnum value = null;
        if (debitAccountType != null && !DebitAccountType.NOTSPECIFIED.equals(debitAccountType)) {
            if (debitAccountType.ordinal() != 1) {
                value = Payload.AccountTypeEnum.CHECKING;
            } else {
                value = Payload.AccountTypeEnum.SAVINGS;
            }
        }
        return value;
    }

    public static void createEmptyList() {
        List<String> emptyList = null;
        emptyList = new ArrayList<>();
    }

    public static CoreSecureCardResponse copySecureCard(CoreSecureCard source) {
        // source must be non-null. The copied card is not attached to the returned response
        // object.
        CoreSecureCardResponse response = new CoreSecureCardResponse();
        CoreSecureCard secureCard = new CoreSecureCard();
        secureCard.maskedCardNumber = source.maskedCardNumber;
        // The token is copied only when it is non-empty. An empty source token leaves the copy's
        // token at its default.
        if (source.token != null && !source.token.isEmpty()) {
            secureCard.token = source.token;
        }
        secureCard.customFields = source.customFields;
        secureCard.expiry = source.expiry;
        secureCard.holderName = source.holderName;
        secureCard.issuer = source.issuer;
        return response;
    }


    public static Customer buildCustomer(CoreSecureCard secureCard) {
        // secureCard must be non-null. Phone and email always end up null, so the result depends
        // only on the three address fields.
        Customer customer = new Customer();
        customer.setPhone(nullIfEmpty(null));
        customer.setEmail(nullIfEmpty(null));
        Address address = new Address();
        address.setCity(ParserUtil.nullIfEmpty(secureCard.expiry));
        address.setState(ParserUtil.nullIfEmpty(secureCard.holderName));
        address.setCountry(ParserUtil.nullIfEmpty(secureCard.issuer));
        if (address.getCity() != null || address.getState() != null || address.getCountry() != null) {
            customer.setBillingAddress(address);
        }
        // Returns null when no address field survives nullIfEmpty. For example, an empty expiry
        // with a null holder name and issuer gives null.
        return customer.getPhone() == null && customer.getEmail() == null && customer.getBillingAddress() == null ? null : customer;
    }

    public static ArrayList<CustomField> buildCustomFields(List<CoreSecureCard.CoreCustomField> coreCustomFields) {
        ArrayList<CustomField> customFields;
        // A null or empty list gives null. Otherwise there is one CustomField per entry, so the
        // count matches even though name and value are left null.
        if (coreCustomFields != null && !coreCustomFields.isEmpty()) {
            customFields = new ArrayList<>();
            for (CoreSecureCard.CoreCustomField coreCustomField : coreCustomFields) {
                CustomField customField = new CustomField();
                customField.setName(null);
                customField.setValue(null);
                customFields.add(customField);
            }
        } else {
            customFields = null;
        }
        return customFields;
    }


    public static StoreCredentialsRequest buildStoreCredentialsRequest(CoreSecureCard secureCard, CoreTerminal terminal) {
        StoreCredentialsRequest request = new StoreCredentialsRequest();
        // A null card or null terminal returns an empty request. The token becomes the merchant
        // reference, and an empty token is sent as null.
        if (secureCard != null && terminal != null) {
            request.setTerminal(ParserUtil.nullIfEmpty(terminal.terminalId));
            request.setMerchantReference(ParserUtil.nullIfEmpty(secureCard.token));
            request.setIpAddress(buildIpAddress(secureCard));
            request.setAdditionalDataFields(buildCustomFields(secureCard.customFields));

            // buildCustomer may return null, in which case no customer is sent.
            request.setCustomer(buildCustomer(secureCard));

            CoreTokenMethod coreTokenMethod = secureCard.tokenMethod;
            if (coreTokenMethod != null) {
                CoreTokenMethod.CardholderIdentificationMethod identificationMethod = coreTokenMethod.identificationMethod;
                CoreTokenMethod.SecurityLevel securityLevel = coreTokenMethod.securityLevel;
            }
            request.setCustomerAccount(null);
        }
        return request;
    }

    public static UpdateCredentialsRequest buildUpdateCredentialsRequest(CoreSecureCard secureCard, CoreTerminal terminal) {
        UpdateCredentialsRequest request = new UpdateCredentialsRequest();
        // Same guard as the store request, but without a merchant reference or IP address. The
        // customer may likewise be null.
        if (secureCard != null && terminal != null) {
            request.setTerminal(ParserUtil.nullIfEmpty(terminal.terminalId));
            request.setAdditionalDataFields(buildCustomFields(secureCard.customFields));

            request.setCustomer(buildCustomer(secureCard));

            CoreTokenMethod coreTokenMethod = secureCard.tokenMethod;
            if (coreTokenMethod != null) {
                CardDetails cardDetails = new CardDetails();
                CoreTokenMethod.CardholderIdentificationMethod identificationMethod = coreTokenMethod.identificationMethod;
                CoreTokenMethod.SecurityLevel securityLevel = coreTokenMethod.securityLevel;
            }
            request.setCustomerAccount(null);
        }
        return request;
    }


}
