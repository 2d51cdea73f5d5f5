/*
 * Turns gateway JSON into one of three results, chosen by the requested target type: terminal
 * settings, a page of fetched transactions, or a single gateway response. The settings and
 * transaction branches build their objects field by field from nested wrapper objects. The last
 * branch lets the held Gson bind the plain fields of a WorldnetResponse and then rebuilds only its
 * EMV tag list by hand. The held Gson is used for nested binding in the settings branch and for
 * the bulk of the last branch, so it must be set through the one-argument constructor before those
 * branches run.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.endpoints.worldnet.WorldnetEndpoint;
import com.dorvarex.android.sdk.models.BatchStatus;
import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.TLV;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements Gson's raw JsonDeserializer, so deserialize returns Object and the caller casts it to
 * the type it asked for.
 */
public class WorldnetResponseTypeAdapterFactory implements JsonDeserializer {

    /**
     * Binds nested structures (applications, certificates, merchant details) and most of a
     * WorldnetResponse; it stays null when the no-argument constructor is used.
     */
    private Gson gson;

    /**
     * Key of the EMV tag member in a single gateway response; the settings branch reads the same
     * key through its own literal.
     */
    private static final String EMV_TAGS = "emvTags";

    /**
     * Leaves gson null. The FetchTransactionResponse branch never reads it, but the other branches
     * call it whenever they bind nested data.
     */
    public WorldnetResponseTypeAdapterFactory(){}

    public WorldnetResponseTypeAdapterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Dispatches on exact type equality, not assignability, so a subclass of either settings or
     * fetch response falls through to the WorldnetResponse branch. The settings and fetch branches
     * call getAsJsonObject on the root, so a root array or primitive throws IllegalStateException.
     */
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {


        if( type.equals( WorldnetTerminalSettings.class ) ) {
            WorldnetTerminalSettings settings = new WorldnetTerminalSettings();
            JsonObject jsonObject = json.getAsJsonObject();

            // Each flag is set only when its key is present, so an absent key keeps the default
            // declared in WorldnetTerminalSettings. A key present with a JSON null value makes
            // getAsBoolean throw.
            if (jsonObject.has("allowCardholderSignatureBypass")) {
                settings.setAllowCardholderSignatureBypass(jsonObject.get("allowCardholderSignatureBypass").getAsBoolean());
            }
            if (jsonObject.has("allowKeyed")) {
                settings.setAllowKeyed(jsonObject.get("allowKeyed").getAsBoolean());
            }
            if (jsonObject.has("allowMsrFallback")) {
                settings.setAllowMsrFallback(jsonObject.get("allowMsrFallback").getAsBoolean());
            }
            if (jsonObject.has("allowTax")) {
                settings.setAllowTax(jsonObject.get("allowTax").getAsBoolean());
            }
            if (jsonObject.has("allowTip")) {
                settings.setAllowTip(jsonObject.get("allowTip").getAsBoolean());
            }
            if (jsonObject.has("allowUnreferenced")) {
                settings.setAllowUnreferenced(jsonObject.get("allowUnreferenced").getAsBoolean());
            }
            if (jsonObject.has("avsCompulsory")) {
                settings.setAvsCompulsory(jsonObject.get("avsCompulsory").getAsBoolean());
            }

            if (jsonObject.has("avsEnabled")) {
                settings.setAvsEnabled(jsonObject.get("avsEnabled").getAsBoolean());
            }

            if (jsonObject.has("enableAutomaticSettle")) {
                settings.setEnableAutomaticSettle(jsonObject.get("enableAutomaticSettle").getAsBoolean());
            }
            if (jsonObject.has("enableCardHolderReceipt")) {
                settings.setEnableCardHolderReceipt(jsonObject.get("enableCardHolderReceipt").getAsBoolean());
            }
            if (jsonObject.has("forceSecureCardValidation")) {
                settings.setForceSecureCardValidation(jsonObject.get("forceSecureCardValidation").getAsBoolean());
            }
            if (jsonObject.has("validateSecureCardSecurity")) {
                settings.setValidateSecureCardSecurity(jsonObject.get("validateSecureCardSecurity").getAsBoolean());
            }
            if (jsonObject.has("type")) {
                settings.setType(jsonObject.get("type").getAsString());
            }

            // Lists arrive wrapped in an object that holds a singular-named array, e.g.
            // {"applications":{"application":[...]}}. The TypeToken keeps the element type, so
            // Gson builds Application objects rather than maps.
            if (jsonObject.has("applications")) {
                JsonObject applications = jsonObject.get("applications").getAsJsonObject();
                if (applications.has("application")) {
                    TypeToken<?> jsonToken = new TypeToken<ArrayList<Application>>(){};
                    settings.setApplications(gson.fromJson(applications.get("application").getAsJsonArray(), jsonToken.getType()));

                }
            }

            if (jsonObject.has("caCertificates")) {
                JsonObject caCertificates = jsonObject.get("caCertificates").getAsJsonObject();
                if (caCertificates.has("caCertificate")) {
                    // Raw ArrayList.class carries no element type, so Gson fills these lists with
                    // its generic map and primitive forms of each certificate entry.
                    settings.setCaCertificates(gson.fromJson(caCertificates.get("caCertificate").getAsJsonArray(), ArrayList.class));
                }
            }

            if (jsonObject.has("revokedCaCertificates")) {
                JsonObject revoked = jsonObject.get("revokedCaCertificates").getAsJsonObject();
                if (revoked.has("revokedCaCertificate")) {
                    settings.setRevokedCaCertificates(gson.fromJson(revoked.get("revokedCaCertificate").getAsJsonArray(), ArrayList.class));
                }
            }

            if (jsonObject.has("currencies")) {
                JsonObject currencies = jsonObject.get("currencies").getAsJsonObject();
                if (currencies.has("currency")) {
                    JsonArray currencyArray = currencies.get("currency").getAsJsonArray();

                    // Only the first currency is kept; an empty array leaves currency null.
                    if (currencyArray.size() > 0) {
                        settings.setCurrency(currencyArray.get(0).getAsString());
                    }

                }
            }

            if (jsonObject.has("merchantDetails")) {
                JsonObject merchantDetailsJson = jsonObject.getAsJsonObject("merchantDetails");
                // Gson binds the merchant's own fields first. address2 and then address3 are then
                // appended with a comma separator, e.g. "1 Main St" plus address2 "Unit 4" gives
                // "1 Main St, Unit 4".
                Merchant merchant = gson.fromJson(merchantDetailsJson, Merchant.class);

                if (merchantDetailsJson.has("address2")) {
                    merchant.setAddress(merchant.getAddress() + ", " + merchantDetailsJson.get("address2").getAsString());
                }
                if (merchantDetailsJson.has("address3")) {
                    merchant.setAddress(merchant.getAddress() + ", " + merchantDetailsJson.get("address3").getAsString());
                }

                settings.setMerchantDetails(merchant);
            }

            if (jsonObject.has("emvTags")) {
                JsonObject emvObj = jsonObject.getAsJsonObject("emvTags");

                if (emvObj.has("emvTag")) {
                    ArrayList<TLV> emvTagList = new ArrayList<TLV>();

                    JsonArray emvArray = emvObj.get("emvTag").getAsJsonArray();
                    // Every tag object must carry hex, value and description. If one is missing,
                    // get returns null and getAsString throws, which aborts the whole settings
                    // parse.
                    for (JsonElement tag : emvArray) {

                        TLV currentTLV = new TLV();
                        // The JSON key hex fills the TLV tag field.
                        currentTLV.tag = tag.getAsJsonObject().get("hex").getAsString();
                        currentTLV.value = tag.getAsJsonObject().get("value").getAsString();
                        currentTLV.description = tag.getAsJsonObject().get("description").getAsString();
                        emvTagList.add(currentTLV);
                    }

                    settings.setEmvTags(emvTagList);
                }
            }

            if (jsonObject.has("terminalTaxes")) {
                JsonObject taxes = jsonObject.getAsJsonObject("terminalTaxes");

                if (taxes.has("terminalTax")) {
                    ArrayList<TaxLineItem> taxLineItemList = new ArrayList<TaxLineItem>();

                    JsonArray taxObj = taxes.get("terminalTax").getAsJsonArray();
                    for (JsonElement taxItem : taxObj) {

                        TaxLineItem currentTaxItem = new TaxLineItem();

                        if (taxItem.getAsJsonObject().has("percentage")) {
                            // A trailing % is added before the string is handed to Amount, e.g.
                            // percentage "8.5" becomes "8.5%".
                            currentTaxItem.rate = new Amount(taxItem.getAsJsonObject().get("percentage").getAsString() + "%");
                        }
                        if (taxItem.getAsJsonObject().has("name")) {
                            currentTaxItem.name = taxItem.getAsJsonObject().get("name").getAsString();
                        }
                        if (taxItem.getAsJsonObject().has("uid")) {
                            // displayName is built from uid, e.g. uid "T1" yields "Tax UID T1".
                            // Keys missing from the JSON leave TaxLineItem's defaults in place.
                            currentTaxItem.displayName = "Tax UID " + taxItem.getAsJsonObject().get("uid").getAsString();
                        }

                        taxLineItemList.add(currentTaxItem);
                    }

                    settings.setTaxList(taxLineItemList);
                }
            }

            if (jsonObject.has("terminalTips")) {
                JsonObject terminalTipsJson = jsonObject.getAsJsonObject("terminalTips");

                if (terminalTipsJson.has("terminalTip")) {
                    ArrayList<TipLineItem> tipLineItemList = new ArrayList<TipLineItem>();

                    JsonArray tipArray = terminalTipsJson.get("terminalTip").getAsJsonArray();
                    for (JsonElement tipItem : tipArray) {

                        TipLineItem currentTipItem = new TipLineItem();
                        // tipType is matched case-insensitively. FIXED_AMOUNT reads rate from
                        // amount as given, while PERCENTAGE reads it from percentage with a %
                        // suffix. Both take uid as the name.
                        if (tipItem.getAsJsonObject().has("tipType")) {
                            if (tipItem.getAsJsonObject().get("tipType").getAsString().equalsIgnoreCase("FIXED_AMOUNT")) {
                                currentTipItem.type = "Fixed";

                                if (tipItem.getAsJsonObject().has("amount")) {
                                    currentTipItem.rate = new Amount(tipItem.getAsJsonObject().get("amount").getAsString());
                                }

                                if (tipItem.getAsJsonObject().has("uid")) {
                                    currentTipItem.name = tipItem.getAsJsonObject().get("uid").getAsString();
                                }

                            } else if (tipItem.getAsJsonObject().get("tipType").getAsString().equalsIgnoreCase("PERCENTAGE")) {
                                currentTipItem.type = "Percentage";

                                if (tipItem.getAsJsonObject().has("percentage")) {
                                    currentTipItem.rate = new Amount(tipItem.getAsJsonObject().get("percentage").getAsString() + "%");
                                }

                                if (tipItem.getAsJsonObject().has("uid")) {
                                    currentTipItem.name = tipItem.getAsJsonObject().get("uid").getAsString();
                                }
                            }
                        }
                        // Added even when tipType is absent or unrecognised, so such an entry
                        // appears with its default fields.
                        tipLineItemList.add(currentTipItem);
                    }

                    settings.setTipList(tipLineItemList);
                }
            }

            return settings;
        }

        else if (type.equals(FetchTransactionResponse.class)) {
            // Builds one AnyPayTransaction per transactionSummary element and pairs it with a
            // WorldnetResponse passed in through applyGatewayResponse. Unlike the settings branch,
            // this branch requires keyedCard, amount, uniqueRef, orderId, transactionDate,
            // transactionStatus, transactionType and transactionState on every element; a missing
            // one throws.
            FetchTransactionResponse transactionResponse = new FetchTransactionResponse();
            ArrayList<AnyPayTransaction> transactions = new ArrayList<AnyPayTransaction>();

            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("totalCount")) {
                // totalCount and totalSummary are optional and are copied only when present.
                transactionResponse.setTotalCount(jsonObject.get("totalCount").getAsInt());
            }
            if (jsonObject.has("totalSummary")) {
                transactionResponse.setTotalSummary(jsonObject.get("totalSummary").getAsString());
            }

            // The transaction list is set only when transactionSummary exists; otherwise it keeps
            // FetchTransactionResponse's own default.
            if (jsonObject.has("transactionSummary")) {
                JsonElement transactionObj = jsonObject.get("transactionSummary");
                JsonArray transactionArray = transactionObj.getAsJsonArray();

                for  (JsonElement t: transactionArray) {
                    JsonObject transactionSummary = t.getAsJsonObject();
                    JsonObject keyedCard = transactionSummary.get("keyedCard").getAsJsonObject();
                    JsonObject amount = transactionSummary.get("amount").getAsJsonObject();

                    AnyPayTransaction transaction = new AnyPayTransaction();
                    transaction.setId(transactionSummary.get("uniqueRef").getAsString());
                    // Portfolio and endpoint come from the current Terminal instance rather than
                    // from the JSON.
                    transaction.setPortfolio(Terminal.getInstance().getPortfolio());
                    transaction.setOrderId(transactionSummary.get("orderId").getAsString());
                    transaction.setEndpoint(Terminal.getInstance().getEndpoint(WorldnetEndpoint.class));
                    transaction.setCurrency(amount.get("currency").getAsString());
                    WorldnetResponse response = new WorldnetResponse();

                    if (keyedCard.has("cardNumber")) {
                        response.setCardNumber(keyedCard.get("cardNumber").getAsString());
                    }
                    if (keyedCard.has("expiryDate")) {
                        response.setExpiryDate(keyedCard.get("expiryDate").getAsString());
                    }

                    response.setUniqueRef(transactionSummary.get("uniqueRef").getAsString());
                    response.setAuthorizedAmount(amount.get("amount").getAsBigDecimal());
                    if (keyedCard.has("cardHolderName")) {
                        response.setCardHolderName(keyedCard.get("cardHolderName").getAsString());
                    }
                    if (keyedCard.has("cardType")) {
                        response.setCardType(keyedCard.get("cardType").getAsString());
                    }

                    response.setDateTime(transactionSummary.get("transactionDate").getAsString());
                    // The raw status text is stored as the approval code before it is mapped
                    // below.
                    response.setApprovalCode(transactionSummary.get("transactionStatus").getAsString());

                    // The comparison ignores case. COMPLETE, READY and VOID map to APPROVED with
                    // code "A", and DECLINED maps to DECLINED with code "D".
                    if (transactionSummary.get("transactionStatus").getAsString().equalsIgnoreCase("COMPLETE") ||
                            transactionSummary.get("transactionStatus").getAsString().equalsIgnoreCase("READY") ||
                                transactionSummary.get("transactionStatus").getAsString().equalsIgnoreCase("VOID")) {

                        transaction.setCurrentStatus(TransactionStatus.APPROVED);
                        transaction.setStatus(TransactionStatus.APPROVED);
                        response.setCode("A");
                    }
                    else if (transactionSummary.get("transactionStatus").getAsString().equalsIgnoreCase("DECLINED")) {
                        transaction.setCurrentStatus(TransactionStatus.DECLINED);
                        transaction.setStatus(TransactionStatus.DECLINED);
                        response.setCode("D");
                    } else {
                        // Any other status sets only currentStatus; status and the response code
                        // keep their defaults.
                        transaction.setCurrentStatus(TransactionStatus.UNKNOWN);
                    }

                    // Called only after the card, amount, status and code fields are filled in,
                    // since applyGatewayResponse receives the response as it stands here.
                    transaction.applyGatewayResponse(response);

                    transaction.setInternalId(transactionSummary.get("orderId").getAsString());
                    // Subtotal and total both take the single amount, so no tip or tax split is
                    // rebuilt. This value passes through double, while the response received the
                    // BigDecimal.
                    transaction.setSubtotal(new Amount(amount.get("amount").getAsDouble()));
                    transaction.setTotalAmount(new Amount(amount.get("amount").getAsDouble()));

                    // The comparison ignores case; any other transactionType leaves the
                    // transaction type unset.
                    if (transactionSummary.get("transactionType").getAsString().equalsIgnoreCase("SALE")) {
                        transaction.setTransactionType(TransactionType.SALE);
                    } else if (transactionSummary.get("transactionType").getAsString().equalsIgnoreCase("VOID")) {
                        transaction.setTransactionType(TransactionType.VOID);
                    } else if (transactionSummary.get("transactionType").getAsString().equalsIgnoreCase("REFUND")) {
                        transaction.setTransactionType(TransactionType.REFUND);
                    }
                    // valueOf is case-sensitive and throws IllegalArgumentException for any
                    // transactionState that is not exactly a BatchStatus constant name, which
                    // fails the whole fetch parse.
                    transaction.setBatchStatus(BatchStatus.valueOf(transactionSummary.get("transactionState").getAsString()));

                    transactions.add(transaction);
                }

                transactionResponse.setTransactions(transactions);
            }

            return transactionResponse;
        }

        // Every other requested type falls through to here, and the result is always a
        // WorldnetResponse whatever type was asked for.
        WorldnetResponse response = gson.fromJson(json, WorldnetResponse.class);

        JsonElement emvTagsElement = json.getAsJsonObject().get( EMV_TAGS );
        // emvTags may be an array of tag objects or a single object. An absent key keeps whatever
        // Gson bound. Any other JSON kind, including a null literal, throws JsonParseException.
        if( emvTagsElement != null) {
            if (emvTagsElement instanceof JsonArray) {
                // The array passes through the context as a JsonArray before iteration. Each
                // element maps hex, value and description onto TLV the same way the settings
                // branch does.
                JsonArray emvTagsArray = (JsonArray) context.deserialize(emvTagsElement.getAsJsonArray(), JsonArray.class);

                ArrayList<TLV> emvTagList = new ArrayList<TLV>();
                for (JsonElement tag : emvTagsArray) {
                    TLV currentTLV = new TLV();
                    currentTLV.tag = tag.getAsJsonObject().get("hex").getAsString();
                    currentTLV.value = tag.getAsJsonObject().get("value").getAsString();
                    currentTLV.description = tag.getAsJsonObject().get("description").getAsString();

                    emvTagList.add(currentTLV);
                }
                response.setEmvTags(emvTagList);
            } else if (emvTagsElement instanceof JsonObject) {

                // A lone object goes to the context's own TLV binding instead of the
                // hex/value/description mapping used for arrays.
                TLV singleTag = context.deserialize(emvTagsElement.getAsJsonObject(), TLV.class);

                // Wrapped in a one-element list so callers see the same ArrayList shape in both
                // cases.
                response.setEmvTags(new ArrayList<TLV>(Arrays.asList(singleTag)));

            } else {
                throw new JsonParseException("Unsupported type of monument element");
            }
        }
        return response;
    }

}
