/*
 * Models a card or keyed payment transaction, taking its defaults from the terminal configuration
 * and running it through an offline, card-reader or keyed workflow. The constructor fills
 * currency, origin and endpoint from the terminal. execute picks one workflow, wraps the caller's
 * listener so every outcome is logged and optionally recorded, and sets the isExecuting flag until
 * the workflow reports back. After deserialization, postProcessDeserialization checks the amounts
 * and may overlay endpoint settings from the transaction's configuration through reflection.
 * enableTrace and finish bracket a LogStream buffer. finish also decides whether the transaction
 * is synchronized with the cloud, and update calls finish after its endpoint request.
 */
package com.dorvarex.android.sdk.endpoints;

import android.text.TextUtils;

import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.MeaningfulMessageListener;
import com.dorvarex.android.sdk.OfflineTransactionWorkflow;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.devices.DeviceNotConnectedException;
import com.dorvarex.android.sdk.devices.EMVWorkflow;
import com.dorvarex.android.sdk.devices.KeyedTransactionWorkflow;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDeviceTransactionWorkflow;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSUtilities;
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.Origin;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.transactions.listener.CardTransactionListener;
import com.dorvarex.android.sdk.transactions.listener.TransactionListener;
import com.dorvarex.android.sdk.util.DateUtils;
import com.dorvarex.android.sdk.util.IPostProcessingTypeAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Class representing a transaction meant to be processed through an AnyPay
 * gateway. <br>
 * <br>
 * It is recommended that the {@link Transaction} interface be used when writing
 * code that should be endpoint-agnostic.
 *
 * @see Transaction
 */
public class AnyPayTransaction extends AnyPayReferenceTransaction implements IPostProcessingTypeAdapter {

    /**
     * Compared case-insensitively with "app" in execute and with "Cloud" in isCloudTransaction.
     * The constructor sets it to "App" unless the terminal's terminalMode setting gives another
     * value.
     */
    protected String origin;
    /**
     * Stays null until enableTrace creates it. Once created, it is the same builder that is
     * registered with LogStream, so log output is appended to it until finish removes it.
     */
    protected StringBuilder trace;
    protected String invoiceNumber;

    /**
     * Creates a new AnyPayTransaction instance with a random UUID. Currency and
     * origin are taken from the terminal configuration, the endpoint from the
     * {@link Terminal}.
     */
    public AnyPayTransaction() {
        super();
        this.uuid = UUID.randomUUID().toString();
        // id is taken from the inherited internalId. postProcessDeserialization later copies in
        // the other direction, from id back to internalId.
        this.id = internalId;
        this.terminalID = Terminal.isInitialized() ? Terminal.getInstance().getId() : null;
        // Currency fallback chain. If the terminal is not initialized, the currency is "USD".
        // Otherwise enabledCurrency is used. If that is empty, defaultCurrency is used, and a null
        // result there becomes "USD" at the setCurrency call.
        String enabledCurrency =
                Terminal.isInitialized() ? Terminal.gacStr("enabledCurrency") : "USD";
        if(TextUtils.isEmpty(enabledCurrency)) {
            enabledCurrency =
                    Terminal.isInitialized() ? Terminal.gacStr("defaultCurrency")
                            : "USD";
        }
        this.setCurrency(enabledCurrency == null ? "USD" : enabledCurrency);
        // With an initialized terminal, a missing terminalMode setting gives the default "App".
        // That makes isCloudTransaction false and turns on the extra "app" logging in execute.
        this.origin = Terminal.isInitialized() ? Terminal.gacStr("terminalMode", "App")
                      : "App";
        // Unlike the lines above, this is not guarded by Terminal.isInitialized. The terminal
        // instance must therefore be available before any transaction is constructed.
        this.endpoint = Terminal.getInstance().getEndpoint();
    }

    /**
     * Sets the named field of the given object, looking through its superclasses,
     * from the given JSON value.
     */
    private boolean setEndpointConfig(Object object, String fieldName, JsonElement value) {
        // Walks from the runtime class up through its superclasses, so a field declared in a
        // parent endpoint class can still be set. The first class that declares the name wins.
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);

                field.setAccessible(true);
                // Only String, boolean, int, long and double (including their wrappers),
                // JsonObject and JsonArray are converted. A field of any other type is left
                // untouched, but the method still returns true.
                if (field.getType() == String.class)
                    field.set(object, value.getAsString());
                else if (field.getType() == Boolean.class || field.getType() == boolean.class)
                    field.set(object, value.getAsBoolean());
                else if (field.getType() == Integer.class || field.getType() == int.class)
                    field.set(object, value.getAsInt());
                else if (field.getType() == Long.class || field.getType() == long.class)
                    field.set(object, value.getAsLong());
                else if (field.getType() == Double.class || field.getType() == double.class)
                    field.set(object, value.getAsDouble());
                else if (field.getType() == JsonObject.class)
                    field.set(object, value.getAsJsonObject());
                else if (field.getType() == JsonArray.class)
                    field.set(object, value.getAsJsonArray());

                return true;
            } catch (NoSuchFieldException e) {
                // NoSuchFieldException only means this class does not declare the name, so the
                // search moves on to the superclass. Reaching Object's null superclass ends the
                // loop and returns false.
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                // Any other failure is rethrown as IllegalStateException, such as a type mismatch
                // when the value is converted. For example, a non-numeric string for an int field
                // fails in getAsInt. getConfigEndpoint catches this, and the catch sits outside
                // its loop, so the remaining keys are skipped.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    @Override
    public void acceptUnknownProperties(HashMap<String, Object> properties) {
        // Replaces the whole custom field map with the one given rather than merging into it.
        // getCustomField then reads from this map.
        this.customFields = properties;
    }

    /**
     * Clears any debug trace messages.
     */
    public void clearTrace() {
        if(this.trace != null) {
            // Truncates to zero length, which also drops the "Initiated at: " prefix written by
            // enableTrace. The builder stays registered with LogStream, so later log output is
            // still appended.
            this.trace.setLength(0);
        }
    }

    @Override
    public Transaction createCapture() {
        // The capture carries the original endpoint, so it goes to the same gateway as the
        // authorization. Unlike createReversal it does not copy the transaction time.
        AnyPayTransaction capture = new AnyPayTransaction();
        capture.setTotalAmount(this.getTotalAmount());
        capture.setRefTransactionId(this.getExternalId());
        capture.setRefTransactionInternalId(this.getInternalId());
        capture.setTransactionType(TransactionType.CAPTURE);
        capture.setEndpoint(this.endpoint);
        return capture;
    }

    @Override
    public Transaction createReversal() {
        AnyPayTransaction capture = new AnyPayTransaction();
        capture.setTotalAmount(this.getTotalAmount());
        capture.setRefTransactionId(this.getExternalId());
        capture.setRefTransactionInternalId(this.getInternalId());
        // Only the reversal copies the original transaction time.
        capture.setRefTransactionTime(this.transactionTime);
        capture.setTransactionType(TransactionType.VOID);
        capture.setEndpoint(this.endpoint);
        return capture;
    }

    /**
     * Enables debug tracing. This will append all log messages to
     * {@link #getTrace()} for the duration of the transaction.
     */
    public void enableTrace() {
        if(this.trace == null) {
            // A second call reuses the existing builder, so earlier trace text is kept. Only the
            // first call writes the prefix.
            this.trace = new StringBuilder("Initiated at: ");
        }
        LogStream.addBuffer(this.trace);
    }

    @Override
    public void execute(final CardTransactionListener listener) {
        // Wraps the caller's listener so that every completion or failure from any of the three
        // workflows is logged first. The wrapper also removes the transactionID log property and,
        // when the recordTransactions setting is true, records a masked copy through CloudAPI
        // before forwarding.
        final CardTransactionListener cardListener = new CardTransactionListener() {

            @Override
            public void onCardReaderEvent(MeaningfulMessage message) {
                listener.onCardReaderEvent(message);
            }

            @Override
            public void onTransactionCompleted() {
                // The transactionID is chosen as the uuid, else refTransactionInternalId, else id.
                // The constructor always assigns a random uuid, so later ids only matter if the
                // uuid is cleared afterwards.
                log.debugWithParams(
                        "Tx Status: " + currentStatus.toString(),
                        "descriptor",
                        TransactionSequenceState.READER_TRANSACTION_RESULT.getValue(),
                        "transactionID",
                        !TextUtils.isEmpty(getUuid())
                                ? getUuid()
                                : !TextUtils.isEmpty(refTransactionInternalId) ? refTransactionInternalId : id);

                if (origin.equalsIgnoreCase("app")) {
                    log.debugWithParams(
                            "Tx Complete",
                            "descriptor",
                            TransactionSequenceState.CLOUD_TRANSACTION_UPDATE.getValue(),
                            "transaction",
                            AnyPayTransaction.this.toSecureObject(),
                            "transactionID",
                            !TextUtils.isEmpty(getUuid())
                                    ? getUuid()
                                    : !TextUtils.isEmpty(refTransactionInternalId) ? refTransactionInternalId : id);
                }

                // Removes the event property added just before the workflow starts, so later log
                // lines are no longer tagged with this transaction.
                LogStream.removeEventProperty("transactionID");
                if (Terminal.gacBool("recordTransactions", Boolean.FALSE))
                    CloudAPI.recordTransaction(AnyPayTransaction.this.toSecureObject(), null);

                listener.onTransactionCompleted();
            }

            @Override
            public void onTransactionFailed(MeaningfulError e) {
                log.errorWithParams(
                        "Tx Status: " + currentStatus.toString(),
                        "descriptor",
                        TransactionSequenceState.READER_TRANSACTION_RESULT.getValue(),
                        "transactionID",
                        !TextUtils.isEmpty(getUuid())
                                ? getUuid()
                                : !TextUtils.isEmpty(refTransactionInternalId) ? refTransactionInternalId : id,
                        "error",
                        e.toString());

                if (origin.equalsIgnoreCase("app")) {
                    log.errorWithParams(
                            "Tx Complete",
                            "descriptor",
                            TransactionSequenceState.CLOUD_TRANSACTION_UPDATE.getValue(),
                            "transaction",
                            AnyPayTransaction.this.toSecureObject(),
                            "transactionID",
                            !TextUtils.isEmpty(getUuid())
                                    ? getUuid()
                                    : !TextUtils.isEmpty(refTransactionInternalId) ? refTransactionInternalId : id);
                }

                LogStream.removeEventProperty("transactionID");

                if (Terminal.gacBool("recordTransactions", Boolean.FALSE))
                    CloudAPI.recordTransaction(AnyPayTransaction.this.toSecureObject(), null);

                listener.onTransactionFailed(e);
            }
        };

        // This only applies when the endpoint field is still null. setEndpoint rejects null, so a
        // null here means no endpoint was ever obtained from the terminal.
        if (this.endpoint == null)
            this.endpoint = Terminal.getInstance().getEndpoint();

        // The flag is set and the state persisted before a workflow exists. Each workflow callback
        // below clears the flag again, as does the not-connected branch before it throws.
        this.isExecuting = true;
        this.persist();

        // Tags every log event with this transaction until onTransactionCompleted or
        // onTransactionFailed in the wrapper removes the tag.
        LogStream.addEventProperty(
                "transactionID",
                !TextUtils.isEmpty(getUuid()) ? getUuid() : !TextUtils.isEmpty(refTransactionInternalId)
                        ? refTransactionInternalId
                        : id);

        HashMap<String, Object> params = new HashMap<>();
        params.put("endpoint", this.endpoint.toSecureObject());
        params.put("descriptor", TransactionSequenceState.TRANSACTION_PROCESSING_STARTED.getValue());
        params.put("origin", new Origin());
        // A VOID that references an internal transaction replaces the processing-started
        // descriptor with error-or-cancellation. A VOID without that reference keeps the default
        // descriptor.
        if (!TextUtils.isEmpty(refTransactionInternalId) && transactionType == TransactionType.VOID)
            params.put("descriptor", TransactionSequenceState.TRANSACTION_ERROR_OR_CANCELLATION.getValue());

        params.put("reader", this.cardReader);
        // For app-origin transactions, the start log also carries a small summary: amount, id and
        // type. The full masked object is logged only at completion.
        if (origin.equalsIgnoreCase("app")) {
            JsonObject jsonObjTransaction = new JsonObject();
            jsonObjTransaction.addProperty("totalAmount", this.totalAmount.toString());
            jsonObjTransaction.addProperty("id", this.getId());
            jsonObjTransaction.addProperty("transactionType", getTransactionType().toString());
            params.put("transaction", jsonObjTransaction);
        }
        log.infoWithParams("Tx Started", params);

        // If this is an offline-type transaction status, route to offline transaction workflow.
        if((this.getCurrentStatus() == TransactionStatus.DEFERRED)
                && (this.getStatus() == TransactionStatus.DEFERRED)) {
            // Offline transaction workflow.
            this.transactionWorkflow = new OfflineTransactionWorkflow(this);
            // Used when both status and currentStatus are DEFERRED. Its notification events are
            // dropped, so the caller gets no card reader messages on this path.
            this.transactionWorkflow
                    .onTransactionComplete(new GenericEventListener() {
                        @Override
                        public void onEvent() {
                            isExecuting = false;
                            cardListener.onTransactionCompleted();
                        }
                    })
                    .onTransactionFailed(new MeaningfulErrorListener() {
                        @Override
                        public void onError(MeaningfulError error) {
                            isExecuting = false;
                            cardListener.onTransactionFailed(error);
                        }
                    })
                    .onNotificationEvent(new MeaningfulMessageListener() {

                        @Override
                        public void onMessage(MeaningfulMessage message) {
                            // do nothing
                        }
                    });
        } else if(this.cardReader != null) {
            // Connected transaction workflow.
            if(this.cardReader.isConnected()) {
                // The reader supplies its own workflow. Only this path forwards reader
                // notifications and passes on the signature listener.
                this.transactionWorkflow = this.cardReader.getTransactionWorkflow(this)
                        .onTransactionComplete(new GenericEventListener() {
                    @Override
                    public void onEvent() {
                        isExecuting = false;
                        cardListener.onTransactionCompleted();
                    }
                }).onTransactionFailed(new MeaningfulErrorListener() {
                    @Override
                    public void onError(MeaningfulError error) {
                        isExecuting = false;
                        // Also clears the signature listener on failure. A DEFERRED transaction
                        // keeps its status so that it can still be handled offline, while any
                        // other transaction is marked FAILED in both status fields.
                        signatureRequiredListener = null;

                        if(status != TransactionStatus.DEFERRED) {
                            status = TransactionStatus.FAILED;
                            currentStatus = TransactionStatus.FAILED;
                        }

                        cardListener.onTransactionFailed(error);
                    }
                }).onNotificationEvent(new MeaningfulMessageListener() {

                    @Override
                    public void onMessage(MeaningfulMessage message) {
                        if(cardListener instanceof CardTransactionListener) {
                            ((CardTransactionListener) cardListener).onCardReaderEvent(message);
                        }
                    }
                }).onSignatureRequired(this.signatureRequiredListener);
                // Application selection and secure PIN entry hooks are attached only when the
                // reader's workflow is an EMVWorkflow.
                if(this.transactionWorkflow instanceof EMVWorkflow) {
                    ((EMVWorkflow) transactionWorkflow)
                            .onSelectApplicationRequired(new GenericEventListenerWithParam<ArrayList<String>>() {

                                @Override
                                public void onEvent(final ArrayList<String> params) {
                                    // Automatic selection is used when no selection listener is
                                    // set or when the autoSelectEmvApplication setting is true.
                                    // The choice is then passed back to the workflow as its index
                                    // in the offered list, so a name that is not in the list
                                    // yields index -1.
                                    if(selectApplicationRequiredListener == null
                                            || Terminal.gacBool(
                                                "autoSelectEmvApplication",
                                                Boolean.FALSE)) {
                                        String appSelected = BBPOSUtilities.autoSelectApplication(params);
                                        ((BBPOSDeviceTransactionWorkflow) transactionWorkflow)
                                                .selectApplication(params.indexOf(appSelected)).execute();
                                    } else {
                                        selectApplicationRequiredListener.onEvent(params,
                                                new GenericEventListenerWithParam<String>() {
                                            @Override
                                            public void onEvent(String selectedApplication) {
                                                if(selectedApplication != null) {
                                                    ((BBPOSDeviceTransactionWorkflow) transactionWorkflow)
                                                            .selectApplication(params.indexOf(selectedApplication))
                                                            .execute();
                                                } else {
                                                    // A null choice from the caller cancels the whole
                                                    // transaction instead of selecting an application.
                                                    AnyPayTransaction.this.cancel();
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                    ((EMVWorkflow) transactionWorkflow)
                            .onSecurePINEntryRequiredListener(securePINEntryRequiredListener);
                }
            } else {
                // The flag is cleared before the throw, so a transaction whose reader is
                // disconnected is not left marked as executing.
                this.isExecuting = false;
                throw new DeviceNotConnectedException();
            }
        } else {
            // Keyed transaction workflow.
            this.transactionWorkflow = new KeyedTransactionWorkflow(this);
            // Used when there is no card reader at all and the transaction is not deferred. As on
            // the offline path, notification events are ignored.
            this.transactionWorkflow
                    .onTransactionComplete(new GenericEventListener() {
                        @Override
                        public void onEvent() {
                            isExecuting = false;
                            cardListener.onTransactionCompleted();
                        }
                    })
                    .onTransactionFailed(new MeaningfulErrorListener() {
                        @Override
                        public void onError(MeaningfulError error) {
                            isExecuting = false;
                            cardListener.onTransactionFailed(error);
                        }
                    })
                    .onNotificationEvent(new MeaningfulMessageListener() {

                        @Override
                        public void onMessage(MeaningfulMessage message) {
                            // do nothing
                        }
                    });
        }
        // Every branch that reaches this line has assigned a workflow and its listeners, so the
        // workflow starts only after all callbacks are in place.
        this.transactionWorkflow.execute();
    }

    public void finish() {
        // Passing null means a transaction that is not synchronized only logs, instead of
        // reporting a failure.
        this.finish(null);
    }

    /**
     * Look up transaction-specific configuration value for the given identifier,
     * falling back to the terminal's configuration.
     *
     * @param identifier
     *            Unique identifier for the configuration property.
     * @param defaultValue
     *            Value returned when identifier is not found.
     * @param objClass
     *            Java class of the value type like Integer.class.
     * @return Configuration value for the given identifier.
     */
    public <T> T getAppliedConfigurationPropertyAs(String identifier, T defaultValue, Class<T> objClass) {

        // The transaction's own configuration is asked first. The terminal is consulted only when
        // that yields null, for example when the transaction has no configuration. defaultValue is
        // the last resort if both give null.
        T configVal = null;
        if(getConfiguration() != null) {
            configVal = getConfiguration().getPropertyAs(identifier, defaultValue, objClass);
        }
        if(configVal == null) {
            configVal = Terminal.getInstance().getAppliedConfigurationPropertyAs(identifier, defaultValue, objClass);
        }

        return configVal == null ? defaultValue : configVal;
    }

    public Endpoint getConfigEndpoint() {
        // configEndpoint is the same object as this.endpoint, not a copy. The setters below
        // therefore change the transaction's endpoint in place, and whatever object the field
        // holds is returned.
        Endpoint configEndpoint = this.endpoint;
        JsonObject endpointNode = null;
        String endpointProviderNode = null;
        if(this.getConfiguration() != null) {
            endpointNode = this.getConfiguration().getPropertyAs("endpoint", null, JsonObject.class);
        }

        if(endpointNode != null) {
            if(this.getConfiguration() != null) {
                endpointProviderNode = this.getConfiguration().getPropertyAsString("endpoint.provider", null);
            }

            // check endpoint node have configuration for current endpoint as given by endpoint provider node
            if(endpointProviderNode != null && endpointProviderNode.equalsIgnoreCase(configEndpoint.getProvider())) {
                Set<Map.Entry<String, JsonElement>> keys = endpointNode.entrySet();
                try {
                    for (Map.Entry<String, JsonElement> keyVal: keys) {
                        this.setEndpointConfig(configEndpoint, keyVal.getKey(), keyVal.getValue());
                    }
                } catch (Exception e) {
                    // Settings applied before the failing key stay applied. The failure is only
                    // logged, and the endpoint is still returned.
                    log.exception(e);
                }
            }
        }
        return configEndpoint;
    }

    /**
     * Get the custom field value with the name provided of the default value if not found
     *
     * @param name
     * @param defaultValue
     * @return the custom fields value or the default value
     */
    public Object getCustomField(String name, Object defaultValue) {
        // A stored null value is treated the same as a missing name, so defaultValue is returned
        // for both.
        Object value = this.customFields.get(name);
        return value != null ? value : defaultValue;
    }

    /**
     * return the value of Endpoint
     */
    @Override
    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    /**
     * Get transaction origin information.
     *
     * @return transaction origin information.
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * Gets the transaction debug trace log.
     *
     * @see #enableTrace()
     * @return The transaction debug trace log.
     */
    public String getTrace() {
        return this.trace != null ? this.trace.toString() : null;
    }

    /**
     * Returns true if the transaction is configured for DorvaRex cloud
     * transaction. This is determined by checking if the origin is "Cloud".
     *
     * @return true if the transaction is configured to process through
     * DorvaRex cloud.
     */
    public boolean isCloudTransaction() {
        // Returns true only for the exact text "Cloud", ignoring case. Any other origin, or a null
        // one, means this is not a cloud transaction.
        return (this.origin != null && this.origin.equalsIgnoreCase("Cloud"));
    }

    @Override
    public void postProcessDeserialization() {
        // Restores the internal id from the deserialized id, the reverse of the constructor.
        setInternalId(this.id);
        // The checks form one chain, so at most one WarningMessage is added per call. Once any
        // check fails, the endpoint override and the amount calculation further down are skipped
        // entirely.
        if(this.transactionType == null) {
            addCustomField("WarningMessage", "Transaction type \n not provided");
        } else if(this.totalAmount != null && this.totalAmount.isEquivalentTo(0.0)) {
            addCustomField("WarningMessage", "Total Amount cannot \n be zero");
        } else if(this.subtotal != null && this.subtotal.isEquivalentTo(0.0)) {
            addCustomField("WarningMessage", "Subtotal amount cannot \n be zero");
        } else {
            // The endpoint is reconfigured only for input that passed the checks above.
            this.endpoint = this.getConfigEndpoint();
            if(this.subtotal != null) {
                // If totalAmount is null, calculate it
                if(this.totalAmount == null) {
                    // With a subtotal of 10, no tip, and no taxes or fees, the total becomes 10
                    // through the else branch. Any tax, fee or tip instead sends the calculation
                    // to calculateAmounts.
                    if((this.taxes != null && this.taxes.size() > 0) || (this.tip != null) || (this.fees != null && this.fees.size() > 0)) {
                        this.calculateAmounts();
                    } else {
                        this.totalAmount = this.subtotal;
                    }
                } else {
                    // If totalAmount has been provided, validate it
                    if(!this.validateCalculatedAmount()) {
                        // A total supplied by the caller is never overwritten. A mismatch is only
                        // flagged as a warning.
                        addCustomField("WarningMessage", "Total Amount \n calculation Mismatch");
                    }
                }
            } else if((this.taxes != null && this.taxes.size() > 0) || (this.fees != null && this.fees.size() > 0)) {
                // If taxes or fees are being provided for calculation, ensure a subtotal
                // has been provided that they are calculated from
                if(this.tip == null) {
                    // No warning is added when a tip is present, even though taxes or fees were
                    // supplied without a subtotal.
                    addCustomField("WarningMessage",
                                   "Subtotal amount not set on "
                                           + "which calculated tax and fee are provided");
                }
            }
        }
    }

    @Override
    public void proceed() {
        // Persists before handing control back to the parent implementation, so the stored state
        // matches what the workflow continues with.
        this.persist();
        super.proceed();
    }

    /**
     * @see Transaction#sendReceipt()
     */
    @Override
    public void sendReceipt(String filePath, RequestListener listener) {
        // Delegates to the endpoint's updateTransaction, and the request's outcome goes straight
        // to the caller's listener.
        this.getEndpoint().updateTransaction(this, listener);
    }

    /**
     * Overrides the default {@link #endpoint} set by {@link Terminal}
     *
     * @param endpoint the endpoint to override with
     */
    @Override
    public void setEndpoint(Endpoint endpoint) {
        // Rejecting null keeps the endpoint field set once assigned, which execute and
        // getConfigEndpoint rely on.
        if(endpoint == null) {
            throw new IllegalArgumentException("Endpoint cannot be null");
        }
        this.endpoint = endpoint;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Set transaction origin information.
     *
     * @param origin
     *            transaction origin information.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public JsonElement toSecureObject() {
        try {
            // Formatted before serializing. The ISO text replaces the serialized value only if the
            // tree already has a transactionTime key.
            String transactionTime = DateUtils.getDateInISODateFormat(this.transactionTime);
            // Each sensitive field is replaced with a placeholder only when it is present, so
            // absent fields are not added. The signature is removed outright, and gatewayResponse
            // is replaced by that object's own masked form.
            JsonElement secureObject = this.serializeToTree();
            if(secureObject instanceof JsonObject) {
                if(((JsonObject) secureObject).has("transactionTime"))
                    ((JsonObject) secureObject).addProperty("transactionTime", transactionTime);
                if(((JsonObject) secureObject).has("cardNumber"))
                    ((JsonObject) secureObject).addProperty("cardNumber", "****");
                if(((JsonObject) secureObject).has("CVV2"))
                    ((JsonObject) secureObject).addProperty("CVV2", "**");
                if(((JsonObject) secureObject).has("address"))
                    ((JsonObject) secureObject).addProperty("address", "~H~");
                if(((JsonObject) secureObject).has("maskedPAN"))
                    ((JsonObject) secureObject).addProperty("maskedPAN", "****");
                if(((JsonObject) secureObject).has("cardholderName"))
                    ((JsonObject) secureObject).addProperty("cardholderName", "~H~");
                if(((JsonObject) secureObject).has("cardExpiryMonth"))
                    ((JsonObject) secureObject).addProperty("cardExpiryMonth", "**");
                if(((JsonObject) secureObject).has("cardExpiryYear"))
                    ((JsonObject) secureObject).addProperty("cardExpiryYear", "**");
                if(((JsonObject) secureObject).has("signature")) {
                    ((JsonObject) secureObject).remove("signature");
                }
                if(((JsonObject) secureObject).has("gatewayResponse"))
                    ((JsonObject) secureObject).add("gatewayResponse", this.gatewayResponse.toSecureObject());
                return secureObject;
            }
        } catch (Exception e) {}
        return null;
    }

    public void update(final TransactionListener listener) {
        // Persists first, so the endpoint update sends the current local state.
        this.persist();
        this.getEndpoint().updateTransaction(this, new RequestListener() {

            @Override
            public void onRequestComplete(Object response) {
                // finish runs on both success and failure before the caller is told, so the trace
                // buffer is always released. finish gets no listener here, so a transaction that
                // is not synchronized only logs.
                AnyPayTransaction.this.finish();
                listener.onTransactionCompleted();
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                AnyPayTransaction.this.finish();
                listener.onTransactionFailed(error);
            }
        });
    }

    /**
     * Indicates completion of operations on the transaction and finalizes side
     * effects. Cloud transactions, or any transaction when shadowing to the cloud
     * server is enabled, are synchronized with the cloud. Otherwise the listener,
     * if given, is told of the failure; without a listener nothing further than
     * logging is done.
     *
     * @param listener called with result of shadowing the transaction.
     */
    public void finish(final RequestListener listener) {
        // The trace buffer is detached first, so nothing logged during cloud sync is appended to
        // the trace. getTrace still returns what was collected.
        LogStream.removeBuffer(this.trace);
        // Syncs when the origin is Cloud or the shadowToCloudServer setting is true. syncToCloud
        // does nothing in this class, so in this class the listener is never called on that path.
        if(this.isCloudTransaction() || Terminal.gacBool("shadowToCloudServer", false)) {
            this.syncToCloud(listener);
        } else if(listener != null) {
            listener.onRequestFailed(new MeaningfulError("Not a cloud transaction or transaction shadow is disabled."));
        } else {
            log.info("Finish complete (no sync)");
        }
    }

    @Override
    public void execute(final TransactionListener listener) {
        // Adapts a plain TransactionListener to the card listener form. Reader events reach the
        // caller only when it also implements CardTransactionListener.
        this.execute(new CardTransactionListener() {

            @Override
            public void onCardReaderEvent(MeaningfulMessage message) {
                if(listener instanceof CardTransactionListener)
                    ((CardTransactionListener) listener).onCardReaderEvent(message);
            }

            @Override
            public void onTransactionCompleted() {
                listener.onTransactionCompleted();
            }

            @Override
            public void onTransactionFailed(MeaningfulError error) {
                // This runs after the inner wrapper has logged. It sets both statuses to FAILED
                // unless the transaction is DEFERRED.
                if(AnyPayTransaction.this.status != TransactionStatus.DEFERRED) {
                    AnyPayTransaction.this.status = TransactionStatus.FAILED;
                    AnyPayTransaction.this.currentStatus = TransactionStatus.FAILED;
                }
                listener.onTransactionFailed(error);
            }
        });
    }

    /**
     * Hook for synchronizing the local state of the transaction with the
     * DorvaRex cloud server. Does nothing in this class.
     *
     * @param listener Called with the result of the synchronization attempt.
     */
    public void syncToCloud(final RequestListener listener) {
    }
}
