/*
 * Holds the shared state and bookkeeping for a payment transaction: amounts, line items, custom
 * fields, warnings, statuses and the gateway result. Callers fill in a subtotal and taxes, fees
 * and a tip, then call calculateAmounts to derive totalAmount. applyGatewayResponse records the
 * outcome in the status fields, and cancel, suspend, delete and persist save the object through
 * the Database singleton. Gson serialize and deserialize turn it into JSON and back, using an
 * adapter for fields typed by interface. Three status fields coexist: status is set from the
 * gateway, currentStatus is the live state, and pendingStatus marks a requested cancel, suspend or
 * delete.
 */
package com.dorvarex.android.sdk.endpoints;

import android.text.TextUtils;

import com.dorvarex.android.sdk.CloudPosEntity;
import com.dorvarex.android.sdk.CommonWarnings;
import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.MeaningfulMessageListener;
import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.configuration.Configuration;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.TransactionWorkflow;
import com.dorvarex.android.sdk.devices.Workflow;
import com.dorvarex.android.sdk.geolocation.GeolocationController;
import com.dorvarex.android.sdk.models.CustomLineItem;
import com.dorvarex.android.sdk.models.CustomerDetails;
import com.dorvarex.android.sdk.models.FeeLineItem;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.GeolocationData;
import com.dorvarex.android.sdk.models.PaymentMethod;
import com.dorvarex.android.sdk.models.PaymentStatus;
import com.dorvarex.android.sdk.models.SplitFundingFeeLineItem;
import com.dorvarex.android.sdk.models.SurchargeCalculationMethod;
import com.dorvarex.android.sdk.models.SurchargeLineItem;
import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.models.TransmissionStatus;
import com.dorvarex.android.sdk.persistence.Database;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.InterfaceTypeAdapter;
import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.TransactionUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;

public abstract class AnyPayTransactionBase extends CloudPosEntity implements Transaction {
    /**
     * Gson skips static and transient fields, so log, paymentStatus and transactionWorkflow are
     * left out of serialize output and are null or default after deserialize.
     */
    protected static transient LogStream log = LogStream.withContext("AnyPayTransactionBase").withType("default");
    protected GeolocationData geolocationData;
    protected boolean isExecuting;
    protected transient PaymentStatus paymentStatus;
    protected TransactionStatus pendingStatus;

    protected String internalId;
    protected String externalId;
    protected ArrayList<MeaningfulMessage> warnings;
    protected String paymentId;
    protected String merchantId;
    protected String terminalID;
    protected Date transactionTime;
    protected PaymentMethod paymentMethod;

    protected String orderID;
    protected String notes;
    protected String keywords;
    protected String operator;
    protected String reference;
    protected Amount subtotal;
    protected TipLineItem tip;
    protected ArrayList<TaxLineItem> taxes;
    protected ArrayList<FeeLineItem> fees;
    protected Amount totalAmount;
    protected String responseText;

    protected TransmissionStatus transmissionStatus;

    protected CustomerDetails customerDetails;

    protected TransactionStatus status;
    /**
     * Starts as UNKNOWN rather than null because isFinalized calls methods on it without a null
     * check.
     */
    protected TransactionStatus currentStatus = TransactionStatus.UNKNOWN;

    protected TransactionType transactionType;
    /**
     * Endpoint is an interface, so this adapter is needed for Gson to write and rebuild the
     * concrete object.
     */
    @JsonAdapter(InterfaceTypeAdapter.class)
    protected Endpoint endpoint;

    protected Currency currency;

    protected HashMap<String, Object> customFields;
    protected ArrayList<CustomLineItem> customLineItems;
    @JsonAdapter(InterfaceTypeAdapter.class)
    protected GatewayResponse gatewayResponse;

    protected MeaningfulMessageListener warningListener;
    protected transient TransactionWorkflow transactionWorkflow;

    protected boolean allowOffline;

    /**
     * Every new transaction gets a fresh internal id, UNSENT transmission status, creation and
     * transaction times set to now, and the last known position at construction. Position is not
     * refreshed later unless setGeolocationData is called.
     */
    public AnyPayTransactionBase() {
        warnings = new ArrayList<>();
        customFields = new HashMap<>();
        fees = new ArrayList<>();
        taxes = new ArrayList<>();
        customLineItems = new ArrayList<>();
        internalId = TransactionUtility.getNewTransactionID();
        transmissionStatus = TransmissionStatus.UNSENT;
        dateCreated = new Date();
        transactionTime = new Date();
        geolocationData = GeolocationController.getLastKnownPosition();
    }

    /**
     * Uses the same builder as serialize, so any text produced by serialize with the same class
     * can be read back. Transient fields come back unset.
     */
    public static <T extends AnyPayTransactionBase> T deserialize(String serializedTransaction, Class<T> classOfT) {
        return getGsonBuilder().create().fromJson(serializedTransaction, classOfT);
    }

    /**
     * Registers the adapter for the three interface types the transaction can hold, so Gson does
     * not try to instantiate an interface. Both serialize paths and deserialize share this
     * builder.
     */
    private static GsonBuilder getGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(GatewayResponse.class, new InterfaceTypeAdapter());
        builder.registerTypeAdapter(Endpoint.class, new InterfaceTypeAdapter());
        builder.registerTypeAdapter(CardReader.class, new InterfaceTypeAdapter());
        return builder;
    }

    @Override
    public void addCustomField(String key, Object value) {
        // Null and empty keys are rejected. An existing key is only logged and then overwritten,
        // so cancel or suspend run twice just rewrite their flag.
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException("Name cannot be null");
        log.warnIf(customFields.containsKey(key), "Warning: custom field already exists.  Replacing");
        customFields.put(key, value);
    }

    @Override
    public void addCustomLineItem(CustomLineItem item) {
        if (item == null)
            return;
        // Duplicates are judged by contains, which uses the item's equals. The same item is logged
        // and ignored instead of being added again.
        log.warnIf(customLineItems.contains(item), "Warning: attempt to add the same custom line item reference twice.");
        if (!customLineItems.contains(item))
            customLineItems.add(item);
    }

    @Override
    public void addFee(FeeLineItem feeLineItem) {
        if (feeLineItem == null)
            return;
        // A fee must carry a rate or an amount, since calculateAmounts adds one of the two
        // depending on its calculation method.
        if (feeLineItem.rate == null && feeLineItem.amount == null)
            throw new IllegalArgumentException("Fee rate or amount must be provided.");
        if ((feeLineItem instanceof SplitFundingFeeLineItem)) {
            SplitFundingFeeLineItem fee = (SplitFundingFeeLineItem) feeLineItem;
            if (TextUtils.isEmpty(fee.targetAccount)) {
                throw new IllegalArgumentException("Account must be provided on a split funding fee.");
            }
        }
        // Two checks apply: the same reference is logged and skipped by the final contains test,
        // while a different fee with a name matching an existing one case-insensitively is still
        // added but raises feeAlreadyAdded once for each match.
        log.warnIf(fees.contains(feeLineItem), "Warning: attempt to add the same fee reference twice.");
        String name = feeLineItem.name;
        if (!TextUtils.isEmpty(name)) {
            for (FeeLineItem item : fees) {
                if (name.equalsIgnoreCase(item.name))
                    raiseWarning(CommonWarnings.feeAlreadyAdded);
            }
        }
        if (!fees.contains(feeLineItem))
            fees.add(feeLineItem);
    }

    @Override
    public void addTax(TaxLineItem taxLineItem) {
        if (taxLineItem == null)
            return;
        // A tax must carry a rate or an amount. A same-named tax is kept but raises
        // taxAlreadyAdded, so getTax(name) then returns only the first one added.
        if (taxLineItem.rate == null && taxLineItem.amount == null)
            throw new IllegalArgumentException("Tax rate or amount must be provided.");
        log.warnIf(taxes.contains(taxLineItem), "Warning: attempt to add the same tax reference twice.");
        String name = taxLineItem.name;
        if (!TextUtils.isEmpty(name)) {
            for (TaxLineItem item : taxes) {
                if (name.equalsIgnoreCase(item.name))
                    raiseWarning(CommonWarnings.taxAlreadyAdded);
            }
        }
        if (!taxes.contains(taxLineItem))
            taxes.add(taxLineItem);
    }

    @Override
    public void addWarning(MeaningfulMessage warning) {
        log.warning(warning.toString());
        if (!warnings.contains(warning))
            warnings.add(warning);
    }

    @Override
    public void applyGatewayResponse(GatewayResponse response) {
        // Assumes a non-null response, because its getters are called right after assignment. The
        // operator id is copied from the Terminal singleton only when that terminal has an
        // operator with a non-empty id.
        log.warnIf(gatewayResponse != null, "GatewayResponse already exists.  Replacing existing one.  Probably shouldn't happen.");
        gatewayResponse = response;
        setExternalId(gatewayResponse.getID());
        setResponseText(gatewayResponse.getResponseText());
        //Set the Operator Id
        if(Terminal.getInstance().getOperator()!=null && !TextUtils.isEmpty(Terminal.getInstance().getOperator().getId()))
            setOperator(Terminal.getInstance().getOperator().getId());

        // Partial approval is checked first so that it wins when a response reports both partial
        // and full approval. Any response that is neither becomes DECLINED. Both currentStatus and
        // status receive the result.
        if (gatewayResponse.isPartiallyApproved()) {
            currentStatus = TransactionStatus.PARTIALLY_APPROVED;
        } else if (gatewayResponse.isApproved()) {
            currentStatus = TransactionStatus.APPROVED;
        } else {
            currentStatus = TransactionStatus.DECLINED;
        }
        status = currentStatus;
    }

    public void applyReversalResponse(GatewayResponse response) {
        // Only an approved reversal changes anything: status becomes REVERSED, the pending request
        // is cleared and the state is saved. A declined reversal leaves every field and the
        // database as they were.
        if (response.isApproved()) {
            currentStatus = TransactionStatus.REVERSED;
            pendingStatus = null;
            persist();
        }
    }

    @Override
    public void calculateAmounts() {
        // With no subtotal, totalAmount is left unchanged. Worked trace, assuming each calculateOn
        // applies its rate to the base passed in: subtotal 100 with a 10% tax gives 110, a 2%
        // PERCENTAGE_SUBTOTAL fee gives 112, a 10% PERCENTAGE_TOTAL tip adds 11.20 for 123.20, a
        // 1% PERCENTAGE_TOTAL fee adds 1.232, and a FLAT_RATE fee of 5 adds 5.
        if ((subtotal == null) || (subtotal.isNull())) {
            return;
        }
        Amount total = new Amount(subtotal);
        for (TaxLineItem tax : getTaxes()) {
            total = total.addTo(tax.calculateOn(subtotal));
        }
        for (FeeLineItem fee : getFees()) {
            // A fee whose method is UNSPECIFIED is logged here and in the second fee pass, but it
            // matches neither pass and adds nothing to the total.
            log.warnIf(fee.calculationMethod == SurchargeCalculationMethod.UNSPECIFIED, "Warning: Calculation method not specificed for fee " + fee.toString());
            if (fee.calculationMethod == SurchargeCalculationMethod.PERCENTAGE_SUBTOTAL) {
                total = total.addTo(fee.calculateOn(subtotal));
            }
        }

        // Stored here so that a PERCENTAGE_TOTAL tip, which reads getTotalAmount, is based on the
        // subtotal plus taxes and subtotal fees.
        setTotalAmount(total);

        SurchargeLineItem tip = getTip();

        if (tip != null) {
            if (tip.calculationMethod == SurchargeCalculationMethod.PERCENTAGE_TOTAL) {
                total = total.addTo(tip.calculateOn(getTotalAmount()));
            } else {
                // Any tip method other than PERCENTAGE_TOTAL is computed on the bare subtotal.
                total = total.addTo(tip.calculateOn(subtotal));
            }
        }

        // Stored again so the second fee pass bases PERCENTAGE_TOTAL fees on the post-tip total.
        // Because getTotalAmount does not change inside the loop, each such fee uses the same base
        // and they do not compound.
        setTotalAmount(total);

        for (FeeLineItem fee : getFees()) {
            log.warnIf(fee.calculationMethod == SurchargeCalculationMethod.UNSPECIFIED, "Warning: Calculation method not specificed for fee " + fee.toString());
            if (fee.calculationMethod == SurchargeCalculationMethod.PERCENTAGE_TOTAL) {
                total = total.addTo(fee.calculateOn(getTotalAmount()));
            } else if (fee.calculationMethod == SurchargeCalculationMethod.FLAT_RATE) {
                total = total.addTo(fee.amount);
            }
        }

        setTotalAmount(total);
    }

    @Override
    public void cancel() {
        // Only records the cancel request and saves it. Any error is logged and swallowed, so
        // callers cannot tell whether the save worked. isCancelled and isApproved react to the
        // pending status at once.
        try {
            pendingStatus = TransactionStatus.CANCELLED;
            addCustomField("WasCancelled", Boolean.TRUE);
            persist();
        } catch (Throwable th) {
            log.exception(th);
        }
    }

    /**
     * Make a copy of this AnyPayTransactionBase.
     *
     * @return {@link Object} - object cast to this AnyPayTransactionBase
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Fallback copy through a JSON round trip, so transient fields such as the workflow
            // and payment status are not carried over on this path.
            return deserialize(this.serialize(), this.getClass());
        }
    }

    @Override
    public Transaction createCapture() {
        throw new NotImplementedException();
    }

    @Override
    public Transaction createReversal() {
        throw new NotImplementedException();
    }

    /**
     * Deletes this transaction from the database.
     */
    public void delete() {
        try {
            // The transaction is saved with a DELETED pending status before it is removed, so the
            // stored row carries that status if the delete step fails. Failures are only logged.
            pendingStatus = TransactionStatus.DELETED;
            persist();
            Database.getInstance().delete(this);
        } catch (Throwable th) {
            log.exception(th);
        }
    }

    @Override
    public Amount getAmountAvailableToRefund() {
        Amount amount;
        Amount approvedAmount = getApprovedAmount();
        // Returns the approved amount only when it is above zero and below the total, otherwise
        // the total. Example: total 100, approved 60 gives 60; approved 0, null or 120 gives 100.
        if (approvedAmount != null && approvedAmount.isGreaterThan(0.0) && approvedAmount.isLessThan(this.totalAmount)) {
            amount = approvedAmount;
        } else {
            amount = this.totalAmount;
        }
        return amount;
    }

    @Override
    public String getApprovalCode() {
        if (gatewayResponse != null)
            return gatewayResponse.getApprovalCode();
        else
            return null;
    }

    @Override
    public Amount getApprovedAmount() {
        if (gatewayResponse != null)
            return gatewayResponse.getApprovedAmount();
        else
            return null;
    }

    @Override
    public Configuration getConfiguration() {
        // Reads the configuration field inherited from CloudPosEntity once. When it is set, the
        // result of withDescriptor("transConfig") is returned; when it is null, null is returned.
        Configuration cachedConfig = this.configuration;
        if (cachedConfig != null) {
            return cachedConfig.withDescriptor("transConfig");
        }
        return cachedConfig;
    }

    @Override
    public String getCurrency() {
        if (currency != null)
            return currency.getCurrencyCode();
        else
            return null;
    }

    @Override
    public TransactionStatus getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public Object getCustomField(String name) {
        // Returns null both for a missing key and for a key stored with a null value.
        return customFields.get(name);
    }

    @Override
    public HashMap<String, Object> getCustomFields() {
        // Returns the internal map itself, so changes the caller makes go straight into the
        // transaction and into its serialized form.
        return customFields;
    }

    @Override
    public CustomLineItem getCustomLineItem(String name) {
        // Finds the first item whose name matches case-insensitively. Unnamed items are skipped,
        // and an empty query returns null.
        if (!TextUtils.isEmpty(name)) {
            for (CustomLineItem item : customLineItems) {
                if (!TextUtils.isEmpty(item.name) && item.name.equalsIgnoreCase(name)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public Collection<CustomLineItem> getCustomLineItems() {
        // Returns the live list, so a caller can bypass the duplicate checks in addCustomLineItem
        // by editing it directly.
        return customLineItems;
    }

    @Override
    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    @Override
    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    @Override
    public String getExternalId() {
        return this.externalId;
    }

    @Override
    public FeeLineItem getFee(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (FeeLineItem item : fees) {
                if (!TextUtils.isEmpty(item.name) && item.name.equalsIgnoreCase(name)) {
                    return item;
                }
            }
        }
        return null;
    }

    public Amount getFeeTotal() {
        // Adds up the amount reported by each fee's getAmount, starting from 0.00. An empty list
        // gives 0.00 instead of null.
        if (fees == null || fees.size() == 0) {
            return new Amount(new BigDecimal("0.00"));
        } else {
            Amount total = new Amount(new BigDecimal("0.00"));

            for (FeeLineItem fee : fees) {
                total = total.addTo(fee.getAmount());
            }

            return total;
        }
    }

    @Override
    public Collection<FeeLineItem> getFees() {
        // The same live list is iterated by calculateAmounts and validateCalculatedAmount, so
        // edits made through it change later totals.
        return fees;
    }

    @Override
    public GatewayResponse getGatewayResponse() {
        return gatewayResponse;
    }

    @Override
    public GeolocationData getGeolocationData() {
        return geolocationData;
    }

    @Override
    public String getInternalId() {
        return this.internalId;
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    public String getMerchantId() {
        return merchantId;
    }


    @Override
    public String getNotes() {
        return this.notes;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public String getOrderId() {
        return orderID;
    }

    @Override
    public String getPaymentId() {
        return paymentId;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    @Override
    public TransactionStatus getPendingStatus() {
        return pendingStatus;
    }

    public String getReference() {
        return this.reference;
    }

    @Override
    public String getResponseText() {
        return this.responseText;
    }

    public TransactionStatus getStatus() {
        return status;
    }

    @Override
    public String getStatusText() {
        if (gatewayResponse != null)
            return gatewayResponse.getResponseText();
        else
            return null;
    }

    @Override
    public Amount getSubtotal() {
        return this.subtotal;
    }

    @Override
    public TaxLineItem getTax(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (TaxLineItem item : taxes) {
                if (!TextUtils.isEmpty(item.name) && item.name.equalsIgnoreCase(name)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public Amount getTaxTotal() {
        // Mirrors getFeeTotal: 0.00 for no taxes, otherwise the sum of each tax's getAmount.
        if (taxes == null || taxes.size() == 0) {
            return new Amount(new BigDecimal("0.00"));
        } else {
            Amount total = new Amount(new BigDecimal("0.00"));

            for (TaxLineItem tax : taxes) {
                total = total.addTo(tax.getAmount());
            }

            return total;
        }
    }

    @Override
    public Collection<TaxLineItem> getTaxes() {
        return taxes;
    }

    public String getTerminalId() {
        return this.terminalID;
    }

    @Override
    public TipLineItem getTip() {
        return this.tip;
    }

    @Override
    public Amount getTotalAmount() {
        return this.totalAmount;
    }

    @Override
    public Date getTransactionTime() {
        return transactionTime;
    }

    @Override
    public TransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public TransmissionStatus getTransmissionStatus() {
        return this.transmissionStatus;
    }

    @Override
    public Boolean isApproved() {

        // A cancel request overrides the gateway: a cancelled transaction reports false even if
        // its response was approved. Without a response the result is also false.
        if(!this.isCancelled()){

            boolean result = false;

            if(this.gatewayResponse!=null)
                result = this.gatewayResponse.isApproved();

            return result;
        }else{
            return false;
        }
    }

    @Override
    public boolean isCancelled() {

        // Either a pending cancel request or a confirmed cancelled state counts.
        return (this.pendingStatus == TransactionStatus.CANCELLED || this.currentStatus == TransactionStatus.CANCELLED);

    }

    @Override
    public boolean isDeferred() {
        // Reads status, the field applyGatewayResponse and setStatus write, not currentStatus.
        return status == TransactionStatus.DEFERRED;
    }

    @Override
    public boolean isExecuting() {
        return isExecuting;
    }

    @Override
    public boolean isFinalized() {
        // Depends on the status enum's own grouping: any approval-related, reversal or decline
        // state counts as final, and UNKNOWN does not.
        return currentStatus.isApprovalRelatedStatus() || currentStatus.isReversalOrDeclineStatus();
    }

    @Override
    public Boolean isPartiallyApproved() {

        // Same rule as isApproved: cancellation forces false, and no gateway response gives false.
        if(!this.isCancelled()) {

            boolean result = false;

            if (this.gatewayResponse != null) {
                result = this.gatewayResponse.isPartiallyApproved();
            }

            return result;
        }else{
            return false;
        }
    }

    @Override
    public boolean isSuspended() {

        // Either a pending suspend request or a confirmed suspended state counts.
        return (this.pendingStatus == TransactionStatus.SUSPENDED || this.currentStatus == TransactionStatus.SUSPENDED);

    }

    @Override
    public void persist() {
        // Save errors are logged and swallowed, so cancel, suspend, delete and
        // applyReversalResponse all continue even if nothing was written.
        try {
            Database.getInstance().persist(this);
        } catch (Exception ex) {
            log.exception(ex);
        }
    }

    @Override
    public void proceed() {
        // Copies the field to a local before the null check. The workflow is transient, so after
        // deserialize it is null and this call does nothing.
        Workflow workflow = transactionWorkflow;
        if (workflow != null) {
            workflow.proceed();
        }
    }

    @Override
    public void raiseWarning(MeaningfulMessage warning) {
        log.warning(warning.toString());
        // Each distinct warning is kept once in the list, but the listener hears about every call,
        // duplicates included, such as each name match in addFee.
        if (!warnings.contains(warning))
            warnings.add(warning);
        if (warningListener != null)
            warningListener.onMessage(warning);
    }

    @Override
    public void removeCustomField(String key) {
        // A missing key is only logged. Removing it is then skipped, so the call never throws.
        log.warnIf(!customFields.containsKey(key), "Warning: attempt to remove custom field that was never added.");
        if (customFields.containsKey(key))
            customFields.remove(key);
    }

    @Override
    public void removeCustomLineItem(CustomLineItem item) {
        log.warnIf(!customLineItems.contains(item), "Warning: attempt to remove custom line item that was never added.");
        // ArrayList.remove(Object) drops only the first element equal to the item.
        // addCustomLineItem keeps the list free of duplicates, so one call is enough.
        if (customLineItems.contains(item))
            customLineItems.remove(item);
    }

    @Override
    public void removeFee(FeeLineItem feeLineItem) {
        log.warnIf(!fees.contains(feeLineItem), "Warning: attempt to remove fee that was never added.");
        if (fees.contains(feeLineItem))
            fees.remove(feeLineItem);
    }

    @Override
    public void removeTax(TaxLineItem taxLineItem) {
        log.warnIf(!taxes.contains(taxLineItem), "Warning: attempt to remove tax that was never added.");
        if (taxes.contains(taxLineItem))
            taxes.remove(taxLineItem);
    }

    @Override
    public void removeTip() {
        // This is the only way to clear the tip, because setTip ignores null.
        this.tip = null;
    }

    @Override
    public void sendReceipt(String emailAddress, RequestListener requestListener) {
        throw new NotImplementedException();
    }

    public String serialize() {
        // Writes with the runtime class so fields of the subclass are included. deserialize needs
        // that same class to read it back.
        return getGsonBuilder().create().toJson(this, this.getClass());
    }

    public JsonElement serializeToTree() {
        Gson gson = getGsonBuilder().create();
        Class<?> classOfT = this.getClass();
        // Builds a JsonElement tree directly instead of a string, with the same Gson settings as
        // serialize.
        JsonTreeWriter jsonWriter = new JsonTreeWriter();
        gson.toJson(this, classOfT, jsonWriter);
        return jsonWriter.get();
    }

    public boolean isAllowOffline() {
        return allowOffline;
    }

    public void setAllowOffline(boolean allowOffline) {
        this.allowOffline = allowOffline;
    }

    @Override
    public void setCurrency(String currency) {
        // Currency.getInstance rejects codes that are not ISO 4217 with IllegalArgumentException
        // and throws NullPointerException for null.
        this.currency = Currency.getInstance(currency);
    }

    public void setCurrentStatus(TransactionStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    @Override
    public void setCustomerDetails(CustomerDetails value) {
        customerDetails = value;
    }

    @Override
    public void setEndpoint(Endpoint endpoint) {
        // A null endpoint is refused here, even though the field starts as null until set.
        if (endpoint == null)
            throw new IllegalArgumentException("Endpoint cannot be null");

        this.endpoint = endpoint;
    }

    public void setExecuting(boolean executing) {
        this.isExecuting = executing;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public void setGeolocationData(GeolocationData geolocationData) {
        this.geolocationData = geolocationData;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public void setOnWarningListener(MeaningfulMessageListener listener) {
        this.warningListener = listener;
    }

    @Override
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public void setOrderId(String orderID) {
        this.orderID = orderID;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }


    @Override
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPendingStatus(TransactionStatus pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public void setResponseText(String text) {
        this.responseText = text;
    }

    public void setStatus(TransactionStatus status) {
        this.status = status;
    }

    @Override
    public void setSubtotal(Amount subtotal) {
        this.subtotal = subtotal;
    }

    @Override
    public void setTip(TipLineItem tipLineItem) {
        // Null is ignored and leaves any existing tip in place. A tip with neither rate nor amount
        // is rejected, since calculateAmounts needs one of them.
        if (tipLineItem == null) {
            return;
        }
        if (tipLineItem.rate == null && tipLineItem.amount == null) {
            throw new IllegalArgumentException("Tip rate or amount must be provided.");
        }
        tip = tipLineItem;
    }

    @Override
    public void setTotalAmount(Amount totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionTime(Date transactionTime) {
        this.transactionTime = transactionTime;
    }

    @Override
    public void setTransactionType(TransactionType type) {
        this.transactionType = type;
    }

    @Override
    public void setTransmissionStatus(TransmissionStatus transmissionStatus) {
        this.transmissionStatus = transmissionStatus;
    }

    @Override
    public void suspend() {

        try {
            // Records the suspend request. An auth-only transaction that has no gateway response
            // yet is switched to SALE before saving. Errors are logged, not thrown.
            pendingStatus = TransactionStatus.SUSPENDED;
            addCustomField("WasSuspended", Boolean.TRUE);

            if (this.transactionType == TransactionType.AUTHONLY && gatewayResponse == null) {
                this.transactionType = TransactionType.SALE;
            }

            persist();
        } catch (Throwable th) {
            log.exception(th);
        }
    }

    @Override
    public JsonElement toSecureObject() {
        throw new NotImplementedException();
    }

    /**
     * Recomputes the total in the same pass order as calculateAmounts and compares it with the
     * stored totalAmount. Here the tip is taken on the running local total, and each
     * PERCENTAGE_TOTAL fee on the same post-tip total. Returns false when
     * there is no subtotal.
     */
    public boolean validateCalculatedAmount() {
        if ((this.subtotal == null) || (this.subtotal.isNull())) {
            return false;
        }
        // Worked case matching the calculateAmounts trace: subtotal 100, 10% tax and 2% subtotal
        // fee give 112, a 10% total tip gives 123.20, and a 1% total fee gives 124.432. The result
        // is true only if the stored total is equivalent to that.
        Amount total = new Amount(this.subtotal);
        for (TaxLineItem tax : getTaxes()) {
            total = total.addTo(tax.calculateOn(this.subtotal));
        }
        for (FeeLineItem fee : getFees()) {
            log.warnIf(fee.calculationMethod == SurchargeCalculationMethod.UNSPECIFIED, "Warning: Calculation method not specificed for fee " + fee.toString());
            if (fee.calculationMethod == SurchargeCalculationMethod.PERCENTAGE_SUBTOTAL) {
                total = total.addTo(fee.calculateOn(this.subtotal));
            }
        }
        SurchargeLineItem tip = getTip();
        if (tip != null) {
            if (tip.calculationMethod == SurchargeCalculationMethod.PERCENTAGE_TOTAL) {
                total = total.addTo(tip.calculateOn(total));
            } else {
                total = total.addTo(tip.calculateOn(this.subtotal));
            }
        }
        // Fixes the base so that each percentage-of-total fee is computed on the same amount.
        // Otherwise each one would be taken on a total that already includes the fees before it.
        Amount postTipTotal = total;
        for (FeeLineItem fee : getFees()) {
            log.warnIf(fee.calculationMethod == SurchargeCalculationMethod.UNSPECIFIED, "Warning: Calculation method not specificed for fee " + fee.toString());
            if (fee.calculationMethod == SurchargeCalculationMethod.PERCENTAGE_TOTAL) {
                total = total.addTo(fee.calculateOn(postTipTotal));
            } else if (fee.calculationMethod == SurchargeCalculationMethod.FLAT_RATE) {
                total = total.addTo(fee.amount);
            }
        }
        // Assumes totalAmount has been set, such as by calculateAmounts, before this is called.
        return this.totalAmount.isEquivalentTo(total);
    }

    @Override
    public ArrayList<MeaningfulMessage> getWarnings() {
        // Returns the live list that addWarning and raiseWarning append to.
        return this.warnings;
    }

    @Override
    public void setCurrency(Currency currency) {
        // Stores the instance as given. Unlike the String overload, a null value is accepted here,
        // and getCurrency then returns null.
        this.currency = currency;
    }
}
