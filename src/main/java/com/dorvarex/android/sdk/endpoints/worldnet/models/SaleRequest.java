/*
 * Turns a transaction into a sale request. The constructor copies optional AVS data, the
 * cardholder name, the debit account type, the reader's device type, the masked PAN, the order id,
 * the payment method, the amount, the account, the taxes and the tip. It marks receipt details as
 * required, sets the secret and hashes last. The nested Taxes, Tax and Tip classes each add their
 * own fields through calcHash. The constructor never sets card entry mode, merchant reference or
 * permitted terminals.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import android.text.TextUtils;

import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.endpoints.worldnet.WorldnetUtilities;
import com.dorvarex.android.sdk.models.AccountType;
import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SaleRequest extends TransactionRequest {
  private Avs avs;

  private String cardEntryMode;

  private String deviceType;

  private String orderId;

  private PaymentMethod paymentMethod;

  private Taxes taxes;

  private Tip tip;

  /**
   * No setter changes this field, so the SALE value that is hashed matches what getTransactionType
   * returns.
   */
  private TransactionType transactionType = TransactionType.SALE;

  private String cardHolderName;

  private String maskedPan;

  private AccountType debitAccountType;

  private String merchantReference;

  private String permittedTerminals;

  public SaleRequest(Account account, AnyPayTransaction transaction)
  {
    // AVS is sent only when an address is given; a postal code on its own does not trigger it.
    if (!TextUtils.isEmpty(transaction.getAddress())) {
      this.setAvs(new Avs(transaction.getAddress(), transaction.getPostalCode()));
    }

    setCardHolderName(transaction.getCardholderName());

    // The debit account type is sent only for debit payments with a specific account type, not
    // UNSPECIFIED or OTHER.
    if (transaction.getPaymentMethod() == com.dorvarex.android.sdk.models.PaymentMethod.DEBIT && transaction.getAccountType() != AccountType.UNSPECIFIED && transaction.getAccountType() != AccountType.OTHER) {
      setDebitAccountType(transaction.getAccountType());
    }

    // The device type is set only for BBPOS readers and is taken from the reader's class.
    if (transaction.getCardReader() instanceof BBPOSDevice) {
      setDeviceType(WorldnetUtilities.getCardReaderType(transaction.getCardReader().getClass()));
    }

    setMaskedPan(transaction.getMaskedPAN());

    this.setOrderId(transaction.getInternalId());
    this.setPaymentMethod(new PaymentMethod(transaction));
    this.setAmount(new Amount(transaction.getTotalAmount(), transaction.getCurrency()));
    this.setAccount(account);
    this.setReceiptDetailsRequired(true);
    this.setSecret(account.getSecret());

    // getTaxes must not return null; an empty list leaves taxes null.
    if (transaction.getTaxes().size() > 0) {
      this.taxes = new Taxes(0);
      this.taxes.taxList = new ArrayList<>();

      for (TaxLineItem taxLineItem : transaction.getTaxes()) {
        com.dorvarex.android.sdk.endpoints.worldnet.models.SaleRequest.Taxes.Tax tax = new Taxes.Tax();
        tax.name = taxLineItem.name;
        if (taxLineItem.rate.isPercentageType()) {
          // Only percentage rates are copied; any other rate leaves rate null, and Tax.calcHash
          // then skips it.
          tax.rate = taxLineItem.rate.toDecimal();
        }
        tax.setAmount(taxLineItem.amount.toDecimal());
        tax.setCurrency(transaction.getCurrency());
        this.taxes.taxList.add(tax);
      }
    }

    if (transaction.getTip() != null) {
      this.tip = new Tip();
      this.tip.setAmount(transaction.getTip().amount.toDecimal());
      // Tips are always sent as fixed amounts, so percentage stays null and is not hashed.
      this.tip.setTipType("FIXED_AMOUNT");
      this.tip.setCurrency(transaction.getCurrency());
    }

    // Hashing runs last so that every field set above is included.
    this.calcHash();
  }

  @Override
  public String calcHash() {
    // The order of these calls is the order of the values in the hash input; fields the
    // constructor leaves unset are still passed in as null.
    appendObjectToHash(this.avs);
    appendStringToHash(this.cardEntryMode);
    appendStringToHash(this.deviceType);
    appendStringToHash(this.orderId);
    appendObjectToHash(this.paymentMethod);
    appendObjectToHash(this.taxes);
    appendObjectToHash(this.tip);
    appendObjectToHash(this.transactionType);
    appendObjectToHash(this.cardHolderName);
    appendObjectToHash(this.maskedPan);
    appendObjectToHash(this.debitAccountType);
    appendStringToHash(this.merchantReference);
    appendStringToHash(this.permittedTerminals);
    return super.calcHash();
  }

  public Avs getAvs() {
    return this.avs;
  }

  public String getCardEntryMode() {
    return this.cardEntryMode;
  }

  public String getCardHolderName() {
    return this.cardHolderName;
  }

  public AccountType getDebitAccountType() {
    return this.debitAccountType;
  }

  public String getDeviceType() {
    return this.deviceType;
  }

  public String getMaskedPan() {
    return this.maskedPan;
  }

  public String getMerchantReference() {
    return this.merchantReference;
  }

  public String getOrderId() {
    return this.orderId;
  }

  public PaymentMethod getPaymentMethod() {
    return this.paymentMethod;
  }

  public String getPermittedTerminals() {
    return this.permittedTerminals;
  }

  public TransactionType getTransactionType() {
    return TransactionType.SALE;
  }

  public void setAvs(Avs avs) {
    this.avs = avs;
  }

  public void setCardEntryMode(String cardEntryMode) {
    this.cardEntryMode = cardEntryMode;
  }

  public void setCardHolderName(String cardHolderName) {
    this.cardHolderName = cardHolderName;
  }

  public void setDebitAccountType(AccountType debitAccountType) {
    this.debitAccountType = debitAccountType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setMaskedPan(String maskedPan) {
    this.maskedPan = maskedPan;
  }

  public void setMerchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setPaymentMethod(PaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public void setPermittedTerminals(String permittedTerminals) {
    this.permittedTerminals = permittedTerminals;
  }

  public static class Taxes
          extends WorldnetObject
  {
    /**
     * A raw list that the constructor fills with Tax objects.
     */
    public ArrayList taxList;

    public Taxes(int i) {}

    @Override
    public final String calcHash() {
      appendArrayToHash(this.taxList);
      return super.calcHash();
    }

    /**
     * A named tax line: an Amount with a name and an optional rate, where the name and rate go in
     * before the Amount fields.
     */
    public static class Tax
            extends Amount
    {
      public String name;

      public BigDecimal rate;

      @Override
      public final String calcHash() {
        appendStringToHash(this.name);
        // A null rate is skipped entirely, so a tax without a percentage adds only its name before
        // the Amount fields.
        if (rate != null) {
          appendNumberToHash(this.rate, 5);
        }

        return super.calcHash();
      }
    }
  }

  public static class Tip
          extends Amount
  {
    private BigDecimal percentage;

    private String tipType;

    @Override
    public String calcHash() {
      // The percentage is appended only when set, with 4 as the second argument where Tax passes 5
      // for its rate.
      if (percentage != null) {
        appendNumberToHash(this.percentage, 4);
      }
      appendStringToHash(this.tipType);
      return super.calcHash();
    }

    public BigDecimal getPercentage() {
      return this.percentage;
    }

    public String getTipType() {
      return this.tipType;
    }

    public void setPercentage(BigDecimal percentage) {
      this.percentage = percentage;
    }

    public void setTipType(String tipType) {
      this.tipType = tipType;
    }
  }
}
